package com.velsano.nms.resourcemodel.component.ressplitpane.panel;

import java.awt.Component;

/**
 * What the panels and commands of a ResSplitPane see of it.
 */
public interface IResourcePanelOperator {

	AbstractLeftOperationTreePanel getAbstractLeftOperationTreePanel();

	/** The Frame or Dialog the split pane sits in. */
	Component getComponentParent();
}
