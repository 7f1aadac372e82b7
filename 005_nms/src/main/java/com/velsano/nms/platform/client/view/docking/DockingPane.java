package com.velsano.nms.platform.client.view.docking;

import java.awt.Component;

import javax.swing.Icon;

/**
 * A pane docked around the workspace (control panes, alarm monitor, the panes of a topology
 * browser). Like DockingView it is its own content pane: layout, add and remove go to the
 * component it was made with.
 */
@SuppressWarnings("serial")
public class DockingPane extends ContentView {

	protected String m_IconFile = "";

	protected String m_ButtonToolTip = "";

	public DockingPane(String title, Icon icon, Component component) {
		super(title, icon, component);
	}

	/**
	 * The path of the icon of the pane's menu item and button; "" for none.
	 */
	public String getIconFile() {
		return m_IconFile;
	}

	public String getButtonToolTip() {
		return m_ButtonToolTip;
	}
}
