/*
 * Wraps a topology View in a scrolling pane, gives it a tinted backdrop and one mouse action, and
 * exposes zoom commands that delegate to the View. Double-clicks and right-button releases on the
 * view become ClickEvent and PopupEvent objects built from the current selection. These events go
 * to whichever adapters were registered through the setters. When no adapter is set, the gesture
 * is rejected so other actions can still handle it. The position of the last popup shown is kept
 * so callers can find where the menu was opened.
 */
package com.velsano.nms.component.topo.graphic;

import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.event.ClickAdapter;
import com.velsano.nms.platform.client.event.ClickEvent;
import com.velsano.nms.platform.client.event.PopupEvent;
import com.velsano.nms.platform.client.event.PopupMenuAdapter;
import com.velsano.nms.util.visualgraph.view.GraphScrollPane;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;

public class Scene extends GraphScrollPane
{
	/**
	 * Null until setPopupMenuAdapter is called, and while null every right-button release is
	 * rejected.
	 */
	protected PopupMenuAdapter	m_PopupMenuAdapter	= null;
	protected ClickAdapter		m_ClickAdapter		= null;
	/**
	 * Set only when a popup is actually shown, in view coordinates, so it stays null until the
	 * first popup appears.
	 */
	protected Point				m_LastPopupPosition	= null;

	public Scene()
	{
		this(new View());
	}

	public Scene(View view)
	{
		super(view);
		// initScene calls getView(), so it must run after super(view). Being protected and called
		// from the constructor, an override runs before the subclass's own field initialisers.
		initScene();
	}

	protected void initScene()
	{
		getView().setBackground(new Color(200, 200, 240));
		// This action is attached to the view widget itself and handles double-clicks and
		// right-button releases there.
		getView().getActions().addAction(new CustomWidgetAction());
	}

	/**
	 * With no background set, a pane of 800x600 gives (0,0,800,600).
	 */
	public Rectangle getPreferredRegion()
	{
		View view = getView();
		Background back = view.getBackgroundImage();
		if (back != null)
		{
			return back.getPreferredBounds();
		}
		else
		{
			Dimension size = getSize();
			return new Rectangle(0, 0, size.width, size.height);
		}
	}

	public View getView()
	{
		return (View) super.getVisualGraph();
	}

	public Point getLastPopupPosition()
	{
		return m_LastPopupPosition;
	}

	public void zoom(double zoomFactor)
	{
		// The factor is absolute, not relative to the current zoom, and the change is animated.
		getView().getSceneAnimator().animateZoomFactor(zoomFactor);
	}

	public void zoomIn()
	{
		getView().zoomIn();
	}

	public void zoomOut()
	{
		getView().zoomOut();
	}

	public void zoomReset()
	{
		getView().zoomReset();
	}

	public void zoomFit()
	{
		Rectangle visibleRect = getVisibleRect();
		// The fit target is the visible area less 6 pixels in each dimension, the same allowance
		// getFitZoomFactor uses.
		getView().zoomFit(visibleRect.width - 6, visibleRect.height - 6);
	}

	/**
	 * Computes, without applying, the zoom that would fit every direct child widget of the view
	 * into the visible area, clamped to 0.3..3.0.
	 */
	public double getFitZoomFactor()
	{
		Rectangle visibleRect = getVisibleRect();
		int iRectWidth = visibleRect.width - 6;
		int iRectHeight = visibleRect.height - 6;
		// Seeding the union with a 1x1 rectangle at the origin means it always contains (0,0) and
		// never has zero width or height, so the divisions below never divide by zero.
		Rectangle rect = new Rectangle(0, 0, 1, 1);
		View view = getView();
		for (Widget widget : view.getChildren())
		{
			Rectangle b = widget.getBounds();
			if (b != null)
			{
				// Widget bounds are local to each widget, so they are converted to scene
				// coordinates before they are merged.
				rect = rect.union(widget.convertLocalToScene(b));
			}
		}
		Dimension dim = rect.getSize();
		// The smaller ratio wins so that both dimensions fit. For example, a 994x594 target over
		// 2000x500 content gives min(0.497, 1.188) = 0.497.
		double zf = Math.min((double) iRectWidth / dim.width, (double) iRectHeight / dim.height);
		// A ratio of 5.0 returns 3.0, and a ratio of 0.1 returns 0.3.
		if (zf > 3.0)
		{
			return 3.0;
		}
		else if (zf < 0.3)
		{
			return 0.3;
		}
		return zf;
	}

