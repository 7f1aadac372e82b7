package com.velsano.nms.component.common;

import com.velsano.nms.component.alarm.util.AlarmSecurityManager;
import com.velsano.nms.component.alarm.view.AlarmListPanel;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The alarms of a context (a device, a location): the active ones (with their actions) or the
 * cleared ones, under the query condition given (its "Condition", a where clause).
 */
@SuppressWarnings("serial")
public class AlarmChooser extends JDialog {

	private boolean m_bCurrent;

	private AlarmListPanel m_Current;

	private RecordTablePanel m_History;

	public AlarmChooser(boolean isCurrent, Frame owner) {
		super(owner);
		init(isCurrent);
	}

	public AlarmChooser(boolean isCurrent, Dialog owner) {
		super(owner);
		init(isCurrent);
	}

	private void init(boolean isCurrent) {
		m_bCurrent = isCurrent;
		if (isCurrent) {
			setTitle("Current alarms");
			m_Current = new AlarmListPanel();
			getContentPane().add(m_Current, BorderLayout.CENTER);
		} else {
			setTitle("History alarms");
			m_History = new RecordTablePanel("rcalarmhistory",
					new String[] { "iRCAlarmLogID", "iLevel", "strDesc", "strLocation", "strLastTime", "strClearTime",
							"CLEAR_USER" },
					new String[] { "ID", "Level", "Description", "Location", "Last time", "Clear time", "Cleared by" });
			getContentPane().add(m_History, BorderLayout.CENTER);
		}
		setQueryCondition(new ObjService());
		setSize(800, 420);
		setLocationRelativeTo(getOwner());
	}

	public void setQueryCondition(ObjService condition) {
		String where = condition.getStringValue("Condition");
		if (where.equals(""))
			where = "1=1";
		if (m_bCurrent) {
			m_Current.setCondition(where);
		} else {
			String security = AlarmSecurityManager.getInstance().getAlarmSecurityFilter().replace("rcalarmlog.",
					"rcalarmhistory.");
			m_History.query("SELECT * FROM rcalarmhistory WHERE (" + where + ") AND (" + security
					+ ") ORDER BY iRCAlarmLogID DESC");
		}
	}
}
