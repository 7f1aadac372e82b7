/*
 * Callback that receives ContextEvent notifications through onContextChanged.
 */
package com.velsano.nms.component.topo.event;

public interface ContextListener extends java.util.EventListener
{
    public void onContextChanged (ContextEvent evt);
}
