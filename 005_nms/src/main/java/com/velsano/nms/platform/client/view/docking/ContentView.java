package com.velsano.nms.platform.client.view.docking;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.Icon;

import net.infonode.docking.View;

/**
 * A docking view with its own id (one count for panes and windows) that is its own content pane:
 * layout, add and remove go to the component it was made with, while the docking library keeps
 * its title bar on the view itself.
 */
@SuppressWarnings("serial")
abstract class ContentView extends View {

	private static int s_NextId = 1;

	private final int m_Id;

	private Container m_Content;

	ContentView(String title, Icon icon, Component component) {
		super(title, icon, component);
		m_Id = nextId();
		if (component instanceof Container)
			m_Content = (Container) component;
	}

	private static synchronized int nextId() {
		return s_NextId++;
	}

	public int getId() {
		return m_Id;
	}

	@Override
	public void setLayout(LayoutManager layout) {
		if (m_Content != null)
			m_Content.setLayout(layout);
		else
			super.setLayout(layout);
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		if (m_Content != null && !comp.getClass().getName().startsWith("net.infonode."))
			m_Content.add(comp, constraints, index);
		else
			super.addImpl(comp, constraints, index);
	}

	@Override
	public void remove(Component comp) {
		if (m_Content != null && comp.getParent() == m_Content)
			m_Content.remove(comp);
		else
			super.remove(comp);
	}

	@Override
	public void removeAll() {
		if (m_Content != null)
			m_Content.removeAll();
		else
			super.removeAll();
	}
}
