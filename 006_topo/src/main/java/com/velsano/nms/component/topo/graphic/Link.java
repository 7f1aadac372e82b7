/*
 * A link widget between two Nodes or two Pins, drawn with a 2-pixel pink border; its route stays
 * fixed because point insertion and point moves are refused.
 */
package com.velsano.nms.component.topo.graphic;

import com.velsano.nms.util.visualgraph.widget.GeneralLink;

import java.awt.Color;
import java.awt.Cursor;

/**
 * Logical link.
 *
 */
public class Link extends GeneralLink implements Element {

    /**
     * Only the node-to-node form sets a hand cursor; links made between pins keep the default
     * cursor.
     */
    public Link(View view, Node from, Node to) {
        super(view, from, to);

        setBorderWidth(2.0f);
        setBorderUpColor(Color.pink);
        super.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public Link(View view, Pin source, Pin target) {
        super(view, source, target);

        setBorderWidth(2.0f);
        setBorderUpColor(Color.pink);
    }

    @Override
    public boolean allowsPointInsertion() {
        return false;
    }

    @Override
    public boolean allowsPointMove(int index) {
        return false;
    }

    public String getID() {
        return "0";
    }

    /**
     * Stores the renderer, renders at once with the scene as context, then repaints the scene; the
     * renderer must be non-null because render is called on it immediately.
     */
    public void setRenderer(ElementRenderer renderer) {
        m_Renderer = renderer;
        m_Renderer.render(getScene(), this);
        getScene().repaint();
    }

    public ElementRenderer getRenderer() {
        return m_Renderer;
    }

    protected ElementRenderer m_Renderer = null;
}
