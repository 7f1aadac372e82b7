package com.velsano.nms.platform.client.ui.treetable;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the tree column of a tree table: a node whose user object is a row array shows its
 * first value; the icon comes from getNodeIcon, which subclasses override (by default the open,
 * closed or leaf icon).
 */
@SuppressWarnings("serial")
public class TreeTableCellRenderer extends DefaultTreeCellRenderer
{
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
			boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		Object shown = value;
		if (value instanceof DefaultMutableTreeNode
				&& ((DefaultMutableTreeNode) value).getUserObject() instanceof Object[])
		{
			Object[] values = (Object[]) ((DefaultMutableTreeNode) value).getUserObject();
			shown = values.length > 0 ? values[0] : "";
		}
		super.getTreeCellRendererComponent(tree, shown, sel, expanded, leaf, row, hasFocus);
		setIcon(getNodeIcon(tree, value, sel, expanded, leaf, row, hasFocus));
		return this;
	}

	public Icon getNodeIcon(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus)
	{
		if (leaf)
			return getLeafIcon();
		return expanded ? getOpenIcon() : getClosedIcon();
	}
}