	public void setClickAdapter(ClickAdapter adapter)
	{
		m_ClickAdapter = adapter;
	}

	public void setPopupMenuAdapter(PopupMenuAdapter adapter)
	{
		m_PopupMenuAdapter = adapter;
	}

	private class CustomWidgetAction extends WidgetAction.Adapter
	{
		/**
		 * REJECTED lets other actions on the view process the event, while CONSUMED stops it.
		 */
		public State mouseClicked(Widget widget, WidgetMouseEvent e)
		{
			if (m_ClickAdapter == null)
			{
				return State.REJECTED;
			}
			if (e.getClickCount() != 2)
			{
				return State.REJECTED;
			}
			View view = getView();
			// The fallback target is the library scene of the clicked widget. It stays that way
			// only if the selection holds no node, pin or link.
			Object target = widget.getScene();
			ElementSet selectedObjects = view.getSelectedElements();
			// An empty selection is consumed without an event, so a double-click on blank space
			// notifies nobody.
			if (selectedObjects.isEmpty())
			{
				return State.CONSUMED;
			}
			// The priority is node, then pin, then link, and only the first element of the winning
			// kind is reported.
			if (selectedObjects.hasNodes())
			{
				target = selectedObjects.getNodeAt(0);
			}
			else if (selectedObjects.hasPins())
			{
				target = selectedObjects.getPinAt(0);
			}
			else if (selectedObjects.hasLinks())
			{
				target = selectedObjects.getLinkAt(0);
			}

			ClickEvent evt = new ClickEvent(this, ClickEvent.DOUBLE_CLICK, target);
			m_ClickAdapter.onClicked(evt);

			return State.CONSUMED;
		}

		public State mouseReleased(Widget widget, WidgetMouseEvent e)
		{
			if (m_PopupMenuAdapter == null)
			{
				return State.REJECTED;
			}
			if (e.getButton() != MouseEvent.BUTTON3)
			{
				return State.REJECTED;
			}
			View view = getView();
			JPopupMenu popup;
			PopupEvent evt = null;
			// getSelectionMode returns only the three constants handled below, so evt is always
			// set before setupPopupMenu.
			int modeSelection = view.getSelectionMode();
			switch (modeSelection)
			{
				case View.NONE_SELECTION:
					evt = new PopupEvent(this, PopupEvent.POPUP_AT_BLANK);
				break;
				case View.SINGLE_SELECTION:
					Object target = null;
					ElementSet selectedObjects = view.getSelectedElements();
					if (selectedObjects.hasNodes())
					{
						target = selectedObjects.getNodeAt(0);
					}
					else if (selectedObjects.hasPins())
					{
						target = selectedObjects.getPinAt(0);
					}
					else
					{
						// The link branch is taken whenever the single selected object is neither
						// a node nor a pin.
						target = selectedObjects.getLinkAt(0);
					}
					evt = new PopupEvent(this, PopupEvent.SINGLE_SELECTION);
					evt.setParameter(target);
				break;
				case View.MULTIPLE_SELECTION:
					ElementSet objects = view.getSelectedElements();
					evt = new PopupEvent(this, PopupEvent.MUTIPLE_SELECTION);
					// With several objects selected, the whole ElementSet is passed instead of a
					// single element.
					evt.setParameter(objects);
				break;
			}
			// The adapter builds the menu for this event, and a null result means no menu, so the
			// release is rejected.
			popup = m_PopupMenuAdapter.setupPopupMenu(evt);
			if (popup != null)
			{
				SecurityCenter.getInstance().validate((Container) popup);
				// The position is stored before showing so getLastPopupPosition reports where this
				// menu opened.
				m_LastPopupPosition = adjustPopupPosition(widget, e.getPoint());
				popup.show(view.getView(), m_LastPopupPosition.x, m_LastPopupPosition.y);
				return State.CONSUMED;
			}
			return State.REJECTED;
		}

		/**
		 * Converts a widget-local point to view coordinates by way of scene coordinates, because
		 * popup.show expects coordinates relative to the component it is shown on.
		 */
		protected Point adjustPopupPosition(Widget widget, Point pt)
		{
			org.netbeans.api.visual.widget.Scene scene = widget.getScene();
			Point point = scene.convertSceneToView(widget.convertLocalToScene(pt));
			return point;
		}
	}
}
