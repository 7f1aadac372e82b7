/*
 * A polyline widget drawn in black whose points the user may both insert and remove, unlike Link,
 * which refuses point insertion and moves.
 */
package com.velsano.nms.component.topo.graphic;

import com.velsano.nms.util.visualgraph.widget.PolyLineWidget;

import java.awt.Color;
import java.awt.Point;

public class Bus extends PolyLineWidget
{

    public Bus (View view)
    {
        super (view);
        super.setForeground (Color.BLACK);
    }

    @Override
    public boolean allowsPointInsertion ()
    {
        return true;
    }

    @Override
    public boolean allowsPointRemoval ()
    {
        return true;
    }

    /**
     * The array is static and not final, so every Bus shares it and any reassignment is seen by
     * all of them.
     */
    protected static Point[] POINTS =
    {
        new Point (10, 10)
    };
}
