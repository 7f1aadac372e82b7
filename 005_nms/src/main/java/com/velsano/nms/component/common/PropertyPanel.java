package com.velsano.nms.component.common;

import com.velsano.nms.platform.cnet.ObjService;

import java.awt.LayoutManager;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A page of a property dialog: a title and an icon for its button, and the calls the dialog makes
 * when the page is shown (onPanelLoaded), emptied (onPanelCleared) and given the object shown
 * (onPanelRefreshed).
 */
@SuppressWarnings("serial")
public abstract class PropertyPanel extends JPanel {

	public PropertyPanel() {
		super();
	}

	public PropertyPanel(LayoutManager layout) {
		super(layout);
	}

	public abstract String getTitle();

	public ImageIcon getIcon() {
		return null;
	}

	public abstract void onPanelLoaded();

	public abstract void onPanelCleared();

	public abstract void onPanelRefreshed(ObjService data);
}
