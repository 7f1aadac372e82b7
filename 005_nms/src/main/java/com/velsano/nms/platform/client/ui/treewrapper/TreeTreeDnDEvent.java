package com.velsano.nms.platform.client.ui.treewrapper;

import java.util.EventObject;

import javax.swing.tree.TreeNode;

/**
 * A node of a tree is dropped onto a node of a tree.
 */
@SuppressWarnings("serial")
public class TreeTreeDnDEvent extends EventObject
{
	protected TreeNode m_DraggedNode;

	protected TreeNode m_DropTarget;

	public TreeTreeDnDEvent(Object source, TreeNode draggedNode, TreeNode dropTarget)
	{
		super(source);
		m_DraggedNode = draggedNode;
		m_DropTarget = dropTarget;
	}

	public TreeNode getDraggedNode()
	{
		return m_DraggedNode;
	}

	public TreeNode getDropTarget()
	{
		return m_DropTarget;
	}
}
