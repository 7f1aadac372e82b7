package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.view.TopoView;

import javax.swing.JPopupMenu;

/**
 * Builds the context menu for a given topology view.
 */
public interface PopupMenuFactory
{
    /**
     * Creates a popup menu for a view.
     * @param view The current view
     * @return JPopupMenu
     */
    public JPopupMenu createPopupMenu(TopoView view);
}
