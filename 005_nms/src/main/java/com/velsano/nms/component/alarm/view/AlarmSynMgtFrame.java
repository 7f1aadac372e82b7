package com.velsano.nms.component.alarm.view;

import com.velsano.nms.platform.client.view.MDIFrame;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * The alarm synchronisation centre: the split pane of tree node "11" (synchronisation tasks, their
 * status, the global synchronisation) the launcher builds.
 */
@SuppressWarnings("serial")
public class AlarmSynMgtFrame extends MDIFrame {

	private JPanel m_Panel;

	public AlarmSynMgtFrame(JPanel panel) {
		super();
		m_Panel = panel;
	}

	public JPanel getJPanel() {
		return m_Panel;
	}

	protected Component initView() {
		return m_Panel;
	}
}
