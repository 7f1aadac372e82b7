package com.velsano.nms.component.alarm.view;

import com.velsano.nms.component.common.RecordTablePanel;
import com.velsano.nms.platform.client.view.MDIFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The repair experience recorded when alarms were cleared (fm_experience) and, for the selected
 * record, the alarms (symptoms) it was written for (fm_symptom).
 */
@SuppressWarnings("serial")
public class RepairExperienceManage extends MDIFrame implements ActionListener, ListSelectionListener {

	private RecordTablePanel m_Experiences;

	private RecordTablePanel m_Symptoms;

	public RepairExperienceManage() {
		super();
	}

	protected Component initView() {
		m_Experiences = new RecordTablePanel("fm_experience",
				new String[] { "EXPERIENCE_ID", "RECORDER", "RECORD_TIME", "REASON", "RESOLVE_RESULT" },
				new String[] { "ID", "Recorder", "Record time", "Reason", "Resolution" });
		m_Experiences.addButton("Refresh", this);
		m_Experiences.getTable().getSelectionModel().addListSelectionListener(this);
		m_Symptoms = new RecordTablePanel("fm_symptom",
				new String[] { "STRUPTIME", "STRDEVICENAME", "STRLOCATION", "IRCALARMID", "STRNAME" },
				new String[] { "Time", "Device", "Location", "Alarm ID", "Alarm" });
		m_Experiences.query("SELECT * FROM fm_experience ORDER BY RECORD_TIME DESC");
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_Experiences, m_Symptoms);
		split.setResizeWeight(0.6);
		return split;
	}

	public void actionPerformed(ActionEvent e) {
		m_Experiences.refresh();
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting())
			return;
		int row = m_Experiences.getTable().getSelectedRow();
		if (row < 0)
			return;
		String id = m_Experiences.getRecordAt(m_Experiences.getTable().convertRowIndexToModel(row))
				.getStringValue("EXPERIENCE_ID");
		m_Symptoms.query("SELECT * FROM fm_symptom WHERE EXPERIENCE_ID=" + Integer.parseInt(id));
	}
}
