/*
 * Callback that receives a NavigationEvent whenever the navigation position changes.
 */
package com.velsano.nms.component.topo.event;

public interface NavigationListener extends java.util.EventListener
{
    public void onPositionChanged (NavigationEvent e);
}
