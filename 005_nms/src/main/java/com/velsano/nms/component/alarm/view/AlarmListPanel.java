package com.velsano.nms.component.alarm.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.command.alarm.AlarmClearCmd;
import com.velsano.nms.component.alarm.action.AlarmPropertyAction;
import com.velsano.nms.component.alarm.util.AlarmSecurityManager;
import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.AlarmList;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.dbtemplet.action.ExtendAction;
import com.velsano.nms.util.dbtemplet.action.ExtendCommand;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.table.TableColumnModel;

/**
 * The list of the alarms the current user may see under a condition, active (rcalarmlog) or cleared
 * (rcalarmhistory): the alarm list (AlarmList) with the actions on the selected alarms: for active
 * ones acknowledge and cancel the acknowledgement (AlarmCenter, which sends them to the server) and
 * clear (AlarmClearDialog, then the server's AlarmClearCmd); the properties (AlarmPropertyAction;
 * double click too). The columns come in the order of AlarmSettingDialog.
 */
@SuppressWarnings("serial")
public class AlarmListPanel extends AlarmList {

	/** The fields of the columns the lists show (CurrentAlarm_UI.xml), in their default order. */
	static final String[] FIELDS = { "iRCAlarmLogID", "iLevel", "strLocation", "strDesc", "iObject", "strLastTime",
			"iStatus", "ADMIN_STATUS", "strUserName", "strAckTime", "strAckLog", "strRecoveryTime", "LASTING_TIME" };

	public AlarmListPanel() {
		this("rcalarmlog");
	}

	public AlarmListPanel(String table) {
		super(table, true);
		ManagementView view = getManagementView();
		view.setQueryPanelVisible(false);
		if (isCurrentAlarmList()) {
			view.getActionManager().addAction(new ExtendAction(view, "Acknowledge", Acknowledge.class.getName()));
			view.getActionManager().addAction(new ExtendAction(view, "Cancel acknowledge", CancelAcknowledge.class.getName()));
			view.getActionManager().addAction(new ExtendAction(view, "Clear", Clear.class.getName()));
		}
		view.getActionManager().addAction(new ExtendAction(view, "Properties", AlarmPropertyAction.class.getName()));
		initView();
		((JExtendTable) getTable()).setMultiSelection(true);
		TableColumnModel columns = getTable().getColumnModel();
		String[] order = AlarmSettingDialog.getColumnOrder();
		for (int i = 0; i < order.length; i++) {
			String label = getTable().getModel().getColumnName(getColumnIndex(order[i]));
			columns.moveColumn(columns.getColumnIndex(label), i);
		}
	}

	/**
	 * The query of the alarms of the table (rcalarmlog or rcalarmhistory) under the where clause that
	 * the current user may see, newest first.
	 */
	public static ObjService condition(String table, String where) {
		ObjService condition = new ObjService("Condition");
		ObjService tables = new ObjService("Tables");
		tables.setValue(table, "");
		condition.addContainedObject(tables);
		String security = AlarmSecurityManager.getInstance().getAlarmSecurityFilter().replace("rcalarmlog.", table + ".");
		condition.setValue("Condition", "(" + where + ") and (" + security + ") order by iRCAlarmLogID desc");
		return condition;
	}

	/** Shows the alarms under the condition (a where clause on the list's table). */
	public void setCondition(String condition) {
		setQueryCondition(condition(getBindedTableName(), condition == null || condition.trim().equals("") ? "1=1"
				: condition));
	}

	/** The actions of the list, on the selected alarms. */
	public static class Acknowledge implements ExtendCommand {
		String m_strCommand = "ack";

		public void onExecute(ManagementView view, ObjService records, ExtendAction action) {
			((AlarmListPanel) view.getOwner()).act(m_strCommand, records);
		}
	}

	public static class CancelAcknowledge extends Acknowledge {
		public CancelAcknowledge() {
			m_strCommand = "unack";
		}
	}

	public static class Clear extends Acknowledge {
		public Clear() {
			m_strCommand = "clear";
		}
	}

	void act(String command, ObjService selected) {
		if (selected.getAllChildObjects().isEmpty()) {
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
		}
		refresh();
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
		if (dialog.getReturnType() != JExtendDialog.OK_OPTION)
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
}
