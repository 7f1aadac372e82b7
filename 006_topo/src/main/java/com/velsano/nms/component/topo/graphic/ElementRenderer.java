package com.velsano.nms.component.topo.graphic;

/**
 * ElementRenderer render a element
 *
 */
public interface ElementRenderer {
    /**
     * Link, Node and Pin pass their scene as the context.
     */
    public void render(Object context,Element element);
}
