package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.event.NavigationEvent;
import com.velsano.nms.component.topo.event.NavigationListener;
import com.velsano.nms.component.topo.event.TopoViewEvent;
import com.velsano.nms.component.topo.view.TopoBrowser;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
 * Keeps a back/forward history of group IDs for one TopoBrowser, shows the chosen group in it and
 * tells navigation listeners about each move.
 */
public class NavigationController
{
    protected EventListenerList m_ListenerSet = new EventListenerList();
    protected NavigationQueue m_Queue = new NavigationQueue();
    protected TopoBrowser m_Browser = null;

    public NavigationController(TopoBrowser browser)
    {
        m_Browser = browser;
    }

    /**
     * Pushes the group ID token on the navigation queue.
     *
     * @param groupid The group ID.
     */
    public void push(String groupid)
    {
        // Uses view type 20, the same value goHome pushes.
        push(groupid, 20);
    }

    /**
     * Pushes the group ID token on the navigation queue.
     *
     * @param groupid The group ID.
     * @param viewType The type of the view.
     */
    public void push(String groupid, int viewType)
    {
        // A null group ID is ignored here, while NavigationQueue.push would throw for it.
        if (groupid != null)
        {
            // Push before reading peekPrevious: the push moves the current entry, so the previous
            // entry is the group shown before. If the group and view type equal the current entry,
            // the queue does not move and the old ID comes from the entry before it.
            m_Queue.push(groupid, viewType);

            displayTopo(groupid, viewType);

            // Event type 1 is also fired by goForward.
            NavigationEvent e = new
                NavigationEvent(1);
            e.setNewGroupID(groupid);

            NavigationToken token = m_Queue.peekPrevious();

            if (token != null)
            {
                e.setOldGroupID(token.getSymbolID());
            }

            fireNavigationEvent(e);
        }
    }

    /**
     * Removes a token from the navigation queue.
     *
     * @param groupid The group ID.
     */
    public void remove(String groupid)
    {
        m_Queue.remove(groupid);
    }

    /**
     * Changes the view to home page.
     */
    public void goHome()
    {
        // Home is always group "0" with view type 20, fired as event type 4.
        String groupid = "0";
        m_Queue.push(groupid, 20);

        displayTopo(groupid, 20);

        NavigationEvent e = new NavigationEvent(4);
        e.setNewGroupID(groupid);

        NavigationToken token = m_Queue.peekPrevious();

        if (token != null)
        {
            e.setOldGroupID(token.getSymbolID());
        }

        fireNavigationEvent(e);
    }

    /**
     * Changes the view to a parent group.
     *
     * @param groupid the group ID.
     * @param viewType The type of the view.
     */
    public void goUpward(String groupid, int viewType)
    {
        if (groupid != null)
        {
            // The old ID must be read before the push moves the current entry. The queue must hold
            // a current entry, since peek returns null on an empty queue.
            String oldID = m_Queue.peek().getSymbolID();

            m_Queue.push(groupid, viewType);

            displayTopo(groupid, viewType);

            NavigationEvent e = new NavigationEvent(3);
            e.setNewGroupID(groupid);
            e.setOldGroupID(oldID);

            fireNavigationEvent(e);
        }
    }

    /**
     * Changes the view to a forward component.
     */
    public void goForward()
    {
        // next returns null when there is nothing ahead; then nothing is shown and no event fires.
        NavigationToken token = m_Queue.next();

        if (token != null)
        {
            String groupid = token.getSymbolID();

            displayTopo(groupid, token.getViewType());

            NavigationEvent e = new
                NavigationEvent(1);
            e.setNewGroupID(groupid);

            // After a forward step, the entry just left is the previous one.
            e.setOldGroupID(m_Queue.peekPrevious().getSymbolID());

            fireNavigationEvent(e);
        }
    }

    /**
     * Changes the view to a backward component.
     */
    public void goBackward()
    {
        // previous returns null at the start of the history; then nothing happens.
        NavigationToken token = m_Queue.previous();

        if (token != null)
        {
            String groupid = token.getSymbolID();

            displayTopo(groupid, token.getViewType());

            NavigationEvent e = new
                NavigationEvent(2);
            e.setNewGroupID(groupid);

            // After a backward step, the entry just left is the next one, so the old ID comes from
            // there.
            NavigationToken token2 = m_Queue.peekNext();
            if (token2 != null)
            {
                e.setOldGroupID(token2.getSymbolID());
            }

            fireNavigationEvent(e);
        }
    }

    /**
     * The browser is updated first, because notifyViews reads the group ID back from the browser.
     */
    protected void displayTopo(String groupid, int viewType)
    {
        getTopoBrowser().showTopo(groupid, viewType);

        notifyViews();
    }

    public TopoBrowser getTopoBrowser()
    {
        return m_Browser;
    }

    protected void notifyViews()
    {
        // The ID comes from what the browser now shows, not from the requested group ID.
        String groupid = m_Browser.getSymbolData().getSymbolID();
        TopoViewEvent e = new
            TopoViewEvent(m_Browser, 1);
        e.setParameter(groupid);
        TopoController.getInstance().fireViewChangedEvent(e);
    }

    /**
     * Whether the forward opreation is avaliable.
     *
     * @return
     */
    public boolean canForward()
    {
        return m_Queue.canForward();
    }

    /**
     * Whether the backward opration is available.
     *
     * @return TRUE if the opration can be done, FALSE otherwise.
     */
    public boolean canBackward()
    {
        return m_Queue.canBackward();
    }

    /**
     * Adds a navigation listener.
     *
     * @param listener
     */
    public void addNavigationListener(NavigationListener listener)
    {
        m_ListenerSet.add(NavigationListener.class, listener);
    }

    /**
     * Removes a navigation listener.
     *
     * @param listener
     */
    public void removeNavigationListener(NavigationListener listener)
    {
        m_ListenerSet.remove(NavigationListener.class, listener);
    }

    /**
     * Clears the navigation queue.
     */
    public void clearQueue()
    {
        m_Queue.clearQueue();
    }

    protected void fireNavigationEvent(NavigationEvent e)
    {
        synchronized (m_ListenerSet)
        {
            // getListeners returns an array, so listeners may add or remove themselves during the
            // loop.
            EventListener [] listeners = m_ListenerSet.getListeners(NavigationListener.class);

            for (int i = 0; i < listeners.length; i++)
            {
                NavigationListener listener = (NavigationListener) listeners[i];
                listener.onPositionChanged(e);
            }
        }
    }
}
