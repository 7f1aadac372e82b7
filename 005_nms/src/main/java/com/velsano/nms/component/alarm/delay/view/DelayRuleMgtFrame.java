package com.velsano.nms.component.alarm.delay.view;

import com.velsano.nms.component.common.RecordTablePanel;
import com.velsano.nms.platform.client.view.MDIFrame;

import java.awt.Component;

/**
 * The alarm delay rules (ALARM_DELAY_RULE): alarms of an alarm ID and level are held back for the
 * delay given and dropped when they clear within it.
 */
@SuppressWarnings("serial")
public class DelayRuleMgtFrame extends MDIFrame {

	public DelayRuleMgtFrame() {
		super();
	}

	protected Component initView() {
		RecordTablePanel list = new RecordTablePanel("ALARM_DELAY_RULE",
				new String[] { "RULE_ID", "RULE_NAME", "iRCAlarmID", "iLevel", "DELAY_SECONDS", "STATUS" },
				new String[] { "ID", "Name", "Alarm ID", "Level", "Delay (s)", "Enabled" });
		list.addEditButtons("RULE_ID", new String[] { "RULE_NAME", "iRCAlarmID", "iLevel", "DELAY_SECONDS", "STATUS" },
				new String[] { "Name", "Alarm ID", "Level", "Delay (s)", "Enabled (1/0)" }, null);
		list.query("SELECT * FROM ALARM_DELAY_RULE ORDER BY RULE_ID");
		return list;
	}
}
