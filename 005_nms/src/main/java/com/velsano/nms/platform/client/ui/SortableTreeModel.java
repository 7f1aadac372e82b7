package com.velsano.nms.platform.client.ui;

import java.text.Collator;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A tree model that keeps the children of every node sorted by their text (in the order of the
 * current locale): a node inserted at any index goes to its sorted place.
 */
@SuppressWarnings("serial")
public class SortableTreeModel extends DefaultTreeModel
{
	protected Collator m_Collator = Collator.getInstance();

	public SortableTreeModel(TreeNode root)
	{
		super(root);
	}

	public void insertNodeInto(MutableTreeNode child, MutableTreeNode parent, int index)
	{
		String text = String.valueOf(child);
		int count = parent.getChildCount();
		int place = 0;
		while (place < count && m_Collator.compare(String.valueOf(parent.getChildAt(place)), text) <= 0)
			place++;
		super.insertNodeInto(child, parent, place);
	}
}
