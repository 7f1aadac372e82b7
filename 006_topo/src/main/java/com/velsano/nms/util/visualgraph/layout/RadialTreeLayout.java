package com.velsano.nms.util.visualgraph.layout;

import com.velsano.nms.util.visualgraph.layout.algorithm.TreesGraphAlgorithm;
import com.velsano.nms.util.visualgraph.widget.AbstractNode;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Star layout: the root of each tree in the middle, each further level on a ring around it, each
 * subtree on a slice of the ring in proportion to its leaves. The root is the node with the most
 * links. With auto scale the ring distance grows so that the outer ring has room for its nodes;
 * otherwise it is the radius increment.
 */
public class RadialTreeLayout extends GraphLayout
{
	protected boolean m_AutoScale = true;
	protected int m_RadiusIncrement = 150;

	public void setAutoScale(boolean autoScale)
	{
		m_AutoScale = autoScale;
	}

	public void setRadiusIncrement(int increment)
	{
		m_RadiusIncrement = increment;
	}

	@SuppressWarnings("unchecked")
	public void performLayout()
	{
		if (vgraph == null)
		{
			return;
		}
		prepare();
		List<AbstractNode> nodes = getNodes();
		if (nodes.isEmpty())
		{
			return;
		}
		Dimension max = maxSize(nodes);
		int cellSize = Math.max(max.width, max.height) + GAP / 2;
		// Roots are tried from the most linked node down.
		List<AbstractNode> byDegree = new ArrayList<AbstractNode>(nodes);
		Collections.sort(byDegree, (a, b) -> vgraph.getAdjacentNodes(b).size() - vgraph.getAdjacentNodes(a).size());
		List trees = new TreesGraphAlgorithm(vgraph).getTrees(vgraph, byDegree, nodes);
		double x = MARGIN;
		for (Object t : trees)
		{
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) t;
			int depth = root.getDepth();
			double increment = m_RadiusIncrement;
			if (m_AutoScale)
			{
				increment = cellSize * 1.2;
				for (int level = 1; level <= depth; level++)
				{
					int count = countAtLevel(root, level);
					// A ring of radius level * increment must hold count nodes of cellSize.
					increment = Math.max(increment, count * cellSize / (2 * Math.PI * level));
				}
			}
			double radius = depth * increment + cellSize / 2.0;
			double cx = x + radius;
			double cy = MARGIN + radius;
			place(root, cx, cy, 0, 2 * Math.PI, 0, increment);
			x += 2 * radius + GAP;
		}
		finish();
	}

	protected static int countAtLevel(DefaultMutableTreeNode root, int level)
	{
		int count = 0;
		for (java.util.Enumeration<?> e = root.breadthFirstEnumeration(); e.hasMoreElements();)
		{
			if (((DefaultMutableTreeNode) e.nextElement()).getLevel() == level)
			{
				count++;
			}
		}
		return count;
	}

	protected void place(DefaultMutableTreeNode vertex, double cx, double cy, double from, double to, int level,
		double increment)
	{
		double angle = (from + to) / 2;
		double r = level * increment;
		placeCenter((AbstractNode) vertex.getUserObject(), cx + r * Math.cos(angle), cy + r * Math.sin(angle));
		int leaves = vertex.getLeafCount();
		double start = from;
		for (int i = 0; i < vertex.getChildCount(); i++)
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) vertex.getChildAt(i);
			double share = (to - from) * child.getLeafCount() / leaves;
			place(child, cx, cy, start, start + share, level + 1, increment);
			start += share;
		}
	}
}
