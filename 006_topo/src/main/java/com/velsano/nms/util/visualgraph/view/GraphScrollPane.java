/*
 * Wraps the graph's existing view, or a newly created one, in a scroll pane that scrolls 16 pixels
 * per unit, and can bring the union of the selected widgets into sight.
 */
package com.velsano.nms.util.visualgraph.view;

import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import java.awt.Rectangle;

import javax.swing.JScrollPane;

import org.netbeans.api.visual.widget.Widget;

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

	/**
	 * Scrolls so that the selected objects are in sight.
	 */
	public void scrollSelectionsToVisible()
	{
		Rectangle area = null;
		// The bounds of each selected widget are converted to scene coordinates and merged;
		// objects with no widget or no bounds are skipped.
		for (Object object : m_Graph.getSelectedObjects())
		{
			Widget widget = m_Graph.findWidget(object);
			if (widget == null || widget.getBounds() == null)
			{
				continue;
			}
			Rectangle bounds = widget.convertLocalToScene(widget.getBounds());
			area = area == null ? bounds : area.union(bounds);
		}
		// With no usable selection, or no view, nothing scrolls.
		if (area != null && m_Graph.getView() != null)
		{
			// scrollRectToVisible works in view coordinates, hence the conversion from scene
			// coordinates.
			m_Graph.getView().scrollRectToVisible(m_Graph.convertSceneToView(area));
		}
	}
}
