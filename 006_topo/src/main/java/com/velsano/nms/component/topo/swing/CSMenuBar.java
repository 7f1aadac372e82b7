/*
 * A Swing menu bar that implements ContextListener, but its constructor and onContextChanged are
 * both empty.
 */
package com.velsano.nms.component.topo.swing;

import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;

import javax.swing.JMenuBar;

public class CSMenuBar extends JMenuBar implements ContextListener {
    public CSMenuBar() {
    }

    public void onContextChanged(ContextEvent e) {
    }
}
