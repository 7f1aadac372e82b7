/*
 * Shows, in an alarm list panel, the alarms that match the condition of one monitor rule chosen
 * from a combo box. The combo first gets a built-in rule with the condition iLevel<>0, then the
 * rules read from ALARM_MONITOR_RULE that are shared or belong to the current user. Choosing an
 * entry, or calling showAlarm, hands the rule's SQL to the panel and puts the rule name in the
 * title.
 */
package com.velsano.nms.component.alarm.rule.monitor;

import com.velsano.nms.component.alarm.view.AlarmListPanel;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The alarm monitor: the active alarms a monitor rule selects. The rules are the user's own and the
 * shared rows of ALARM_MONITOR_RULE plus the rule "all current alarms"; showAlarm shows the alarms
 * of the rule given (the alarm counter's buttons give one rule per level).
 */
@SuppressWarnings("serial")
public class AlarmMonitorFrame extends MDIFrame implements ActionListener {

	private AlarmListPanel m_AlarmList;

	private JComboBox<MonitorRule> m_cmbRules = new JComboBox<MonitorRule>();

	/**
	 * The rule shown; showAlarm may set it before initView runs, and initView then uses it instead
	 * of the first entry.
	 */
	private MonitorRule m_Rule;

	public AlarmMonitorFrame() {
		super();
		setTitle(ResourceManager.getString("alarm", "title.CURRENT_ALARM"));
	}

	protected Component initView() {
		m_AlarmList = new AlarmListPanel();
		JPanel north = new JPanel(new BorderLayout(4, 4));
		north.add(new JLabel(" Monitor rule: "), BorderLayout.WEST);
		north.add(m_cmbRules, BorderLayout.CENTER);
		loadRules();
		m_cmbRules.addActionListener(this);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(north, BorderLayout.NORTH);
		panel.add(m_AlarmList, BorderLayout.CENTER);
		// The built-in rule is always added first, so entry 0 exists here.
		if (m_Rule == null)
			m_Rule = m_cmbRules.getItemAt(0);
		m_AlarmList.setCondition(m_Rule.getRuleSQL());
		return panel;
	}

	private void loadRules() {
		ObjService all = new ObjService("ALARM_MONITOR_RULE");
		all.setValue("AM_RULE_ID", "0");
		all.setValue("AM_RULE_NAME", ResourceManager.getString("alarm", "label.ALL_CURRENT_ALARM"));
		all.setValue("AM_RULE_SQL", " iLevel<>0");
		m_cmbRules.addItem(new MonitorRule(all));
		String user = UserManager.getInstance().getCurrentUserName();
		ObjService result = SilentDBOperator.query("SELECT * FROM ALARM_MONITOR_RULE");
		ObjService rows = result == null ? null : result.objectAt(0, 0);
		// With no query result, only the built-in rule is offered.
		for (int i = 0; rows != null && i < rows.rowSize(0); i++) {
			ObjService rule = rows.objectAt(0, i);
			// Shared rows (SHARE_MODE "1") are listed for everyone, and other rows only for their
			// SHARE_USER; with no current user name, every row is listed.
			if ("1".equals(rule.getStringValue("SHARE_MODE")) || user == null
					|| user.equals(rule.getStringValue("SHARE_USER")))
				m_cmbRules.addItem(new MonitorRule(rule));
		}
	}

	/** Shows the active alarms of the rule. */
	public void showAlarm(MonitorRule rule) {
		m_Rule = rule;
		setTitle(ResourceManager.getString("alarm", "title.CURRENT_ALARM") + " - " + rule.getRuleName());
		// Before initView the panel does not exist yet, so only the rule and the title are kept.
		if (m_AlarmList != null)
			m_AlarmList.setCondition(rule.getRuleSQL());
	}

	public void actionPerformed(ActionEvent e) {
		MonitorRule rule = (MonitorRule) m_cmbRules.getSelectedItem();
		if (rule != null)
			showAlarm(rule);
	}
}
