/*
 * A connection-point widget that is also an Element: Node creates one as its default pin, and Link
 * can join two pins. It takes its icon from a classpath resource or a URL, and a renderer set on
 * it draws it at once.
 */
package com.velsano.nms.component.topo.graphic;

import com.velsano.nms.util.visualgraph.widget.GeneralPin;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

public class Pin extends GeneralPin implements Element {

    public Pin(View view) {
        super(view);
    }

    /**
     * Renders with the scene as context, then both repaints and validates the scene; the renderer
     * must be non-null because render is called on it immediately.
     */
    public void setRenderer(ElementRenderer render) {
        m_Renderer = render;
        m_Renderer.render(getScene(), this);
        getScene().repaint();
        getScene().validate();

    }

    public ElementRenderer getRenderer() {
        return m_Renderer;
    }

    public String getID() {
        return "0";
    }

    /**
     * Resolved like Node.setIcon: classpath resource first, then absolute URL, returning without
     * change if both fail; the call blocks until the image has loaded.
     */
    public void setIcon(String image) {
        URL url = getClass().getResource(image);
        if (url == null) {
            try {
                url = new URL(image);
            } catch (Exception e) {
                return;
            }
        }
        Component anchor = new Component(){
            private static final long serialVersionUID = 1;

        };
        Image img = anchor.getToolkit().createImage(url);
        MediaTracker mt = new MediaTracker(anchor);
        mt.addImage(img, 0);
        try {
            mt.waitForID(0);
        } catch (InterruptedException ie) {
        }
        setImage(img);
    }

    private ElementRenderer m_Renderer;
}
