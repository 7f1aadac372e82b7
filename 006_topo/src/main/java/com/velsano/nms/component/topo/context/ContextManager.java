package com.velsano.nms.component.topo.context;

import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;
import com.velsano.nms.component.topo.view.TopoView;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

public class ContextManager {

    protected TopoView m_View = null;
    protected Context m_Context = null;
    protected EventListenerList m_ListenerList = new EventListenerList();
    
    /**
     * Constructor of <i>ContextManager</i>.
     */
    public ContextManager(TopoView view) {
        m_Context = new Context();
        m_View = view;
    }

    /**
     * Gets the context used for this topo view.
     * @return The context used for this topo view.
     */
    public Context getContext() {
        return m_Context;
    }

    /**
     * Sets value into the context used for this topo view with specify name.
     * @param name The name of the value.
     * @param value The value object.
     */
    public void putContextValue(String name, Object value) {
        // Storing a value fires no event. Callers must call fireContextChangedEvent themselves.
        m_Context.putValue(name, value);
    }

    /**
     * Gets value with specify name.
     * @param name The name of the value.
     */
    public Object getContextValue(String name) {
        return m_Context.getValue(name);
    }

    /**
     * Add a ContextListener into instance.
     * @param listener The ContextListener.
     */
    public void addContextListener(ContextListener listener) {
        // The same listener added twice is notified twice, and a null listener is ignored.
        m_ListenerList.add(ContextListener.class, listener);
    }
    
    /**
     * Removes the ContextListener from this instance.
     * @param listener The ContextLisnener to be removed.
     */
    public void removeContextListener(ContextListener listener) {
        m_ListenerList.remove(ContextListener.class, listener);
    }

    /**
     * Fires a ContextEvent.
     * @param e The ContextEvent.
     */
    public void fireContextChangedEvent(ContextEvent e) {
        // The listeners are copied into an array before dispatch, and add and remove lock the same
        // list, so registrations from other threads wait until dispatch ends. Listeners run on the
        // calling thread, and an exception from one stops the rest.
        synchronized(this.m_ListenerList) {
            EventListener[] listeners = m_ListenerList.getListeners(
                ContextListener.class);
            for (int i = 0; i < listeners.length; i++) {
                ContextListener listener  = (ContextListener) listeners[i];
                listener.onContextChanged(e);
            }
        }
    }
}
