package com.velsano.nms.util.visualgraph.widget;

import com.velsano.nms.util.visualgraph.action.accelerator.Accelerator;
import com.velsano.nms.util.visualgraph.action.interactor.Interactor;
import com.velsano.nms.util.visualgraph.event.InteractorChangedEvent;
import com.velsano.nms.util.visualgraph.event.InteractorListener;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.model.ObjectScene;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;

/**
 * A graph scene over the NetBeans Visual Library. Widgets are added to numbered layers (a higher
 * number paints above a lower one); nodes, links and pins are their own model objects, so the
 * ObjectScene selection holds the widgets themselves.
 * <p>
 * Mouse input goes to the interactor on top of a stack (select, pan, rectangle zoom). While event
 * dispatching is on, nodes and links also pass their own mouse events to that interactor; while
 * it is off only the scene does, so a drag over a node pans or zooms instead of moving it.
 */
public class VisualGraph extends ObjectScene
{
	public static final double ZOOM_STEP = 1.25;
	public static final double MIN_ZOOM = 0.05;
	public static final double MAX_ZOOM = 20.0;

	protected List<LayerWidget> m_Layers = new ArrayList<LayerWidget>();
	protected LayerWidget m_InteractionLayer;
	protected List<LayerWidget> m_LinkLayers = new ArrayList<LayerWidget>();
	protected List<AbstractNode> m_Nodes = new ArrayList<AbstractNode>();
	protected List<AbstractLink> m_Links = new ArrayList<AbstractLink>();
	protected Stack<Interactor> m_Interactors = new Stack<Interactor>();
	protected EventListenerList m_InteractorListeners = new EventListenerList();
	protected List<Accelerator> m_Accelerators = new ArrayList<Accelerator>();
	protected boolean m_EventDispatching = true;
	protected WidgetAction m_DispatchAction = new DispatchAction();

	public VisualGraph()
	{
		m_InteractionLayer = new LayerWidget(this);
		addChild(m_InteractionLayer);
		getActions().addAction(new AcceleratorAction());
	}

	/**
	 * The layer with the given number, created (with every lower one) on first use.
	 */
	public LayerWidget getLayer(int layer)
	{
		if (m_Layers.size() <= layer)
		{
			while (m_Layers.size() <= layer)
			{
				m_Layers.add(new LayerWidget(this));
				m_LinkLayers.add(new LayerWidget(this));
			}
			orderLayers();
		}
		return m_Layers.get(layer);
	}

	/**
	 * The links of a layer sit on a layer widget of their own: the scene lays its children out in
	 * list order, and a link needs the bounds of its ends, so every link part comes after every
	 * other part. They paint in number order all the same (see paintChildren).
	 */
	protected LayerWidget getLinkLayer(int layer)
	{
		getLayer(layer);
		return m_LinkLayers.get(layer);
	}

	protected void orderLayers()
	{
		List<LayerWidget> order = new ArrayList<LayerWidget>(m_Layers);
		order.addAll(m_LinkLayers);
		order.add(m_InteractionLayer);
		removeChildren();
		for (LayerWidget layer : order)
		{
			addChild(layer);
		}
	}

	/**
	 * Paints the layers in number order, the links of a layer over its other widgets.
	 */
	protected void paintChildren()
	{
		for (int i = 0; i < m_Layers.size(); i++)
		{
			if (m_Layers.get(i).isVisible())
			{
				m_Layers.get(i).paint();
			}
			if (m_LinkLayers.get(i).isVisible())
			{
				m_LinkLayers.get(i).paint();
			}
		}
		m_InteractionLayer.paint();
	}

	public LayerWidget getInteractionLayer()
	{
		return m_InteractionLayer;
	}

	public void addNode(AbstractNode node, int layer, boolean repaint)
	{
		getLayer(layer).addChild(node);
		m_Nodes.add(node);
		registerObject(node);
		if (node instanceof CompoundNode)
		{
			for (GeneralPin pin : ((CompoundNode) node).getPins())
			{
				registerObject(pin);
			}
		}
		refresh(repaint);
	}

