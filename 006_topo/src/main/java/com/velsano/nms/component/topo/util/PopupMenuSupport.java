package com.velsano.nms.component.topo.util;

/**
 * Lets a component supply the factory for its popup menus.
 */
public interface PopupMenuSupport
{
    /**
     * Returns the popup menu factory.
     *
     * @return PopupMenuFactory
     */
    public PopupMenuFactory getPopupMenuFactory();
}
