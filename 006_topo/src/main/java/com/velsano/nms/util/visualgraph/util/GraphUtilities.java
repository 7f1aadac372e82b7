package com.velsano.nms.util.visualgraph.util;

import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Helpers around the Swing component of a VisualGraph.
 */
public class GraphUtilities
{
	public static final int SCROLL_STEP = 20;

	/**
	 * The scroll pane that holds the graph's view, or null.
	 */
	public static JScrollPane findScrollPane(VisualGraph graph)
	{
		JComponent view = graph.getView();
		if (view == null)
		{
			return null;
		}
		return (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, view);
	}

	/**
	 * Moves the visible part of the graph by dx, dy pixels, within the graph.
	 */
	public static void scroll(VisualGraph graph, int dx, int dy)
	{
		JScrollPane pane = findScrollPane(graph);
		if (pane == null)
		{
			return;
		}
		JViewport viewport = pane.getViewport();
		Point p = viewport.getViewPosition();
		Dimension view = viewport.getViewSize();
		Dimension extent = viewport.getExtentSize();
		p.x = Math.max(0, Math.min(p.x + dx, view.width - extent.width));
		p.y = Math.max(0, Math.min(p.y + dy, view.height - extent.height));
		viewport.setViewPosition(p);
	}
}
