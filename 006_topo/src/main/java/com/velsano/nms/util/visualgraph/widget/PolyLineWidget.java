/*
 * Keeps points in its own coordinates and draws segments between consecutive ones with a
 * round-capped stroke of the set thickness. That thickness also grows the client area and is the
 * hit distance, and getNearestPoint projects a scene point onto the segments, which BusAnchor uses
 * as a link end. Although a node, it is left out of VisualGraph.getLayerNodes, so layouts do not
 * place it.
 */
package com.velsano.nms.util.visualgraph.widget;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A thick polyline through points given in the widget's own coordinates; the bus of the bus
 * layout is one.
 */
public class PolyLineWidget extends AbstractNode
{
	protected List<Point> m_Points = new ArrayList<Point>();
	protected int m_Thickness = 4;

	public PolyLineWidget(VisualGraph graph)
	{
		super(graph);
		// Default line: 100 pixels along the x axis.
		m_Points.add(new Point(0, 0));
		m_Points.add(new Point(100, 0));
	}

	public void setPoints(List<Point> points)
	{
		m_Points = new ArrayList<Point>(points);
		revalidate();
	}

	public boolean allowsPointInsertion()
	{
		return false;
	}

	public boolean allowsPointRemoval()
	{
		return false;
	}

	/**
	 * The point of the line nearest to a point given in scene coordinates, in scene coordinates.
	 */
	public Point getNearestPoint(Point scenePoint)
	{
		Point p = convertSceneToLocal(scenePoint);
		Point best = null;
		double bestDistance = Double.MAX_VALUE;
		for (int i = 0; i + 1 < m_Points.size(); i++)
		{
			Point a = m_Points.get(i);
			Point b = m_Points.get(i + 1);
			double dx = b.x - a.x, dy = b.y - a.y;
			double len = dx * dx + dy * dy;
			// t is the projection of p on the segment as a fraction of its length, clamped to 0..1
			// so the point stays on the segment; for (0,0)->(100,0) and p = (30,40), t = 0.3, q =
			// (30,0), distance 40. A zero-length segment gives its start point.
			double t = len == 0 ? 0 : ((p.x - a.x) * dx + (p.y - a.y) * dy) / len;
			t = Math.max(0, Math.min(1, t));
			Point q = new Point((int) Math.round(a.x + t * dx), (int) Math.round(a.y + t * dy));
			double d = q.distance(p);
			// Strict comparison keeps the earlier segment on ties.
			if (d < bestDistance)
			{
				bestDistance = d;
				best = q;
			}
		}
		if (best == null)
		{
			// Fewer than two points: the first point, or the local origin when there are none.
			best = m_Points.isEmpty() ? new Point() : m_Points.get(0);
		}
		return convertLocalToScene(best);
	}

	protected Rectangle calculateClientArea()
	{
		Rectangle r = null;
		for (Point p : m_Points)
		{
			if (r == null)
			{
				r = new Rectangle(p);
			}
			else
			{
				r.add(p);
			}
		}
		if (r == null)
		{
			r = new Rectangle();
		}
		// Example: (0,0) and (100,0) with thickness 4 give x -4, y -4, width 108, height 8.
		r.grow(m_Thickness, m_Thickness);
		return r;
	}

	public boolean isHitAt(Point localLocation)
	{
		for (int i = 0; i + 1 < m_Points.size(); i++)
		{
			if (java.awt.geom.Line2D.ptSegDist(m_Points.get(i).x, m_Points.get(i).y, m_Points.get(i + 1).x,
				m_Points.get(i + 1).y, localLocation.x, localLocation.y) <= m_Thickness)
			{
				return true;
			}
		}
		return false;
	}

	protected void paintWidget()
	{
		Graphics2D g = getGraphics();
		g.setPaint(getForeground());
		g.setStroke(new BasicStroke(m_Thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		for (int i = 0; i + 1 < m_Points.size(); i++)
		{
			Point a = m_Points.get(i);
			Point b = m_Points.get(i + 1);
			g.drawLine(a.x, a.y, b.x, b.y);
		}
	}
}
