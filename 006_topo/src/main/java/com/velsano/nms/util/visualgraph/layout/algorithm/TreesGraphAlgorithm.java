package com.velsano.nms.util.visualgraph.layout.algorithm;

import com.velsano.nms.util.visualgraph.widget.AbstractNode;
import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Splits the nodes of a graph into spanning trees along its links (breadth first), one tree per
 * connected group.
 */
public class TreesGraphAlgorithm
{
	protected VisualGraph m_Graph;

	public TreesGraphAlgorithm(VisualGraph graph)
	{
		m_Graph = graph;
	}

	/**
	 * The roots of the trees over the given nodes; a group's root is its first node in the list.
	 */
	public ArrayList getAllRoots(VisualGraph graph, List nodes)
	{
		return getTrees(graph, new ArrayList(), nodes);
	}

	/**
	 * The trees grown first from the given roots, then from the nodes they did not reach.
	 * Each tree vertex holds a node as its user object.
	 */
	public ArrayList getTrees(VisualGraph graph, List roots, List nodes)
	{
		Set<Object> allowed = new HashSet<Object>(nodes);
		Set<Object> reached = new HashSet<Object>();
		ArrayList<DefaultMutableTreeNode> result = new ArrayList<DefaultMutableTreeNode>();
		List<Object> starts = new ArrayList<Object>(roots);
		starts.addAll(nodes);
		for (Object start : starts)
		{
			if (!allowed.contains(start) || reached.contains(start))
			{
				continue;
			}
			DefaultMutableTreeNode root = new DefaultMutableTreeNode(start);
			reached.add(start);
			LinkedList<DefaultMutableTreeNode> queue = new LinkedList<DefaultMutableTreeNode>();
			queue.add(root);
			while (!queue.isEmpty())
			{
				DefaultMutableTreeNode vertex = queue.removeFirst();
				for (AbstractNode next : graph.getAdjacentNodes((AbstractNode) vertex.getUserObject()))
				{
					if (allowed.contains(next) && !reached.contains(next))
					{
						reached.add(next);
						DefaultMutableTreeNode child = new DefaultMutableTreeNode(next);
						vertex.add(child);
						queue.add(child);
					}
				}
			}
			result.add(root);
		}
		return result;
	}
}
