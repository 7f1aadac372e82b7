package com.velsano.nms.util.visualgraph.layout;

import com.velsano.nms.util.visualgraph.widget.AbstractNode;

import java.awt.Dimension;
import java.util.List;

/**
 * Places the nodes side by side on one horizontal line, in comparator order.
 */
public class HorizontalLineLayout extends GraphLayout
{
	public void performLayout()
	{
		if (vgraph == null)
		{
			return;
		}
		prepare();
		List<AbstractNode> nodes = getNodes();
		Dimension max = maxSize(nodes);
		double x = MARGIN;
		double y = MARGIN + max.height / 2.0;
		for (AbstractNode node : nodes)
		{
			Dimension d = sizeOf(node);
			placeCenter(node, x + d.width / 2.0, y);
			x += d.width + GAP;
		}
		finish();
	}
}
