/*
 * A dockable tool bar that implements ContextListener; both its constructor and its
 * onContextChanged handler have empty bodies.
 */
package com.velsano.nms.component.topo.swing;

import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;
import com.velsano.nms.platform.client.ui.toolbar.JDockableToolBar;

public class CSToolBar extends JDockableToolBar implements ContextListener {
    public CSToolBar() {
    }

    public void onContextChanged(ContextEvent e) {
    }
}