	public void addLink(AbstractLink link, int layer, boolean repaint)
	{
		getLinkLayer(layer).addChild(link);
		m_Links.add(link);
		registerObject(link);
		refresh(repaint);
	}

	/**
	 * Adds a widget that is neither node nor link, such as a background image.
	 */
	public void addObject(Widget widget, int layer, boolean repaint)
	{
		getLayer(layer).addChild(widget);
		refresh(repaint);
	}

	/**
	 * Makes a widget a selectable model object of the scene.
	 */
	public void registerObject(Widget widget)
	{
		if (!isObject(widget))
		{
			addObject(widget, widget);
		}
		if (!widget.getActions().getActions().contains(m_DispatchAction))
		{
			widget.getActions().addAction(m_DispatchAction);
		}
	}

	public void removeNode(AbstractNode node, boolean repaint)
	{
		if (node instanceof CompoundNode)
		{
			for (GeneralPin pin : ((CompoundNode) node).getPins())
			{
				unregister(pin);
			}
		}
		m_Nodes.remove(node);
		removeWidget(node);
		refresh(repaint);
	}

	public void removeLink(AbstractLink link, boolean repaint)
	{
		m_Links.remove(link);
		removeWidget(link);
		refresh(repaint);
	}

	public void removeObject(Widget widget, boolean repaint)
	{
		if (widget instanceof AbstractNode)
		{
			removeNode((AbstractNode) widget, repaint);
			return;
		}
		if (widget instanceof AbstractLink)
		{
			removeLink((AbstractLink) widget, repaint);
			return;
		}
		removeWidget(widget);
		refresh(repaint);
	}

	protected void removeWidget(Widget widget)
	{
		unregister(widget);
		if (widget.getParentWidget() != null)
		{
			widget.removeFromParent();
		}
	}

	protected void unregister(Widget widget)
	{
		if (isObject(widget))
		{
			removeObject(widget);
		}
	}

	/**
	 * Removes every widget of one layer.
	 */
	public void deleteAll(int layer, boolean repaint)
	{
		if (layer >= m_Layers.size())
		{
			return;
		}
		List<Widget> children = new ArrayList<Widget>(m_LinkLayers.get(layer).getChildren());
		children.addAll(m_Layers.get(layer).getChildren());
		for (Widget widget : children)
		{
			removeObject(widget, false);
		}
		refresh(repaint);
	}

	/**
	 * Removes every widget of every layer.
	 */
	public void deleteAll(boolean repaint)
	{
		for (int i = 0; i < m_Layers.size(); i++)
		{
			deleteAll(i, false);
		}
		refresh(repaint);
	}

	protected void refresh(boolean repaint)
	{
		if (repaint)
		{
			validateGraph();
			repaint();
		}
	}

