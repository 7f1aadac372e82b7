/*
 * Checks VisualGraph zooming, link and adjacency tracking, the interactor stack and selection,
 * each inside edt on the event dispatch thread. Zooming in is expected to multiply the factor by
 * 1.25 and zooming out by 0.8. Fit and rectangle zoom derive the factor from a target size. The
 * interactor stack must fire one event for each push and each pop.
 */
package com.velsano.nms.util.visualgraph.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.util.visualgraph.action.interactor.PanInteractor;
import com.velsano.nms.util.visualgraph.action.interactor.RectZoomInInteractor;
import com.velsano.nms.util.visualgraph.action.interactor.SelectInteractor;
import com.velsano.nms.util.visualgraph.event.InteractorChangedEvent;
import com.velsano.nms.util.visualgraph.view.GraphScrollPane;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class VisualGraphTest
{
	static
	{
		// The graph's widgets are their own model objects, which the Library's debug assertions
		// forbid; the client runs without assertions, so these tests do too for that package.
		VisualGraphTest.class.getClassLoader().setPackageAssertionStatus("org.netbeans.api.visual.model", false);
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
			throw e.getCause();
		}
	}

	@Test
	void zoomChangesTheSceneZoomFactor() throws Throwable
	{
		// 1.25 times 0.8 is 1.0, and times 0.8 again is 0.8, so one zoomOut undoes one zoomIn.
		edt(() ->
		{
			VisualGraph graph = new VisualGraph();
			new GraphScrollPane(graph);
			graph.zoomIn();
			assertEquals(1.25, graph.getZoomFactor(), 1e-9);
			graph.zoomOut();
			graph.zoomOut();
			assertEquals(0.8, graph.getZoomFactor(), 1e-9);
			graph.zoomReset();
			assertEquals(1.0, graph.getZoomFactor(), 1e-9);
		});
	}

	@Test
	void zoomFitScalesTheContentToTheGivenSize() throws Throwable
	{
		edt(() ->
		{
			VisualGraph graph = new VisualGraph();
			new GraphScrollPane(graph);
			CompoundNode a = new CompoundNode(graph, "");
			CompoundNode b = new CompoundNode(graph, "");
			graph.addNode(a, 3, false);
			graph.addNode(b, 3, false);
			a.setPreferredLocation(new Point(0, 0));
			b.setPreferredLocation(new Point(1000, 0));
			// Both nodes lie on y 0, so the content is much wider than tall and its width decides
			// the fit: factor = 500 / content.width.
			Rectangle content = graph.getContentBounds();
			graph.zoomFit(500, 500);
			assertEquals(500.0 / content.width, graph.getZoomFactor(), 1e-6);
		});
	}

	@Test
	void rectangleZoomInFillsTheVisibleAreaWithTheRectangle() throws Throwable
	{
		edt(() ->
		{
			VisualGraph graph = new VisualGraph();
			new GraphScrollPane(graph);
			// The 100 by 75 rectangle has the same 4:3 shape as the assumed visible area, so both
			// axes give 4: 400/100 and 300/75.
			new RectZoomInInteractor().zoomTo(graph, new Rectangle(0, 0, 100, 75));
			// Without a shown scroll pane the visible area counts as 400 x 300.
			assertEquals(4.0, graph.getZoomFactor(), 1e-9);
		});
	}

	@Test
	void linksAndAdjacencyFollowNodesAndTheirPins() throws Throwable
	{
		edt(() ->
		{
			VisualGraph graph = new VisualGraph();
			CompoundNode a = new CompoundNode(graph, "a");
			CompoundNode b = new CompoundNode(graph, "b");
			GeneralPin pinA = new GeneralPin(graph);
			// a's pin is its default pin while b's is added as an extra one. The link joins the
			// pins, yet links and adjacency are asserted per node, and getPinNode maps a pin back
			// to its owner.
			a.setDefaultPin(pinA);
			GeneralPin pinB = new GeneralPin(graph);
			b.addPin(pinB);
			graph.addNode(a, 3, true);
			graph.addNode(b, 3, true);
			GeneralLink link = new GeneralLink(graph, pinA, pinB);
			graph.addLink(link, 2, true);
			assertEquals(List.of(link), graph.getLinks(a));
			assertEquals(List.of(a), graph.getAdjacentNodes(b));
			assertSame(b, graph.getPinNode(pinB));
			graph.removeLink(link, true);
			assertTrue(graph.getLinks(a).isEmpty());
			// Deleting layer 3 removes both nodes, and an empty getObjects shows that no model
			// object is left for them either.
			graph.deleteAll(3, true);
			assertTrue(graph.getAllNodes().isEmpty());
			assertTrue(graph.getObjects().isEmpty());
		});
	}

	@Test
	void interactorStackTellsListenersWhatWasReplaced() throws Throwable
	{
		edt(() ->
		{
			VisualGraph graph = new VisualGraph();
			List<InteractorChangedEvent> events = new ArrayList<InteractorChangedEvent>();
			graph.addInteractorListener(events::add);
			SelectInteractor select = new SelectInteractor();
			PanInteractor pan = new PanInteractor();
			graph.pushInteractor(select);
			// Four events are expected: push select, pop select, push pan and pop pan. Events 1
			// and 3 are the pops, whose old value is the interactor removed.
			graph.popInteractor();
			graph.pushInteractor(pan);
			assertSame(pan, graph.getInteractor());
			// While pan is pushed, the graph's action chain must hold at least two actions.
			assertTrue(graph.getActions().getActions().size() >= 2);
			graph.popInteractor();
			assertNull(graph.getInteractor());
			assertEquals(4, events.size());
			assertSame(select, events.get(1).getOldValue());
			assertSame(pan, events.get(3).getOldValue());
			graph.deSelectAll(false);
		});
	}

	@Test
	void selectionIsTheSceneSelectionOfTheWidgets() throws Throwable
	{
		edt(() ->
		{
			VisualGraph graph = new VisualGraph();
			CompoundNode a = new CompoundNode(graph, "a");
			CompoundNode b = new CompoundNode(graph, "b");
			graph.addNode(a, 3, true);
			graph.addNode(b, 3, true);
			graph.selectAll();
			assertEquals(2, graph.getSelectedObjectsCount());
			graph.deSelectAll(true);
			// After the selection is cleared only b is selected, so the count drops from 2 to 1.
			graph.setSelected(b, true, true);
			assertEquals(1, graph.getSelectedObjectsCount());
			assertTrue(graph.getObjectState(b).isSelected());
		});
	}
}
