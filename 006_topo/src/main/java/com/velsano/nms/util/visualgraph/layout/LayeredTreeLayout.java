/*
 * Lays out each spanning tree from TreesGraphAlgorithm on a grid: a post-order DepthFirstTraversal
 * calls visitVertex, which stores a (column, row) for each node in gridsOfVertices and appends the
 * vertex to verticesReadyForPositioning, and drawLayout then turns these into node centres. The
 * per-tree lists and startAt are reset for each tree, and the trees are shifted right one after
 * another.
 */
package com.velsano.nms.util.visualgraph.layout;

import com.velsano.nms.util.visualgraph.layout.algorithm.DepthFirstTraversal;
import com.velsano.nms.util.visualgraph.layout.algorithm.TreeGraphTraversal;
import com.velsano.nms.util.visualgraph.layout.algorithm.TreeVertexVisitor;
import com.velsano.nms.util.visualgraph.layout.algorithm.TreesGraphAlgorithm;
import com.velsano.nms.util.visualgraph.widget.AbstractNode;
import com.velsano.nms.util.visualgraph.widget.TreeGraph;
import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Draws the graph as trees with their roots on top: one row per level, leaves on consecutive
 * grid columns, each parent centred over its children. Trees stand side by side from startAt.
 */
public class LayeredTreeLayout extends GraphLayout implements TreeVertexVisitor
{
	protected TreeGraph m_tree;
	protected List<AbstractNode> m_RootNodes;
	/** Grid position (column, row) of each node, indexed like vgraph.getAllNodes(). */
	protected List gridsOfVertices;
	/** The tree vertices in the order they were given grid positions. */
	protected List verticesReadyForPositioning;
	/** Centre of the grid cell (0, 0). */
	protected Point startAt = new Point(MARGIN, MARGIN);
	protected int xGridDistance = 100;
	protected int yGridDistance = 100;

	public void attach(VisualGraph graph)
	{
		super.attach(graph);
		// Validates at once so node bounds are known before the first layout.
		graph.validateGraph();
	}

	public void setRootNodes(List<AbstractNode> rootNodes)
	{
		m_RootNodes = rootNodes;
	}

	public void setStartAt(Point point)
	{
		startAt = new Point(point);
	}

	public int getXGridDistance()
	{
		return xGridDistance;
	}

	public int getYGridDistance()
	{
		return yGridDistance;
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
		Dimension max = maxSize(nodes);
		// Spacing follows the largest node: 60x60 nodes put columns 80 and rows 100 apart.
		xGridDistance = max.width + GAP / 2;
		yGridDistance = max.height + GAP;
		// Without set roots the trees grow from the nodes in list order.
		List roots = m_RootNodes == null ? Collections.EMPTY_LIST : m_RootNodes;
		List trees = new TreesGraphAlgorithm(vgraph).getTrees(vgraph, roots, nodes);
		Point origin = new Point(MARGIN + max.width / 2, MARGIN + max.height / 2);
		for (Object root : trees)
		{
			m_tree = new TreeGraph(vgraph, (DefaultMutableTreeNode) root);
			// Each tree starts at the current origin, the centre of a largest node placed at the
			// margin, so a value from setStartAt is replaced here.
			startAt = new Point(origin);
			initializeGrids();
			layout();
			drawLayout();
			// The next tree starts after this tree's width in grid columns.
			origin.x += m_tree.getWidth() * xGridDistance;
		}
		m_tree = null;
		finish();
	}

	@SuppressWarnings("unchecked")
	protected void initializeGrids()
	{
		verticesReadyForPositioning = new ArrayList();
		int size = vgraph.getAllNodes().size();
		// Filled with nulls so visitVertex can set positions by index into getAllNodes.
		gridsOfVertices = new ArrayList(size);
		for (int i = 0; i < size; i++)
		{
			gridsOfVertices.add(null);
		}
	}

	protected void layout()
	{
		List visited = new ArrayList();
		TreeGraphTraversal traversal = new DepthFirstTraversal(m_tree);
		traversal.traverse(m_tree.getRoot(), visited, this);
	}

	/**
	 * Gives a vertex its grid position; children come before their parent (post-order).
	 */
	@SuppressWarnings("unchecked")
	public void visitVertex(DefaultMutableTreeNode vertex, int depth)
	{
		double column;
		if (vertex.isLeaf())
		{
			int leaves = 0;
			for (Object v : verticesReadyForPositioning)
			{
				if (((DefaultMutableTreeNode) v).isLeaf())
				{
					leaves++;
				}
			}
			// A leaf takes the next column, counted from the leaves already positioned in this
			// tree.
			column = leaves;
		}
		else
		{
			Point2D first = gridOf((DefaultMutableTreeNode) vertex.getFirstChild());
			Point2D last = gridOf((DefaultMutableTreeNode) vertex.getLastChild());
			// Post-order means the children already have positions, so a parent centres over its
			// outer children: leaves a1, a2, b at columns 0, 1, 2 under A(a1, a2) and B(b) put A
			// at 0.5 and the root at (0.5 + 2) / 2 = 1.25.
			column = (first.getX() + last.getX()) / 2;
		}
		int index = vgraph.getAllNodes().indexOf(vertex.getUserObject());
		// A user object not among getAllNodes gets no stored grid, and gridOf then gives (0, 0).
		if (index >= 0)
		{
			gridsOfVertices.set(index, new Point2D.Double(column, depth));
		}
		verticesReadyForPositioning.add(vertex);
	}

	protected Point2D gridOf(DefaultMutableTreeNode vertex)
	{
		int index = vgraph.getAllNodes().indexOf(vertex.getUserObject());
		Object grid = index >= 0 ? gridsOfVertices.get(index) : null;
		return grid == null ? new Point2D.Double(0, 0) : (Point2D) grid;
	}

	/**
	 * Moves every positioned vertex to its grid cell.
	 */
	protected void drawLayout()
	{
		for (Object v : verticesReadyForPositioning)
		{
			DefaultMutableTreeNode vertex = (DefaultMutableTreeNode) v;
			Point2D grid = gridOf(vertex);
			// Grid (1.25, 1) with spacings 80 and 100 is centred at startAt plus (100, 100).
			placeCenter((AbstractNode) vertex.getUserObject(), startAt.x + grid.getX() * xGridDistance,
				startAt.y + grid.getY() * yGridDistance);
		}
	}
}
