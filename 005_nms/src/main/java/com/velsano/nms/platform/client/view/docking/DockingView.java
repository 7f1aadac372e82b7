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

	public DockingView(String title, Icon icon, Component component) {
		super(title, icon, component);
	}

	/**
	 * Takes the view out of its window tree without closing it.
	 */
	void detachView() {
		if (getWindowParent() != null)
			detach();
	}
}
