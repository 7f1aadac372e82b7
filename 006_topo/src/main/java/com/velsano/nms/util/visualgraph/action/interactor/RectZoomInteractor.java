package com.velsano.nms.util.visualgraph.action.interactor;

import com.velsano.nms.util.visualgraph.util.GraphUtilities;
import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.widget.Widget;

/**
 * Base of the rectangle zooms: the user drags a rectangle on the scene; when the button is
 * released the graph is zoomed and the interactor leaves the graph's interactor stack.
 */
public abstract class RectZoomInteractor extends Interactor
{
	/**
	 * The new zoom factor for a rectangle (scene coordinates) dragged while the given part of the
	 * graph (view pixels) is visible.
	 */
	protected abstract double computeZoom(double zoom, Rectangle sceneRect, Dimension visible);

	protected WidgetAction createSceneAction(VisualGraph graph)
	{
		return new RectAction(graph);
	}

	protected class RectAction extends WidgetAction.LockedAdapter
	{
		protected VisualGraph m_Graph;
		protected Point m_Start;
		protected Widget m_Rubber;

		RectAction(VisualGraph graph)
		{
			m_Graph = graph;
		}

		protected boolean isLocked()
		{
			return m_Start != null;
		}

		public State mousePressed(Widget widget, WidgetMouseEvent event)
		{
			if (event.getButton() != MouseEvent.BUTTON1)
			{
				return State.REJECTED;
			}
			m_Start = widget.convertLocalToScene(event.getPoint());
			m_Rubber = new Widget(m_Graph);
			m_Rubber.setBorder(BorderFactory.createDashedBorder(Color.BLACK, 4, 4));
			m_Rubber.setPreferredBounds(new Rectangle(m_Start.x, m_Start.y, 0, 0));
			m_Graph.getInteractionLayer().addChild(m_Rubber);
			return State.createLocked(widget, this);
		}

		public State mouseDragged(Widget widget, WidgetMouseEvent event)
		{
			if (m_Start == null)
			{
				return State.REJECTED;
			}
			m_Rubber.setPreferredBounds(rect(m_Start, widget.convertLocalToScene(event.getPoint())));
			m_Graph.validate();
			return State.createLocked(widget, this);
		}

		public State mouseReleased(Widget widget, WidgetMouseEvent event)
		{
			if (m_Start == null)
			{
				return State.REJECTED;
			}
			Rectangle r = rect(m_Start, widget.convertLocalToScene(event.getPoint()));
			m_Start = null;
			m_Graph.getInteractionLayer().removeChild(m_Rubber);
			zoomTo(m_Graph, r);
			// The stack is changed after this event, not while the scene dispatches it.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					if (m_Graph.getInteractor() == RectZoomInteractor.this)
					{
						m_Graph.popInteractor();
					}
				}
			});
			return State.CONSUMED;
		}
	}

	protected static Rectangle rect(Point a, Point b)
	{
		return new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(a.x - b.x), Math.abs(a.y - b.y));
	}

	/**
	 * Zooms the graph for the rectangle and centres the rectangle in the visible part.
	 */
	public void zoomTo(VisualGraph graph, Rectangle sceneRect)
	{
		Dimension visible = new Dimension(400, 300);
		JScrollPane pane = GraphUtilities.findScrollPane(graph);
		if (pane != null && pane.getViewport().getWidth() > 0)
		{
			visible = pane.getViewport().getExtentSize();
		}
		graph.setZoom(computeZoom(graph.getZoomFactor(), sceneRect, visible));
		if (graph.getView() != null)
		{
			double zoom = graph.getZoomFactor();
			Point center = graph.convertSceneToView(new Point((int) sceneRect.getCenterX(), (int) sceneRect.getCenterY()));
			Rectangle target = new Rectangle(center.x - visible.width / 2, center.y - visible.height / 2, visible.width,
				visible.height);
			graph.getView().scrollRectToVisible(target);
		}
	}
}
