package com.velsano.nms.util.visualgraph.widget;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree of graph nodes: each tree node holds an AbstractNode as its user object.
 */
public class TreeGraph
{
	protected VisualGraph m_Graph;
	protected DefaultMutableTreeNode m_Root;

	public TreeGraph(VisualGraph graph, DefaultMutableTreeNode root)
	{
		m_Graph = graph;
		m_Root = root;
	}

	public VisualGraph getVisualGraph()
	{
		return m_Graph;
	}

	/**
	 * The graph node at the root of the tree.
	 */
	public Object getRoot()
	{
		return m_Root.getUserObject();
	}

	public DefaultMutableTreeNode getRootNode()
	{
		return m_Root;
	}

	/**
	 * The tree node that holds the given graph node, or null.
	 */
	public DefaultMutableTreeNode findTreeNode(Object node)
	{
		for (Enumeration<?> e = m_Root.preorderEnumeration(); e.hasMoreElements();)
		{
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) e.nextElement();
			if (treeNode.getUserObject() == node)
			{
				return treeNode;
			}
		}
		return null;
	}

	/**
	 * Width in grid columns: the number of leaves.
	 */
	public int getWidth()
	{
		return m_Root.getLeafCount();
	}

	/**
	 * Height in grid rows: the number of levels.
	 */
	public int getHeight()
	{
		return m_Root.getDepth() + 1;
	}
}
