package com.velsano.nms.component.topo.notify;

import com.velsano.nms.platform.client.event.NotifyEvent;

/**
 * The common interface for the topology notify event handlers.
 * 
 * 
 */
public interface NotifyEventHandler {

    /**
     * The event handling entry.
     * 
     * <p>
     * Here, this interface doesn't specify the concrete implementation;
     * </p>
     * 
     * @param e
     *            the notify event container object;
     * @return true if the event is handled successfully; false otherwise;
     */
    public boolean handleNotifyEvent(NotifyEvent e);
}
