package com.velsano.nms.platform.client.view.docking;

import java.awt.Component;

import javax.swing.Icon;

/**
 * A window of the workspace (the MDI frames). Each view has its own id. The view is its own
 * content pane: layout, add and remove go to the component it was made with, while the docking
 * library keeps its title bar on the view itself.
 */
@SuppressWarnings("serial")
public class DockingView extends ContentView {

	private static int s_NextId = 1;

	private final int m_Id;

	public DockingView(String title, Icon icon, Component component) {
		super(title, icon, component);
		m_Id = nextId();
	}

	private static synchronized int nextId() {
		return s_NextId++;
	}

	public int getId() {
		return m_Id;
	}

	/**
	 * Takes the view out of its window tree without closing it.
	 */
	void detachView() {
		if (getWindowParent() != null)
			detach();
	}
}
