/*
 * An EventObject that records only its source, with no further data, to signal that a selection
 * changed.
 */
package com.velsano.nms.component.topo.event;

public class SelectionChangedEvent extends java.util.EventObject
{

    public SelectionChangedEvent (Object source)
    {
        super (source);
    }
}
