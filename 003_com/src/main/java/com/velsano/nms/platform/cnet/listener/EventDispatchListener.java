/*
 * Keeps a named list of ChannelListener objects and passes each ObjService to every one of them in
 * turn. Adding skips a listener already present, and removing skips one that is absent.
 * Broadcasting catches whatever a listener throws and logs it, so one failing listener does not
 * stop the others from being called.
 */
package com.velsano.nms.platform.cnet.listener;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.platform.cnet.ChannelListener;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public class EventDispatchListener {
    private Vector<ChannelListener> listeners;

    private String name;

    private Logger logger = LogFactory.getLogger("EventChannel");

    public EventDispatchListener(String name) {
        this.name = name;
        listeners = new Vector<ChannelListener>();
    }

    /**
     * Stores the given Vector itself, so later changes made through either this object or the
     * caller are seen by both.
     */
    public EventDispatchListener(String name, Vector<ChannelListener> listeners) {
        this.name = name;
        this.listeners = listeners;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    public void addChannelListener(ChannelListener l) {
        if (!this.listeners.contains(l))
        this.listeners.add(l);

    }

    public void removeChannelListener(ChannelListener l) {
        if (this.listeners.contains(l))
        this.listeners.remove(l);
    }

    /**
     * Returns the live Vector, not a copy, so changes to it alter who receives later broadcasts.
     */
    public Vector<ChannelListener> getListeners() {
        return listeners;
    }

    public void broadcastEvent(final ObjService data) {
        for (final ChannelListener channelListener : listeners) {
            try {
                logger.debug("Broadcast event to '" + channelListener.getClass()
                        + "'!");
                channelListener.ChannelChanged(data);

            } catch (Throwable e) {
                // After logging, the loop goes on to the next listener.
                logger.error(e);
            }
        }

    }

}
