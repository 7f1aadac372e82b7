package com.velsano.nms.component.topo.view.listener;

/**
 * Listener notified when a pre-change is done.
 */
public interface PreChgDoneListener {

    /**
     * doSth:<br>
     * doing sth.
     *
     * @param b - Boolean
     */
    void doSth(boolean b);
    
}
