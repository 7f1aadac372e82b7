/*
 * Swing tree model whose root is an empty tree node that carries the given category string as its
 * user object.
 */
package com.velsano.nms.component.topo.category;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class NodeTypeCategoryModel extends DefaultTreeModel {
	/**
	 * Protected, so only subclasses and this package can create one.
	 */
	protected NodeTypeCategoryModel(String category) {
		super(new DefaultMutableTreeNode());
		((DefaultMutableTreeNode) super.getRoot()).setUserObject(category);
	}
}
