/*
 * Implemented by objects that supply a ToolBarFactory for building toolbars.
 */
package com.velsano.nms.component.topo.util;

public interface ToolBarSupport {
    ToolBarFactory getToolBarFactory();
}
