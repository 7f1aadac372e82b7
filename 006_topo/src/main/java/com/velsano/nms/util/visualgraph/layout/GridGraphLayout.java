/*
 * Centres the sorted nodes in equal cells, each the largest node size plus GAP, filling rows left
 * to right.
 */
package com.velsano.nms.util.visualgraph.layout;

import com.velsano.nms.util.visualgraph.widget.AbstractNode;

import java.awt.Dimension;
import java.util.List;

/**
 * Places the nodes in rows and columns of a square grid, in comparator order.
 */
public class GridGraphLayout extends GraphLayout
{
	public void performLayout()
	{
		if (vgraph == null)
		{
			return;
		}
		prepare();
		List<AbstractNode> nodes = getNodes();
		int count = nodes.size();
		// With no nodes the layout returns before finish, so nothing is revalidated or repainted.
		if (count == 0)
		{
			return;
		}
		// 5 nodes give 3 columns, so node 4 sits in column 1 of row 1.
		int columns = (int) Math.ceil(Math.sqrt(count));
		Dimension cell = maxSize(nodes);
		cell.width += GAP;
		cell.height += GAP;
		for (int i = 0; i < count; i++)
		{
			int column = i % columns;
			int row = i / columns;
			placeCenter(nodes.get(i), MARGIN + column * cell.width + cell.width / 2.0, MARGIN + row * cell.height + cell.height / 2.0);
		}
		finish();
	}
}
