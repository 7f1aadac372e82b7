package com.velsano.nms.util.visualgraph.widget;

/**
 * A vertex that the graph treats as a node: it can be linked, selected and placed by the layouts.
 */
public abstract class AbstractNode extends Vertex
{
	public AbstractNode(VisualGraph graph)
	{
		super(graph);
	}
}