	/**
	 * Lays out every widget, also while the view is not shown (the scene then measures text on an
	 * off-screen image).
	 */
	public void validateGraph()
	{
		if (getGraphics() != null)
		{
			validate();
		}
		else
		{
			java.awt.Graphics2D g = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_ARGB)
				.createGraphics();
			validate(g);
			g.dispose();
		}
	}

	/**
	 * Every node in the order it was added.
	 */
	public List<AbstractNode> getAllNodes()
	{
		return new ArrayList<AbstractNode>(m_Nodes);
	}

	/**
	 * The nodes that layouts place: every node except lines such as a bus.
	 */
	public List<AbstractNode> getLayerNodes()
	{
		List<AbstractNode> result = new ArrayList<AbstractNode>();
		for (AbstractNode node : m_Nodes)
		{
			if (!(node instanceof PolyLineWidget))
			{
				result.add(node);
			}
		}
		return result;
	}

	/**
	 * The links with an end on the node or on one of its pins.
	 */
	public List<AbstractLink> getLinks(AbstractNode node)
	{
		List<AbstractLink> result = new ArrayList<AbstractLink>();
		for (AbstractLink link : m_Links)
		{
			if (link.getEndNode(link.getSourceEnd()) == node || link.getEndNode(link.getTargetEnd()) == node)
			{
				result.add(link);
			}
		}
		return result;
	}

	/**
	 * The nodes at the other end of the node's links.
	 */
	public List<AbstractNode> getAdjacentNodes(AbstractNode node)
	{
		Set<AbstractNode> result = new LinkedHashSet<AbstractNode>();
		for (AbstractLink link : getLinks(node))
		{
			AbstractNode source = link.getEndNode(link.getSourceEnd());
			AbstractNode target = link.getEndNode(link.getTargetEnd());
			AbstractNode other = source == node ? target : source;
			if (other != null && other != node)
			{
				result.add(other);
			}
		}
		return new ArrayList<AbstractNode>(result);
	}

	/**
	 * The node that holds the pin.
	 */
	public AbstractNode getPinNode(GeneralPin pin)
	{
		return pin.getOwner();
	}

	public int getSelectedObjectsCount()
	{
		return getSelectedObjects().size();
	}

	public void setSelected(Object object, boolean selected, boolean repaint)
	{
		Set<Object> selection = new HashSet<Object>(getSelectedObjects());
		if (selected)
		{
			selection.add(object);
		}
		else
		{
			selection.remove(object);
		}
		setSelectedObjects(selection);
		refresh(repaint);
	}

	public void deSelectAll(boolean repaint)
	{
		setSelectedObjects(Collections.emptySet());
		refresh(repaint);
	}

	public void selectAll()
	{
		Set<Object> selection = new HashSet<Object>(m_Nodes);
		selection.addAll(m_Links);
		selection.retainAll(getObjects());
		setSelectedObjects(selection);
		refresh(true);
	}

	// ---- zoom

	public void setZoom(double zoom)
	{
		setZoomFactor(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
		validateGraph();
	}

	public void zoomIn()
	{
		setZoom(getZoomFactor() * ZOOM_STEP);
	}

	public void zoomOut()
	{
		setZoom(getZoomFactor() / ZOOM_STEP);
	}

	public void zoomReset()
	{
		setZoom(1.0);
	}

	/**
	 * Zooms so that every node and link fits into width x height view pixels, and scrolls them
	 * into sight.
	 */
	public void zoomFit(int width, int height)
	{
		Rectangle content = getContentBounds();
		if (content == null || content.width <= 0 || content.height <= 0 || width <= 0 || height <= 0)
		{
			return;
		}
		setZoom(Math.min((double) width / content.width, (double) height / content.height));
		JComponent view = getView();
		if (view != null)
		{
			view.scrollRectToVisible(convertSceneToView(content));
		}
	}

	/**
	 * The union in scene coordinates of the nodes and links, or null when there are none.
	 */
	public Rectangle getContentBounds()
	{
		validateGraph();
		Rectangle result = null;
		List<Widget> widgets = new ArrayList<Widget>(m_Nodes);
		widgets.addAll(m_Links);
		for (Widget widget : widgets)
		{
			Rectangle bounds = widget.getBounds();
			if (bounds == null || widget.getScene() != this || widget.getParentWidget() == null)
			{
				continue;
			}
			bounds = widget.convertLocalToScene(bounds);
			result = result == null ? bounds : result.union(bounds);
		}
		return result;
	}

	// ---- interactors and accelerators

	public void addAccelerator(Accelerator accelerator)
	{
		m_Accelerators.add(accelerator);
	}

	public void addInteractorListener(InteractorListener listener)
	{
		m_InteractorListeners.add(InteractorListener.class, listener);
	}

	public Interactor getInteractor()
	{
		return m_Interactors.isEmpty() ? null : m_Interactors.peek();
	}

	public void pushInteractor(Interactor interactor)
	{
		Interactor old = getInteractor();
		if (old != null)
		{
			old.uninstall(this);
		}
		m_Interactors.push(interactor);
		interactor.install(this);
		fireInteractorChanged(old, interactor);
	}

	/**
	 * Removes the interactor on top; the one under it, if any, takes over.
	 */
	public Interactor popInteractor()
	{
		if (m_Interactors.isEmpty())
		{
			return null;
		}
		Interactor old = m_Interactors.pop();
		old.uninstall(this);
		Interactor current = getInteractor();
		if (current != null)
		{
			current.install(this);
		}
		fireInteractorChanged(old, current);
		return old;
	}

	protected void fireInteractorChanged(Interactor oldValue, Interactor newValue)
	{
		InteractorChangedEvent event = new InteractorChangedEvent(this, oldValue, newValue);
		for (InteractorListener listener : m_InteractorListeners.getListeners(InteractorListener.class))
		{
			listener.interactorChanged(event);
		}
	}

	public void setEventDispatching(boolean dispatching)
	{
		m_EventDispatching = dispatching;
	}

	/**
	 * Runs the accelerators on key presses that reach the scene.
	 */
	protected class AcceleratorAction extends WidgetAction.Adapter
	{
		public State keyPressed(Widget widget, WidgetKeyEvent event)
		{
			return runAccelerators(java.awt.event.KeyEvent.KEY_PRESSED, event);
		}

		public State keyReleased(Widget widget, WidgetKeyEvent event)
		{
			return runAccelerators(java.awt.event.KeyEvent.KEY_RELEASED, event);
		}

		public State keyTyped(Widget widget, WidgetKeyEvent event)
		{
			return runAccelerators(java.awt.event.KeyEvent.KEY_TYPED, event);
		}

		protected State runAccelerators(int type, WidgetKeyEvent event)
		{
			for (Accelerator accelerator : new ArrayList<Accelerator>(m_Accelerators))
			{
				if (accelerator.matches(type, event.getKeyCode(), event.getModifiers()))
				{
					accelerator.perform(VisualGraph.this);
					return State.CONSUMED;
				}
			}
			return State.REJECTED;
		}
	}

	/**
	 * Installed on every node, pin and link: passes their events to the current interactor while
	 * event dispatching is on.
	 */
	protected class DispatchAction implements WidgetAction
	{
		protected WidgetAction target(Widget widget)
		{
			Interactor interactor = getInteractor();
			if (!m_EventDispatching || interactor == null)
			{
				return null;
			}
			return interactor.getObjectAction(widget);
		}

		public State mouseClicked(Widget w, WidgetMouseEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.mouseClicked(w, e); }
		public State mousePressed(Widget w, WidgetMouseEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.mousePressed(w, e); }
		public State mouseReleased(Widget w, WidgetMouseEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.mouseReleased(w, e); }
		public State mouseEntered(Widget w, WidgetMouseEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.mouseEntered(w, e); }
		public State mouseExited(Widget w, WidgetMouseEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.mouseExited(w, e); }
		public State mouseDragged(Widget w, WidgetMouseEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.mouseDragged(w, e); }
		public State mouseMoved(Widget w, WidgetMouseEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.mouseMoved(w, e); }
		public State mouseWheelMoved(Widget w, WidgetMouseWheelEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.mouseWheelMoved(w, e); }
		public State keyTyped(Widget w, WidgetKeyEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.keyTyped(w, e); }
		public State keyPressed(Widget w, WidgetKeyEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.keyPressed(w, e); }
		public State keyReleased(Widget w, WidgetKeyEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.keyReleased(w, e); }
		public State focusGained(Widget w, WidgetFocusEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.focusGained(w, e); }
		public State focusLost(Widget w, WidgetFocusEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.focusLost(w, e); }
		public State dragEnter(Widget w, WidgetDropTargetDragEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.dragEnter(w, e); }
		public State dragOver(Widget w, WidgetDropTargetDragEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.dragOver(w, e); }
		public State dropActionChanged(Widget w, WidgetDropTargetDragEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.dropActionChanged(w, e); }
		public State dragExit(Widget w, WidgetDropTargetEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.dragExit(w, e); }
		public State drop(Widget w, WidgetDropTargetDropEvent e) { WidgetAction a = target(w); return a == null ? State.REJECTED : a.drop(w, e); }
	}
}
