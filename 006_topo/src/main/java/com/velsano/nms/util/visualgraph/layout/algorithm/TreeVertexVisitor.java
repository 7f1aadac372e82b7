package com.velsano.nms.util.visualgraph.layout.algorithm;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Told of each vertex a traversal reaches, with its depth below the root (the root is 0).
 */
public interface TreeVertexVisitor
{
	public void visitVertex(DefaultMutableTreeNode vertex, int depth);
}
