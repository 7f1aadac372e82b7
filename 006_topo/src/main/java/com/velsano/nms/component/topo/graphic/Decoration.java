package com.velsano.nms.component.topo.graphic;

/**
 * Decoration Element, it is associated with an other element.
 *
 */
public interface Decoration {

    /**
     * The owner is the element this decoration is attached to.
     */
    public void setOwner(com.velsano.nms.component.topo.graphic.Element owner);
}
