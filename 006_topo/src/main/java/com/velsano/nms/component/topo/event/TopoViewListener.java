/*
 * Callback that receives a TopoViewEvent when the view changes.
 */
package com.velsano.nms.component.topo.event;

public interface TopoViewListener extends java.util.EventListener
{

    public void onViewChanged (TopoViewEvent evt);
}
