package com.velsano.nms.component.topo.category;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the node-type selection trees: a folder (a category) or a selectable type (NEType,
 * NodeType). Its level is its depth below the tree's root.
 */
public class NodeCategoryII extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	/**
	 * True for a selectable type; a folder is a leaf only while it has no children.
	 */
	protected boolean isLeaf = false;

	public NodeCategoryII() {
	}

	@Override
	public boolean isLeaf() {
		return isLeaf || super.isLeaf();
	}

	public void setLeaf(boolean leaf) {
		this.isLeaf = leaf;
	}

	/**
	 * The text the tree shows: the display name of the type.
	 */
	public String getDisplayName() {
		return userObject == null ? "" : userObject.toString();
	}

	@Override
	public String toString() {
		return getDisplayName();
	}
}
