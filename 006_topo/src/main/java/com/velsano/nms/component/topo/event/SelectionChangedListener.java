/*
 * Callback that receives a SelectionChangedEvent when a selection changes.
 */
package com.velsano.nms.component.topo.event;

public interface SelectionChangedListener extends java.util.EventListener
{

    public void onSelectionChanged (SelectionChangedEvent evt);
}
