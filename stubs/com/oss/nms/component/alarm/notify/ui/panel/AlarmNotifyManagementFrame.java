/*
 * Stands in for the alarm notification component's management frame (outside code, not in the
 * repository): the notification rules (ALARM_NOTIFY_RULE: which alarm levels are sent to which mail
 * address), listed, added and deleted through the server's DbAccess module.
 */
package com.oss.nms.component.alarm.notify.ui.panel;

import com.velsano.nms.component.common.RecordTablePanel;
import com.velsano.nms.platform.client.view.MDIFrame;

import java.awt.Component;

@SuppressWarnings("serial")
public class AlarmNotifyManagementFrame extends MDIFrame {

	public AlarmNotifyManagementFrame() {
		super();
	}

	protected Component initView() {
		RecordTablePanel list = new RecordTablePanel("ALARM_NOTIFY_RULE",
				new String[] { "RULE_ID", "RULE_NAME", "iLevel", "MAIL_TO", "STATUS" },
				new String[] { "ID", "Name", "Level", "Mail to", "Enabled" });
		list.addEditButtons("RULE_ID", new String[] { "RULE_NAME", "iLevel", "MAIL_TO", "STATUS" },
				new String[] { "Name", "Level", "Mail to", "Enabled (1/0)" }, null);
		list.query("SELECT * FROM ALARM_NOTIFY_RULE ORDER BY RULE_ID");
		return list;
	}
}
