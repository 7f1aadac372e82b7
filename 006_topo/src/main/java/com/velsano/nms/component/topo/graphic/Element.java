package com.velsano.nms.component.topo.graphic;

/**
 * Basic Graph Model for a symbol in the graph
 *
 */
public interface Element {
    /**
     * In every implementation shown here, this returns "0".
     */
    public String getID();
    /**
     * In the shown implementations, setting a renderer renders the element immediately.
     */
    public void setRenderer(ElementRenderer renderer);
}
