/*
 * Single-method listener interface through which TopoEvent instances are delivered.
 */
package com.velsano.nms.util.topox.event;

public interface TopoListener {

    void onTopoStatusChanged(TopoEvent event);
    
}
