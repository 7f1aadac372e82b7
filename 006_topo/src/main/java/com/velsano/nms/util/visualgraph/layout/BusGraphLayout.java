/*
 * Places the sorted nodes alternately in a top and a bottom row of equal cells, each the largest
 * node size plus GAP, and lays the bus between the rows; prepare runs before placement and finish
 * after.
 */
package com.velsano.nms.util.visualgraph.layout;

import com.velsano.nms.util.visualgraph.widget.AbstractNode;
import com.velsano.nms.util.visualgraph.widget.PolyLineWidget;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Places the nodes in a row above and a row below a horizontal bus, alternately, in comparator
 * order, and stretches the bus under all of them.
 */
public class BusGraphLayout extends GraphLayout
{
	protected PolyLineWidget m_Bus;

	public void setBus(PolyLineWidget bus)
	{
		m_Bus = bus;
	}

	public void performLayout()
	{
		if (vgraph == null)
		{
			return;
		}
		prepare();
		List<AbstractNode> nodes = getNodes();
		Dimension cell = maxSize(nodes);
		cell.width += GAP;
		cell.height += GAP;
		int perRow = (nodes.size() + 1) / 2;
		double topY = MARGIN + cell.height / 2.0;
		// With 60x60 nodes (cell 100) the top row centres at y 90, the bus lies at 180 and the
		// bottom row centres at 270.
		int busY = MARGIN + cell.height + GAP;
		double bottomY = busY + GAP + cell.height / 2.0;
		for (int i = 0; i < nodes.size(); i++)
		{
			int column = i / 2;
			// Node i is in column i / 2, and odd nodes move half a cell right, so node 1 centres
			// at x 140, between node 0 at 90 and node 2 at 190.
			double x = MARGIN + column * cell.width + cell.width / 2.0 + (i % 2 == 1 ? cell.width / 2.0 : 0);
			placeCenter(nodes.get(i), x, i % 2 == 0 ? topY : bottomY);
		}
		if (m_Bus != null)
		{
			List<Point> points = new ArrayList<Point>();
			points.add(new Point(0, 0));
			// Points are relative to the bus location at MARGIN / 2, and the bus is at least one
			// cell long; 3 nodes give 2 * 100 + 50 = 250.
			points.add(new Point(Math.max(cell.width, perRow * cell.width + cell.width / 2), 0));
			m_Bus.setPoints(points);
			m_Bus.setPreferredLocation(new Point(MARGIN / 2, busY));
		}
		finish();
	}
}
