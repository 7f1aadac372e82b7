package com.velsano.nms.component.alarm.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.command.alarm.AlarmClearCmd;
import com.velsano.nms.component.alarm.util.AlarmSecurityManager;
import com.velsano.nms.component.common.RecordTablePanel;
import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.AlarmPropertyView;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The list of the active alarms (rcalarmlog) the current user may see, under a condition, with the
 * actions on the selected alarms: acknowledge and cancel the acknowledgement (AlarmCenter, which
 * sends them to the server), clear (AlarmClearDialog, then the server's AlarmClearCmd) and the
 * properties (AlarmPropertyView; double click too).
 */
@SuppressWarnings("serial")
public class AlarmListPanel extends RecordTablePanel implements ActionListener {

	static final String[] FIELDS = { "iRCAlarmLogID", "iLevel", "strDesc", "strLocation", "iRCNetNodeID",
			"ADMIN_STATUS", "strUserName", "strAckTime", "strLastTime" };

	/** The titles of the FIELDS; the lists show them in the order of AlarmSettingDialog. */
	static final String[] TITLES = { "ID", "Level", "Description", "Location", "NE", "Acknowledged",
			"Acknowledged by", "Acknowledge time", "Last time" };

	private String m_strCondition = "1=1";

	private static String[] titles(String[] fields) {
		String[] titles = new String[fields.length];
		for (int i = 0; i < fields.length; i++)
			titles[i] = TITLES[java.util.Arrays.asList(FIELDS).indexOf(fields[i])];
		return titles;
	}

	public AlarmListPanel() {
		super("rcalarmlog", AlarmSettingDialog.getColumnOrder(), titles(AlarmSettingDialog.getColumnOrder()));
		addButton("Acknowledge", this).setActionCommand("ack");
		addButton("Cancel acknowledge", this).setActionCommand("unack");
		addButton("Clear", this).setActionCommand("clear");
		addButton("Properties", this).setActionCommand("property");
		addButton("Refresh", this).setActionCommand("refresh");
		getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					showProperties();
			}
		});
	}

	/** Shows the active alarms under the condition (a where clause on rcalarmlog). */
	public void setCondition(String condition) {
		m_strCondition = condition == null || condition.trim().equals("") ? "1=1" : condition;
		refreshAlarms();
	}

	public void refreshAlarms() {
		String security = AlarmSecurityManager.getInstance().getAlarmSecurityFilter();
		query("SELECT * FROM rcalarmlog WHERE (" + m_strCondition + ") AND (" + security
				+ ") ORDER BY iRCAlarmLogID DESC");
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("refresh")) {
			refreshAlarms();
			return;
		}
		ObjService selected = getSelectedRecords();
		if (selected.columnSize() == 0) {
			Poster.warn(this, ResourceManager.getString("alarm", "label.CHOOSE_ONE_RECORD"));
			return;
		}
		if (command.equals("ack")) {
			String log = Poster.massInput(this, ResourceManager.getString("alarm", "msg.ACK_ALARM"));
			if (log == null)
				return;
			if (!acknowledge(selected, log))
				Poster.error(this, ResourceManager.getString("common", "msg.FAILURE"));
		} else if (command.equals("unack")) {
			if (!AlarmCenter.getInstance().cancelAcked(selected, new ObjService()))
				Poster.error(this, ResourceManager.getString("common", "msg.FAILURE"));
		} else if (command.equals("clear")) {
			clearAlarms(selected);
		} else if (command.equals("property")) {
			showProperties();
			return;
		}
		refreshAlarms();
	}

	/** Asks the clear log (AlarmClearDialog) and clears the alarms on the server. */
	public boolean clearAlarms(ObjService alarms) {
		Window owner = ClientUtilities.findOwnerWindow(this);
		AlarmClearDialog dialog;
		if (owner instanceof Dialog)
			dialog = new AlarmClearDialog((Dialog) owner, alarms, 1);
		else
			dialog = new AlarmClearDialog((Frame) owner, alarms, 1);
		dialog.setVisible(true);
		if (dialog.getReturnType() != 0)
			return false;
		if (clear(alarms, dialog.getClearInfo().get("strClearLog")))
			return true;
		Poster.error(this, ResourceManager.getString("common", "msg.FAILURE"));
		return false;
	}

	/** Acknowledges the alarms with the log (AlarmCenter, to the server). */
	boolean acknowledge(ObjService alarms, String log) {
		ObjService confirmInfo = new ObjService();
		confirmInfo.setValue("strAckLog", log);
		confirmInfo.setValue("strAckHost", ClientUtilities.getLocalHostIP());
		return AlarmCenter.getInstance().confirmAlarms(alarms, confirmInfo);
	}

	/** Clears the alarms with the log (the server's AlarmClearCmd). */
	boolean clear(ObjService alarms, String clearLog) {
		StringBuilder condition = new StringBuilder("ircalarmlogid in (");
		for (ObjService alarm : alarms.getAllChildObjects()) {
			condition.append(Integer.parseInt(alarm.getStringValue("iRCAlarmLogID"))).append(',');
		}
		condition.setCharAt(condition.length() - 1, ')');
		ObjService para = new ObjService();
		para.setValue("condition", condition.toString());
		para.setValue("strClearLog", clearLog);
		para.setValue("strUser", UserManager.getInstance().getCurrentUserName());
		try {
			AlarmClearCmd cmd = (AlarmClearCmd) ServerManager.getInstance().getCommandFactory()
					.getRemoteCmdObject(AlarmClearCmd.class);
			ErrorObjService result = cmd.clearAllAlarm(para);
			return result.getErrCode() == 0;
		} catch (Exception ex) {
			LogFactory.getLogger("FaultManagement").error(ex);
		}
		return false;
	}

	/** The properties of the first selected alarm. */
	public void showProperties() {
		ObjService selected = getSelectedRecords();
		if (selected.columnSize() == 0)
			return;
		Window owner = ClientUtilities.findOwnerWindow(this);
		AlarmPropertyView view;
		if (owner instanceof Dialog)
			view = new AlarmPropertyView((Dialog) owner, selected.objectAt(0, 0));
		else
			view = new AlarmPropertyView((Frame) owner, selected.objectAt(0, 0));
		view.setVisible(true);
	}
}
