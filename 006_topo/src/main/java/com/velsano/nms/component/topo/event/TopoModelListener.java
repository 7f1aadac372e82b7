/*
 * Callback that receives each TopoModelEvent describing a model change.
 */
package com.velsano.nms.component.topo.event;

public interface TopoModelListener extends java.util.EventListener
{
    public void onModelChanged (TopoModelEvent evt);
}
