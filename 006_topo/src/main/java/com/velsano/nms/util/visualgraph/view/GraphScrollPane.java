package com.velsano.nms.util.visualgraph.view;

import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import javax.swing.JScrollPane;

/**
 * A scroll pane showing the view of a VisualGraph.
 */
public class GraphScrollPane extends JScrollPane
{
	private static final long serialVersionUID = 1L;

	protected VisualGraph m_Graph;

	public GraphScrollPane(VisualGraph graph)
	{
		m_Graph = graph;
		setViewportView(graph.getView() != null ? graph.getView() : graph.createView());
		getVerticalScrollBar().setUnitIncrement(16);
		getHorizontalScrollBar().setUnitIncrement(16);
	}

	public VisualGraph getVisualGraph()
	{
		return m_Graph;
	}
}
