package com.velsano.nms.component.alarm.rule.monitor;

import com.velsano.nms.platform.cnet.ObjService;

/**
 * A rule of the alarm monitor (a row of ALARM_MONITOR_RULE): its name and the condition on
 * rcalarmlog (AM_RULE_SQL) that selects the alarms it shows.
 */
public class MonitorRule {

	private ObjService m_Rule;

	public MonitorRule(ObjService rule) {
		m_Rule = rule;
	}

	public String getRuleName() {
		return m_Rule.getStringValue("AM_RULE_NAME");
	}

	public String getRuleSQL() {
		return m_Rule.getStringValue("AM_RULE_SQL");
	}

	public String toString() {
		return getRuleName();
	}
}
