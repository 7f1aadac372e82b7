/*
 * Runs each graph layout on the same twelve-node graph and checks the placed node bounds in scene
 * coordinates. No two nodes may overlap and none may have a negative coordinate, and the tree,
 * radial and bus layouts must keep their own geometry. All graph work runs inside edt, which
 * blocks until the body has run on the event dispatch thread. graph builds the fixture, and
 * boundsAfter attaches a layout, runs it and validates again before it reads any bounds.
 */
package com.velsano.nms.util.visualgraph.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.util.visualgraph.view.GraphScrollPane;
import com.velsano.nms.util.visualgraph.widget.AbstractNode;
import com.velsano.nms.util.visualgraph.widget.BusLink;
import com.velsano.nms.util.visualgraph.widget.CompoundNode;
import com.velsano.nms.util.visualgraph.widget.GeneralLink;
import com.velsano.nms.util.visualgraph.widget.PolyLineWidget;
import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GraphLayoutTest
{
	static
	{
		// The graph's widgets are their own model objects, which the Library's debug assertions
		// forbid; the client runs without assertions, so these tests do too for that package.
		GraphLayoutTest.class.getClassLoader().setPackageAssertionStatus("org.netbeans.api.visual.model", false);
	}

	/** The Visual Library runs on the event dispatch thread only. */
	private static void edt(Runnable body) throws Throwable
	{
		try
		{
			javax.swing.SwingUtilities.invokeAndWait(body);
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			// Rethrows the body's own exception, so a failed assertion is reported as itself
			// rather than wrapped.
			throw e.getCause();
		}
	}

	/** A star of 12 nodes around node 0, plus a chain 1-2-3 under node 1. */
	private static VisualGraph graph(List<CompoundNode> nodes)
	{
		VisualGraph graph = new VisualGraph();
		new GraphScrollPane(graph);
		for (int i = 0; i < 12; i++)
		{
			CompoundNode node = new CompoundNode(graph, "node" + i);
			node.setShapeWidth(32);
			node.setShapeHeight(32);
			// Nodes go on layer 3, every 32 by 32 so their sizes are equal.
			graph.addNode(node, 3, false);
			nodes.add(node);
		}
		for (int i = 1; i < 12; i++)
		{
			// Picks each node's parent: i=2 gets node 1, i=3 gets node 2, and every other i gets
			// node 0. This gives a star around 0 and the chain 0-1-2-3.
			graph.addLink(new GeneralLink(graph, nodes.get(i == 3 ? 2 : (i == 2 ? 1 : 0)), nodes.get(i)), 2, false);
		}
		// Validating before any layout runs gives the layouts computed widget bounds to start
		// from.
		graph.validateGraph();
		return graph;
	}

	private static List<Rectangle> boundsAfter(GraphLayout layout, VisualGraph graph, List<CompoundNode> nodes)
	{
		layout.attach(graph);
		layout.performLayout();
		// Validated again so that getBounds and the scene conversion reflect the new positions.
		graph.validateGraph();
		List<Rectangle> result = new ArrayList<Rectangle>();
		for (AbstractNode node : nodes)
		{
			// Local bounds become scene rectangles, so bounds from different nodes can be
			// compared.
			result.add(node.convertLocalToScene(node.getBounds()));
		}
		return result;
	}

	private static void assertNoOverlap(List<Rectangle> bounds)
	{
		for (int i = 0; i < bounds.size(); i++)
		{
			for (int j = i + 1; j < bounds.size(); j++)
			{
				// Only pairs with i<j, so each pair is checked once. The message lists every bound
				// to show where the overlap is.
				assertFalse(bounds.get(i).intersects(bounds.get(j)), "nodes " + i + " and " + j + " overlap: " + bounds);
			}
		}
	}

	@Test
	void everyLayoutPlacesAllNodesWithoutOverlap() throws Throwable
	{
		edt(() ->
		{
			GraphLayout[] layouts = { new GridGraphLayout(), new HorizontalLineLayout(), new RandomGraphLayout(),
				new BusGraphLayout(), new LayeredTreeLayout(), new RadialTreeLayout() };
			for (GraphLayout layout : layouts)
			{
				// A fresh graph for each layout, so one layout's placement never feeds the next.
				List<CompoundNode> nodes = new ArrayList<CompoundNode>();
				VisualGraph graph = graph(nodes);
				List<Rectangle> bounds = boundsAfter(layout, graph, nodes);
				assertNoOverlap(bounds);
				for (Rectangle r : bounds)
				{
					assertTrue(r.x >= 0 && r.y >= 0, layout.getClass().getSimpleName() + " placed a node at " + r);
				}
			}
		});
	}

	@Test
	void treeLayoutPutsChildrenOneRowBelowTheirParentCentredUnderIt() throws Throwable
	{
		edt(() ->
		{
			List<CompoundNode> nodes = new ArrayList<CompoundNode>();
			VisualGraph graph = graph(nodes);
			List<Rectangle> b = boundsAfter(new LayeredTreeLayout(), graph, nodes);
			// Nodes 1 and 4 are both children of 0 and share the row below it; node 3 is a child
			// of 2 and sits lower.
			assertTrue(b.get(1).getCenterY() > b.get(0).getCenterY());
			assertEquals(b.get(1).getCenterY(), b.get(4).getCenterY(), 1.0);
			assertTrue(b.get(3).getCenterY() > b.get(2).getCenterY());
			// Node 2 has the single child 3, straight under it.
			assertEquals(b.get(2).getCenterX(), b.get(3).getCenterX(), 1.0);
		});
	}

	@Test
	void radialLayoutPutsTheMostLinkedNodeInTheMiddle() throws Throwable
	{
		edt(() ->
		{
			List<CompoundNode> nodes = new ArrayList<CompoundNode>();
			VisualGraph graph = graph(nodes);
			List<Rectangle> b = boundsAfter(new RadialTreeLayout(), graph, nodes);
			double cx = b.get(0).getCenterX(), cy = b.get(0).getCenterY();
			// Measured between top-left corners. With all nodes the same size this equals the
			// distance between centres.
			double r4 = b.get(4).getLocation().distance(b.get(0).getLocation());
			double r5 = b.get(5).getLocation().distance(b.get(0).getLocation());
			assertEquals(r4, r5, 2.0);
			// Node 3 ends the chain 0-1-2-3, so it must lie more than 10 further out than the
			// first-ring nodes 4 and 5.
			assertTrue(b.get(3).getLocation().distance(b.get(0).getLocation()) > r4 + 10, "node 3 is two rings out");
			assertTrue(cx > 0 && cy > 0);
		});
	}

	@Test
	void busLayoutStretchesTheBusUnderEveryNode() throws Throwable
	{
		edt(() ->
		{
			List<CompoundNode> nodes = new ArrayList<CompoundNode>();
			VisualGraph graph = graph(nodes);
			// The bus is itself a widget, added as a node on layer 1.
			PolyLineWidget bus = new PolyLineWidget(graph);
			graph.addNode(bus, 1, false);
			// As BusLayouter does: the bus and the links to it share one layer.
			for (CompoundNode node : nodes)
			{
				graph.addLink(new BusLink(graph, node, bus), 1, false);
			}
			BusGraphLayout layout = new BusGraphLayout();
			layout.setBus(bus);
			List<Rectangle> b = boundsAfter(layout, graph, nodes);
			Rectangle line = bus.convertLocalToScene(bus.getBounds());
			for (Rectangle r : b)
			{
				// Each node's centre must fall within the bus's horizontal span, and no node may
				// touch the bus line.
				assertTrue(r.getCenterX() >= line.x && r.getCenterX() <= line.x + line.width, r + " beyond bus " + line);
				assertFalse(r.intersects(line));
			}
		});
	}
}
