/*
 * A graph scene specialised for topology maps. Nodes, links and one background are placed on fixed
 * layers, and nodes and links are also tracked in parallel lists for counting and indexing.
 * Selection is read from the underlying scene and either classified into nodes, links and pins or
 * summarised as none, single or multiple. The view subscribes to its own selection-change
 * notifications and re-broadcasts each one as a SelectionChangedEvent. Keyboard accelerators bind
 * single keys to zoom, fit, scroll and select-all.
 */
package com.velsano.nms.component.topo.graphic;

import com.velsano.nms.component.topo.event.SelectionChangedEvent;
import com.velsano.nms.component.topo.event.SelectionChangedListener;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.util.visualgraph.action.accelerator.FitToSizeAccelerator;
import com.velsano.nms.util.visualgraph.action.accelerator.IdentityAccelerator;
import com.velsano.nms.util.visualgraph.action.accelerator.ScrollDownAccelerator;
import com.velsano.nms.util.visualgraph.action.accelerator.ScrollLeftAccelerator;
import com.velsano.nms.util.visualgraph.action.accelerator.ScrollRightAccelerator;
import com.velsano.nms.util.visualgraph.action.accelerator.ScrollUpAccelerator;
import com.velsano.nms.util.visualgraph.action.accelerator.SelectAllAccelerator;
import com.velsano.nms.util.visualgraph.action.accelerator.ZoomInAccelerator;
import com.velsano.nms.util.visualgraph.action.accelerator.ZoomOutAccelerator;
import com.velsano.nms.util.visualgraph.widget.AbstractLink;
import com.velsano.nms.util.visualgraph.widget.VisualGraph;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

import org.netbeans.api.visual.model.ObjectSceneEvent;
import org.netbeans.api.visual.model.ObjectSceneEventType;
import org.netbeans.api.visual.model.ObjectSceneListener;
import org.netbeans.api.visual.model.ObjectState;

public class View extends VisualGraph implements ObjectSceneListener
{
	/**
	 * These layer indices are passed to the superclass add and delete calls, with the background
	 * on 0, links on 2 and nodes on 3.
	 */
	public static final int BACKGROUND_LAYER = 0;
	public static final int DECORATION_LAYER = 1;
	public static final int LINK_LAYER = 2;
	public static final int NODE_LAYER = 3;

	/**
	 * These are the values returned by getSelectionMode, chosen to differ from the layer numbers.
	 */
	public static final int NONE_SELECTION = 10;
	public static final int SINGLE_SELECTION = 11;
	public static final int MULTIPLE_SELECTION = 12;

	protected EventListenerList m_ListenerList = new EventListenerList();
	protected Background m_Background = null;
	/**
	 * These lists hold the nodes and links added through this class, in insertion order, and back
	 * the count and index methods.
	 */
	protected Vector<Node> m_Nodes = new Vector<Node>();
	protected Vector<Link> m_Links = new Vector<Link>();

	public View()
	{
		this.setFont(UIManager.getFont("Label.font", ResourceManager.getLocale()));
		// Only selection changes are subscribed, which is why the other listener callbacks below
		// have empty bodies.
		addObjectSceneListener(this, new ObjectSceneEventType[]
		{
			ObjectSceneEventType.OBJECT_SELECTION_CHANGED
		});
	}

