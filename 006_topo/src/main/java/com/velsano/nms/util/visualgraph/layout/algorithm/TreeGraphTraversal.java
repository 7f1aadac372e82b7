package com.velsano.nms.util.visualgraph.layout.algorithm;

import java.util.List;

/**
 * Walks a tree from the vertex that holds the given graph node, adding each reached tree vertex
 * to visited and telling the visitor.
 */
public interface TreeGraphTraversal
{
	public void traverse(Object root, List visited, TreeVertexVisitor visitor);
}
