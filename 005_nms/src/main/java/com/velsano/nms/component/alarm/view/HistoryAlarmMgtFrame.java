/*
 * Shows cleared alarms in an AlarmListPanel bound to rcalarmhistory, with a level combo box above
 * it. Each combo change replaces the list's condition, and AlarmListPanel adds the user's security
 * filter and the newest-first order.
 */
package com.velsano.nms.component.alarm.view;

import com.velsano.nms.platform.client.view.MDIFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The cleared alarms (rcalarmhistory) the user may see, newest first, all levels or one.
 */
@SuppressWarnings("serial")
public class HistoryAlarmMgtFrame extends MDIFrame implements ActionListener {

	private AlarmListPanel m_List;

	/**
	 * The index doubles as the level: entry 0 is every level, and entry n is level n.
	 */
	private JComboBox<String> m_cmbLevel = new JComboBox<String>(new String[] { "All", "1", "2", "3", "4", "5" });

	public HistoryAlarmMgtFrame() {
		super();
	}

	protected Component initView() {
		m_List = new AlarmListPanel("rcalarmhistory");
		JPanel levels = new JPanel(new FlowLayout(FlowLayout.LEFT));
		levels.add(new JLabel("Level:"));
		levels.add(m_cmbLevel);
		m_cmbLevel.addActionListener(this);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(levels, BorderLayout.NORTH);
		panel.add(m_List, BorderLayout.CENTER);
		// Called once by hand with a null event, so the list loads with "All" before any combo
		// change; the event is never read.
		actionPerformed(null);
		return panel;
	}

	public void actionPerformed(ActionEvent e) {
		// Example: selecting "3" (index 3) sets "iLevel=3", and index 0 sets "1=1".
		m_List.setCondition(m_cmbLevel.getSelectedIndex() == 0 ? "1=1" : "iLevel=" + m_cmbLevel.getSelectedIndex());
	}
}
