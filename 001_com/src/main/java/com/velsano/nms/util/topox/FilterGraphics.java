package com.velsano.nms.util.topox;

import java.awt.Graphics;
import java.awt.Point;

/**
 * A Graphics that draws through another one (g) at a scale. The links paint their colour lines
 * on g directly, with the end points passed through scalePoint, so the lines stay one device
 * pixel wide at any zoom.
 */
public abstract class FilterGraphics extends Graphics {

    /**
     * The Graphics drawn on, in device coordinates.
     */
    public Graphics g;

    protected double scale;

    protected FilterGraphics(Graphics g, double scale) {
        this.g = g;
        this.scale = scale;
    }

    /**
     * The point (x, y) of this Graphics in the coordinates of g.
     */
    public Point scalePoint(int x, int y) {
        return new Point((int) Math.round(x * scale), (int) Math.round(y * scale));
    }
}
