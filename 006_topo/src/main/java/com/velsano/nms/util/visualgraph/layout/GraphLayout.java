package com.velsano.nms.util.visualgraph.layout;

import com.velsano.nms.util.visualgraph.widget.AbstractNode;
import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Base of the layouts: attached to a graph, performLayout sets the location of its nodes.
 * Locations are the top-left corners of the nodes.
 */
public abstract class GraphLayout
{
	public static final int MARGIN = 40;
	public static final int GAP = 40;

	protected VisualGraph vgraph;
	protected Comparator m_Comparator;

	public void attach(VisualGraph graph)
	{
		vgraph = graph;
	}

	public void detach()
	{
		vgraph = null;
	}

	public void setNodeComparator(Comparator comparator)
	{
		m_Comparator = comparator;
	}

	public abstract void performLayout();

	/**
	 * The nodes to place, sorted by the node comparator when there is one.
	 */
	@SuppressWarnings("unchecked")
	protected List<AbstractNode> getNodes()
	{
		List<AbstractNode> nodes = vgraph.getLayerNodes();
		if (m_Comparator != null)
		{
			Collections.sort(nodes, m_Comparator);
		}
		return nodes;
	}

	/**
	 * The size of a node as last laid out by the scene.
	 */
	protected static Dimension sizeOf(AbstractNode node)
	{
		Rectangle bounds = node.getBounds();
		if (bounds == null || bounds.width <= 0 || bounds.height <= 0)
		{
			return new Dimension(60, 60);
		}
		return bounds.getSize();
	}

	/**
	 * The largest width and height of the nodes.
	 */
	protected static Dimension maxSize(List<AbstractNode> nodes)
	{
		Dimension max = new Dimension(1, 1);
		for (AbstractNode node : nodes)
		{
			Dimension d = sizeOf(node);
			max.width = Math.max(max.width, d.width);
			max.height = Math.max(max.height, d.height);
		}
		return max;
	}

	/**
	 * Puts the node with its centre on the point.
	 */
	protected static void placeCenter(AbstractNode node, double cx, double cy)
	{
		Dimension d = sizeOf(node);
		Rectangle bounds = node.getBounds();
		int ox = bounds == null ? 0 : bounds.x;
		int oy = bounds == null ? 0 : bounds.y;
		node.setPreferredLocation(new Point((int) Math.round(cx - d.width / 2.0) - ox, (int) Math.round(cy - d.height / 2.0) - oy));
	}

	/**
	 * Lets the scene compute node sizes before they are placed.
	 */
	protected void prepare()
	{
		vgraph.validateGraph();
	}

	protected void finish()
	{
		vgraph.validateGraph();
		vgraph.repaint();
	}
}
