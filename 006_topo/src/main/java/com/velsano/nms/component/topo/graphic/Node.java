/*
 * A graph node widget that is also an Element. Each node is built with its own default Pin and a
 * selection rim, shows its name as the widget label, and takes its icon from a classpath resource
 * or a URL. Renderers draw it through setRenderer, and state changes repaint the scene. Adding a
 * decoration is skipped when its class name already appears as the user object of an existing
 * IconDecoration.
 */
package com.velsano.nms.component.topo.graphic;

import com.velsano.nms.util.visualgraph.widget.CompoundNode;
import com.velsano.nms.util.visualgraph.widget.Vertex;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.JLabel;

import org.netbeans.api.visual.model.ObjectState;

/**
 * Logical node.
 *
 */
public class Node extends CompoundNode implements Element {

    public Node(View view) {
        this(view, "");
    }

    /**
     * Every node gets its own default Pin bound to the same view, and a SelectionRim used as its
     * border while it is selected.
     */
    public Node(View view, String name) {
        super(view, name);
        Pin pin = new Pin (view);
        setDefaultPin(pin);

        SelectionRim selectionBorder = new SelectionRim();
        setSelectedBorder(selectionBorder);
        super.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public String getID() {
        return "0";
    }

    /**
     * Renders at once with the scene as context, then validates the scene so that its layout
     * reflects the change; the renderer must be non-null.
     */
    public void setRenderer(ElementRenderer render) {
        m_Renderer = render;
        m_Renderer.render(getScene(), this);
        getScene().validate();

    }

    public ElementRenderer getRenderer() {
        return m_Renderer;
    }

    public void setName(String name) {
        super.setLabel(name);
    }

    public String getName() {
        return super.getLabel();
    }

    @Override
    public Pin getPinAt(int i) {
        return (Pin) super.getPinAt(i);
    }

    /**
     * Stored as the widget's preferred location, which the scene applies when it lays the widget
     * out.
     */
    public void setLocation(int x, int y) {
        setPreferredLocation(new Point(x, y));
    }

    /**
     * The string is first looked up as a classpath resource relative to this class, then parsed as
     * an absolute URL; if neither works, the method returns and the icon is left unchanged.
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

        // MediaTracker blocks until the image has fully loaded, so the widget receives its final
        // size; an interrupt ends the wait early and the image is set anyway.
        Image img = anchor.getToolkit().createImage(url);
        MediaTracker mt = new MediaTracker(anchor);
        mt.addImage(img, 0);
        try {
            mt.waitForID(0);
        } catch (InterruptedException ie) {
        }

        super.setImage(img);
    }

    /**
     * With scale fixed at 1, this returns an ARGB copy of the same size; the JLabel only serves as
     * the ImageObserver.
     */
    protected Image scaleImage(Image image) {
        JLabel label = new JLabel();
        double scale = 1;


        int width = new Double(image.getWidth(label) * scale).intValue();
        int height = new Double(image.getHeight(label) * scale).intValue();

        BufferedImage scaledImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = scaledImage.getGraphics();
        g.drawImage(image, 0, 0, width, height, label);

        return scaledImage;
    }

    /**
     * Repaints the whole scene after each state change, so that state-dependent drawing updates at
     * once.
     */
    @Override
    protected void notifyStateChanged(ObjectState previousState, ObjectState state) {
        super.notifyStateChanged(previousState, state);
        getScene().repaint();
    }

    @Override
    public void addDecoration(Vertex decorator, int position) {
        if (checkIsExisted(decorator)) {
            return;
        }
        super.addDecoration(decorator, position);
    }

    @Override
    public void addDecoration(Vertex decorator) {
        if (checkIsExisted(decorator)) {
            return;
        }
        super.addDecoration(decorator);
    }

    /**
     * Walks all decorations of the underlying node and returns true when any IconDecoration's user
     * object equals the decorator's fully qualified class name; decorations of other types, or
     * with a null user object, never match.
     */
    private boolean checkIsExisted(Vertex decorator){
        String userObject = decorator.getClass().getName();
        Vertex[] decors = getGeneralNode().getAllDecorations();
        for(Vertex decor:decors){
             if(decor instanceof IconDecoration) {
                final IconDecoration dec = (IconDecoration) decor;
                Object object = dec.getUserObject();
                if (object != null) {
                    if (object.equals(userObject)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected ElementRenderer m_Renderer = null;
}
