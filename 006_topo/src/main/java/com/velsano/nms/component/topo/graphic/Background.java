/*
 * An image widget placed at the origin of a view, sized either to the image's own dimensions or to
 * an explicit width and height.
 */
package com.velsano.nms.component.topo.graphic;

import com.velsano.nms.util.visualgraph.widget.GeneralImage;

import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;

public class Background extends GeneralImage
{

    public Background (View view, Image image)
    {
        // Each anonymous Component serves only as the ImageObserver argument needed to query the
        // image's width and height.
        this (view, image, image.getWidth (new Component()
        {

            private static final long serialVersionUID = 1L;
        }), image.getHeight (new Component()
        {

            private static final long serialVersionUID = 1L;
        }));
    }

    public Background (View view, Image image, int width, int height)
    {
        super (view, image, new Rectangle (0, 0, width, height));
    }
}
