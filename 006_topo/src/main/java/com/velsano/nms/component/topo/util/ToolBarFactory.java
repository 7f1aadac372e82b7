/*
 * Creates the toolbar shown for a given topology view.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.swing.CSToolBar;
import com.velsano.nms.component.topo.view.TopoView;

public interface ToolBarFactory {
    CSToolBar createToolBar(TopoView view);
}
