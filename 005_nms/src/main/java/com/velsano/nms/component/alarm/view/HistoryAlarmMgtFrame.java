package com.velsano.nms.component.alarm.view;

import com.velsano.nms.component.alarm.util.AlarmSecurityManager;
import com.velsano.nms.component.common.RecordTablePanel;
import com.velsano.nms.platform.client.view.MDIFrame;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * The cleared alarms (rcalarmhistory) the user may see, newest first, all levels or one.
 */
@SuppressWarnings("serial")
public class HistoryAlarmMgtFrame extends MDIFrame implements ActionListener {

	private RecordTablePanel m_List;

	private JComboBox<String> m_cmbLevel = new JComboBox<String>(new String[] { "All", "1", "2", "3", "4", "5" });

	public HistoryAlarmMgtFrame() {
		super();
	}

	protected Component initView() {
		m_List = new RecordTablePanel("rcalarmhistory",
				new String[] { "iRCAlarmLogID", "iLevel", "strDesc", "strLocation", "iRCNetNodeID", "strLastTime",
						"strClearTime", "CLEAR_USER", "strClearLog" },
				new String[] { "ID", "Level", "Description", "Location", "NE", "Last time", "Clear time",
						"Cleared by", "Clear log" });
		m_List.getButtonBar().setLayout(new FlowLayout(FlowLayout.LEFT));
		m_List.getButtonBar().add(new JLabel("Level:"));
		m_List.getButtonBar().add(m_cmbLevel);
		m_cmbLevel.addActionListener(this);
		m_List.addButton("Refresh", this);
		query();
		return m_List;
	}

	public void actionPerformed(ActionEvent e) {
		query();
	}

	private void query() {
		String level = m_cmbLevel.getSelectedIndex() == 0 ? "1=1" : "iLevel=" + m_cmbLevel.getSelectedIndex();
		String security = AlarmSecurityManager.getInstance().getAlarmSecurityFilter().replace("rcalarmlog.",
				"rcalarmhistory.");
		m_List.query("SELECT * FROM rcalarmhistory WHERE " + level + " AND (" + security
				+ ") ORDER BY strClearTime DESC");
	}
}
