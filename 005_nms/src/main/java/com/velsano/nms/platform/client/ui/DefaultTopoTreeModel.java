/*
 * Tree model for topology nodes whose insertNodeInto skips a new child when a child already under
 * the parent has a NetworkNode with the same symbol ID, and otherwise defers to DefaultTreeModel;
 * the new node and every existing child must be TopoTreeNode objects holding NetworkNode user
 * objects.
 */
package com.velsano.nms.platform.client.ui;

import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.view.TopoTreeNode;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class DefaultTopoTreeModel extends DefaultTreeModel 
{
	private static final long serialVersionUID = -3499505736778368097L;

	public DefaultTopoTreeModel(TreeNode root) 
	{
		super(root);
		
	}
	public DefaultTopoTreeModel(TreeNode root, boolean asksAllowsChildren)
	{
		super(root, asksAllowsChildren);
	}

	public void insertNodeInto(MutableTreeNode newChild, MutableTreeNode parent, int index)
	{
		// skip insertion if a child with the same symbol ID already exists
		int count = parent.getChildCount();
		NetworkNode nchild = (NetworkNode) ((TopoTreeNode) newChild).getUserObject();
		
		boolean flag = true;
		for(int i = 0; i < count; ++ i)
		{
			TopoTreeNode tNode = (TopoTreeNode) parent.getChildAt(i);
			NetworkNode node = (NetworkNode) tNode.getUserObject();
			if(node.getSymbolID().equals(nchild.getSymbolID()))
			{
				flag = false;
				break;
			}
		}

		// A skipped duplicate fires no insertion event, and the caller gets no signal.
		if(flag)
		{
			super.insertNodeInto(newChild, parent, index);
		}
		
	}

}
