package com.velsano.nms.component.topo.graphic;

/**
 * PinRenderer is a super of pin's renderer.
 *
 */
public abstract class PinRenderer implements ElementRenderer {

    /**
     * Does nothing, so a subclass that does not override this leaves the pin unchanged.
     */
    public void render(Object context, Element element) {
    }
}
