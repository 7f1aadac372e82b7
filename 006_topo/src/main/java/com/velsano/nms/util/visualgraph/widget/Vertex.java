package com.velsano.nms.util.visualgraph.widget;

import org.netbeans.api.visual.widget.Widget;

/**
 * Base of every widget that belongs to a VisualGraph: nodes, pins, images and decorations.
 */
public class Vertex extends Widget
{
	protected VisualGraph m_Graph;

	public Vertex(VisualGraph graph)
	{
		super(graph);
		m_Graph = graph;
	}

	public VisualGraph getVisualGraph()
	{
		return m_Graph;
	}
}
