/*
 * Walks a TreeGraph in post-order, calling the visitor for a vertex only after all its children,
 * left to right, so a visitor can use what it recorded for the children. The shared visited list
 * also stops a vertex from being walked twice.
 */
package com.velsano.nms.util.visualgraph.layout.algorithm;

import com.velsano.nms.util.visualgraph.widget.TreeGraph;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Depth-first walk of a TreeGraph in post-order: the children of a vertex, left to right, are
 * visited before the vertex.
 */
public class DepthFirstTraversal implements TreeGraphTraversal
{
	protected TreeGraph m_Tree;

	public DepthFirstTraversal(TreeGraph tree)
	{
		m_Tree = tree;
	}

	@SuppressWarnings("unchecked")
	public void traverse(Object root, List visited, TreeVertexVisitor visitor)
	{
		// The start may be a tree vertex or a graph node looked up with findTreeNode; if none is
		// found nothing is visited.
		DefaultMutableTreeNode vertex = root instanceof DefaultMutableTreeNode ? (DefaultMutableTreeNode) root
			: m_Tree.findTreeNode(root);
		if (vertex == null)
		{
			return;
		}
		walk(vertex, 0, visited, visitor);
	}

	@SuppressWarnings("unchecked")
	protected void walk(DefaultMutableTreeNode vertex, int depth, List visited, TreeVertexVisitor visitor)
	{
		if (visited.contains(vertex))
		{
			return;
		}
		for (int i = 0; i < vertex.getChildCount(); i++)
		{
			walk((DefaultMutableTreeNode) vertex.getChildAt(i), depth + 1, visited, visitor);
		}
		visited.add(vertex);
		// Depth counts from 0 at the start vertex: for R with children A and B the order is A at
		// 1, B at 1, then R at 0.
		visitor.visitVertex(vertex, depth);
	}
}
