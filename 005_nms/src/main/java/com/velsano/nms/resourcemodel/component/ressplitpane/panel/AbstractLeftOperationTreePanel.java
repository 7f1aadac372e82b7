package com.velsano.nms.resourcemodel.component.ressplitpane.panel;

import com.velsano.nms.resourcemodel.core.data.ResObject;

import javax.swing.JPanel;

/**
 * The operation tree of a ResSplitPane: its nodes stand for resource objects.
 */
public abstract class AbstractLeftOperationTreePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The object of the selected node; null when none is selected. */
	public abstract ResObject getSelectionNode();

	/** Adds a node for a new object under the node that lists its type, and selects it. */
	public abstract void addNode(ResObject resObject);

	/** Shows the new state of an object's node. */
	public abstract void updateNode(ResObject resObject);

	/** Removes an object's node. */
	public abstract void deleteNode(ResObject resObject);
}