	protected void initAccelerators()
	{
		addAccelerator(new IdentityAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_I, 0));
		addAccelerator(new FitToSizeAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_F, 0));
		addAccelerator(new ZoomOutAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_U, 0));
		addAccelerator(new ZoomInAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_Z, 0));
		addAccelerator(new SelectAllAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, InputEvent.CTRL_MASK));
		addAccelerator(new ScrollUpAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP, 0));
		addAccelerator(new ScrollDownAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, 0));
		addAccelerator(new ScrollRightAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT, 0));
		addAccelerator(new ScrollLeftAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT, 0));
	}

	public void addSelectionChangedListener(SelectionChangedListener listener)
	{
		m_ListenerList.add(SelectionChangedListener.class, listener);
	}

	public void removeSelectionChangedlListener(SelectionChangedListener listener)
	{
		m_ListenerList.remove(SelectionChangedListener.class, listener);
	}

	public void fireSelectionChangedEvent(SelectionChangedEvent e)
	{
		// Listeners run on the calling thread, in the order getListeners returns them, while the
		// list's monitor is held.
		synchronized (this.m_ListenerList)
		{
			EventListener[] listeners = m_ListenerList.getListeners(SelectionChangedListener.class);
			for (int i = 0; i < listeners.length; i++)
			{
				SelectionChangedListener listener = (SelectionChangedListener) listeners[i];
				listener.onSelectionChanged(e);
			}
		}
	}
    
	public void addNode(Node node)
	{
		super.addNode(node, NODE_LAYER, true);
		m_Nodes.addElement(node);
	}

	public void addNode(Node node, int x, int y)
	{
		// The location is set before the node is added to the node layer.
		node.setLocation(x, y);
		super.addNode(node, NODE_LAYER, true);
		m_Nodes.addElement(node);
	}

	public void addLink(Link link)
	{
		super.addLink(link, LINK_LAYER, true);
		m_Links.addElement(link);
	}

	public int getNodeCount()
	{
		return m_Nodes.size();
	}

	public int getLinkCount()
	{
		return m_Links.size();
	}

	public Node getNodeAt(int index)
	{
		// An index outside 0..getNodeCount()-1 throws ArrayIndexOutOfBoundsException from
		// Vector.elementAt.
		return m_Nodes.elementAt(index);
	}

	public Link getLinkAt(int index)
	{
		return m_Links.elementAt(index);
	}

	public void removeNode(Node node)
	{
		super.removeNode(node, true);
		m_Nodes.remove(node);
	}

	public void removeLink(Link link)
	{
		super.removeLink(link, true);
		m_Links.remove(link);
	}

	public void removeAllNodes()
	{
		super.deleteAll(NODE_LAYER, true);
		m_Nodes.removeAllElements();
	}

	public void removeAllLinks()
	{
		super.deleteAll(LINK_LAYER, true);
		m_Links.removeAllElements();
	}

	/**
	 * Clears every layer, including the background, and resets the tracked lists and background
	 * reference to match.
	 */
	public void removeAll()
	{
		super.deleteAll(true);
		m_Nodes.removeAllElements();
		m_Links.removeAllElements();
		m_Background = null;
	}

	public void setBackground(Background background)
	{
		// Only one background is kept, so the previous one is removed before the new one goes onto
		// layer 0.
		if (m_Background != null)
		{
			super.removeObject(m_Background, true);
		}
		m_Background = background;
		super.addObject(background, BACKGROUND_LAYER, true);
	}

	public void removeBackground()
	{
		// Deletes everything on layer 0, not only the tracked background object.
		super.deleteAll(BACKGROUND_LAYER, true);
		m_Background = null;
	}

	public Background getBackgroundImage()
	{
		return m_Background;
	}

	public int getSelectionMode()
	{
		// A count of 0 gives NONE_SELECTION, 1 gives SINGLE_SELECTION, and 5 gives
		// MULTIPLE_SELECTION.
		int count = super.getSelectedObjectsCount();
		if (count == 0)
		{
			return NONE_SELECTION;
		}
		else if (count == 1)
		{
			return SINGLE_SELECTION;
		}
		else
		{
			return MULTIPLE_SELECTION;
		}
	}

	public ElementSet getSelectedElements()
	{
		// Builds a new set on each call, and any selected object that is not a Node, Link or Pin
		// is left out.
		ElementSet result = new ElementSet();

		Set objects = super.getSelectedObjects();
		for (Iterator items = objects.iterator(); items.hasNext();)
		{
			Object graphic = items.next();
			if (graphic instanceof Node)
			{
				result.addNode((Node) graphic);
			}
			else if (graphic instanceof Link)
			{
				result.addLink((Link) graphic);
			}
			else if (graphic instanceof Pin)
			{
				result.addPin((Pin) graphic);
			}
		}
		return result;
	}
    
	public ElementSet getLinksConnectedWith(Node node)
	{
		ElementSet result = new ElementSet();

		// The superclass may return other AbstractLink types, but only Link instances are copied
		// into the result.
		List<AbstractLink> objects = super.getLinks(node);

		int i = 0, size = objects.size();
		for (i = 0; i < size; i++)
		{
			Object graphic = objects.get(i);
			if (graphic instanceof Link)
			{
				result.addLink((Link) graphic);
			}
		}
		return result;
	}

	@Override
	public void objectAdded(ObjectSceneEvent arg0, Object arg1)
	{

	}

	@Override
	public void objectRemoved(ObjectSceneEvent arg0, Object arg1)
	{

	}

	@Override
	public void objectStateChanged(ObjectSceneEvent arg0, Object arg1, ObjectState arg2, ObjectState arg3)
	{

	}

	@Override
	public void selectionChanged(ObjectSceneEvent arg0, Set<Object> arg1, Set<Object> arg2)
	{
		// Both selection sets are discarded, so listeners receive only the source view and must
		// call getSelectedElements to see what changed.
		this.fireSelectionChangedEvent(new SelectionChangedEvent(this));
	}

	@Override
	public void highlightingChanged(ObjectSceneEvent arg0, Set<Object> arg1, Set<Object> arg2)
	{

	}

	@Override
	public void hoverChanged(ObjectSceneEvent arg0, Object arg1, Object arg2)
	{

	}

	@Override
	public void focusChanged(ObjectSceneEvent arg0, Object arg1, Object arg2)
	{

	}
}
