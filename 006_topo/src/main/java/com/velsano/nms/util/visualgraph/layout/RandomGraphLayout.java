/*
 * Tries up to 200 random top-left corners for each node inside a square area of cells and keeps
 * the first whose grown rectangle meets no placed rectangle, falling back to scanning grid cells.
 * Placed rectangles accumulate in sorted order, so earlier nodes are never moved.
 */
package com.velsano.nms.util.visualgraph.layout;

import com.velsano.nms.util.visualgraph.widget.AbstractNode;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Scatters the nodes at random over an area that grows with their number; a node is not put
 * where it would overlap one already placed.
 */
public class RandomGraphLayout extends GraphLayout
{
	protected Random m_Random = new Random();

	public void performLayout()
	{
		if (vgraph == null)
		{
			return;
		}
		prepare();
		List<AbstractNode> nodes = getNodes();
		int count = nodes.size();
		if (count == 0)
		{
			return;
		}
		Dimension cell = maxSize(nodes);
		cell.width += GAP;
		cell.height += GAP;
		// One more row and column than a square grid needs: 5 nodes of 60x60 give 4 cells of 100,
		// an area 400 wide and high.
		int side = (int) Math.ceil(Math.sqrt(count)) + 1;
		int width = side * cell.width;
		int height = side * cell.height;
		List<Rectangle> placed = new ArrayList<Rectangle>();
		for (AbstractNode node : nodes)
		{
			Dimension d = sizeOf(node);
			Rectangle r = null;
			for (int attempt = 0; attempt < 200 && r == null; attempt++)
			{
				// Math.max keeps the nextInt bound positive when a node is as wide or as high as
				// the area.
				Rectangle candidate = new Rectangle(MARGIN + m_Random.nextInt(Math.max(1, width - d.width)),
					MARGIN + m_Random.nextInt(Math.max(1, height - d.height)), d.width, d.height);
				if (isFree(candidate, placed))
				{
					r = candidate;
				}
			}
			if (r == null)
			{
				// The area is crowded: take the first free grid cell instead.
				for (int i = 0; r == null; i++)
				{
					// The scan ends: its cells continue row by row below the area, past the finite
					// number of placed rectangles.
					Rectangle candidate = new Rectangle(MARGIN + (i % side) * cell.width, MARGIN + (i / side) * cell.height,
						d.width, d.height);
					if (isFree(candidate, placed))
					{
						r = candidate;
					}
				}
			}
			placed.add(r);
			placeCenter(node, r.getCenterX(), r.getCenterY());
		}
		finish();
	}

	protected static boolean isFree(Rectangle candidate, List<Rectangle> placed)
	{
		Rectangle grown = new Rectangle(candidate);
		// Only the candidate is grown by GAP / 4, which keeps at least 10 pixels between nodes,
		// since rectangles that merely touch do not intersect.
		grown.grow(GAP / 4, GAP / 4);
		for (Rectangle r : placed)
		{
			if (grown.intersects(r))
			{
				return false;
			}
		}
		return true;
	}
}
