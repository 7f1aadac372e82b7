/*
 * A MouseListener that also reports whether it is currently enabled to handle events.
 */
package com.velsano.nms.component.topo.event;

import java.awt.event.MouseListener;

public interface MouseEventHandler extends MouseListener
{

    public boolean isHandlerEnabled ();
}
