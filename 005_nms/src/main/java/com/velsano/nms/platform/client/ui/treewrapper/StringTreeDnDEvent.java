package com.velsano.nms.platform.client.ui.treewrapper;

import java.util.EventObject;

import javax.swing.tree.TreeNode;

/**
 * A text is dropped onto a node of a tree.
 */
@SuppressWarnings("serial")
public class StringTreeDnDEvent extends EventObject
{
	protected String m_DraggedText;

	protected TreeNode m_DropTarget;

	public StringTreeDnDEvent(Object source, String draggedText, TreeNode dropTarget)
	{
		super(source);
		m_DraggedText = draggedText;
		m_DropTarget = dropTarget;
	}

	public String getDraggedText()
	{
		return m_DraggedText;
	}

	public TreeNode getDropTarget()
	{
		return m_DropTarget;
	}
}
