/*
 * Two lists in a vertical split: experiences on top, and below them the symptom rows of the
 * experience selected above. Selecting a record in the upper list fires a context event, and
 * onContextChanged narrows the lower list to that EXPERIENCE_ID.
 */
package com.velsano.nms.component.alarm.view;

import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JSplitPane;

/**
 * The repair experience recorded when alarms were cleared (fm_experience) and, for the selected
 * record, the alarms (symptoms) it was written for (fm_symptom).
 */
@SuppressWarnings("serial")
public class RepairExperienceManage extends MDIFrame implements ContextListener {

	/**
	 * The upper list; its selection drives the lower one.
	 */
	ManagementView m_Experiences = new ManagementView();

	/**
	 * The lower list, filtered through setPrepareConditions from onContextChanged.
	 */
	ManagementView m_Symptoms = new ManagementView();

	public RepairExperienceManage() {
		super();
	}

	protected Component initView() {
		m_Experiences.init("com/velsano/nms/component/alarm/profile/ui/RepairExperience_UI.xml", this);
		// Registered before initView, so selection events from the built view reach
		// onContextChanged.
		m_Experiences.addContextListener(this);
		m_Experiences.initView();
		m_Symptoms.init("com/velsano/nms/component/alarm/profile/ui/Symptom_UI.xml", this);
		m_Symptoms.initView(false);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_Experiences, m_Symptoms);
		// The upper list gets 60% of any extra height when the split pane is resized.
		split.setResizeWeight(0.6);
		return split;
	}

	public void onContextChanged(ContextEvent e) {
		// Read before the event type is checked. It is null when nothing is selected, which leaves
		// the lower list as it was.
		ObjService selected = m_Experiences.getRecordsBySelections().objectAt(0, 0);
		if (e.getType() != ContextEvent.CONTEXT_SELECTION_CHANGED || selected == null)
			return;
		Hashtable<String, String> experience = new Hashtable<String, String>();
		experience.put("EXPERIENCE_ID", selected.getStringValue("EXPERIENCE_ID"));
		// Keyed by column name, for example EXPERIENCE_ID → "12", the ID taken from the selected
		// row.
		m_Symptoms.setPrepareConditions(experience, true, true);
	}
}
