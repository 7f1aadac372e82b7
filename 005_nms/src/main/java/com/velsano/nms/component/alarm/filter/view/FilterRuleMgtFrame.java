package com.velsano.nms.component.alarm.filter.view;

import com.velsano.nms.component.common.RecordTablePanel;
import com.velsano.nms.platform.client.view.MDIFrame;

import java.awt.Component;

/**
 * The alarm filter rules (ALARM_FILTER_RULE): which alarms (a location URL prefix, a level, an alarm
 * ID) the server filters out while the rule is enabled.
 */
@SuppressWarnings("serial")
public class FilterRuleMgtFrame extends MDIFrame {

	static final String[] FIELDS = { "RULE_ID", "RULE_NAME", "URL", "iLevel", "iRCAlarmID", "STATUS", "RULE_DESC" };

	static final String[] TITLES = { "ID", "Name", "Location", "Level", "Alarm ID", "Enabled", "Description" };

	static final String[] EDIT_FIELDS = { "RULE_NAME", "URL", "iLevel", "iRCAlarmID", "STATUS", "RULE_DESC" };

	static final String[] EDIT_TITLES = { "Name", "Location (URL prefix)", "Level", "Alarm ID", "Enabled (1/0)",
			"Description" };

	public FilterRuleMgtFrame() {
		super();
	}

	protected Component initView() {
		RecordTablePanel list = new RecordTablePanel("ALARM_FILTER_RULE", FIELDS, TITLES);
		list.addEditButtons("RULE_ID", EDIT_FIELDS, EDIT_TITLES, null);
		list.query("SELECT * FROM ALARM_FILTER_RULE ORDER BY RULE_ID");
		return list;
	}
}
