package com.velsano.nms.util.topox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A multi-link drawn through a list of waypoints, given in absolute
 * coordinates. Arcs are not supported when waypoints are set.
 */
public abstract class LinkPoly extends LinkMulti {
    /**
     * Waypoints of the link.
     */
    private Point[] nodes = new Point[1];
    /**
     * Number of nodes
     */
    private int nbNodes = 0;

    /*
     * DRAWING
     */

    /**
     * Constructor only meant to be used by a derivating class.
     */
    protected LinkPoly(Component source, int sourceDir, int sourceStub,
                       Component destination, int destDir, int destStub, Color[] colors) {
        super(source, sourceDir, sourceStub, destination, destDir, destStub, colors);
    }

    /**
     * We redefine the minimum size, keeping the default size if there is
     * no nodes.
     * <BR> Otherwise the inset rectangle covering the nodes is also taken into
     * account.
     */
    public Dimension getMinimumSize() {
        // If there is no nodes, we use the default method
        if (nbNodes == 0)
            return getSize();
        // Create an inset rectangle with the nodes
        Dimension d = getSize();
        // With waypoints present, checkInset has set inset to their bounding box.
        Rectangle r = new Rectangle(inset);
        // grow widens each side by half the channel count; 6 colors add 3 pixels per side, 6 in
        // total.
        r.grow(colors.length / 2, colors.length / 2);
        // The result is never smaller than the current size.
        r.width = Math.max(r.width, d.width);
        r.height = Math.max(r.height, d.height);
        return new Dimension(r.width, r.height);
    }

    /**
     * Recalculates the shape rectangle when modifications are done.
     */
    private void checkInset() {
        // Without waypoints there is no inset.
        if (nbNodes == 0) {
            inset = null;
            return;
        }
        // Starts as a zero-size rectangle at the first waypoint and is enlarged to cover the rest.
        // The end nodes are not included.
        inset = new Rectangle(nodes[0]);
        for (int i = 1; i < nbNodes; i++)
            inset.add(nodes[i]);
    }

    /*
     * ADDING AND REMOVING
     */

    /**
     * Adds a waypoint to the polyline, forcing it to be bent.
     *
     * @param insert Absolute AWT point where a bend is needed
     * @param index  The position where the node is inserted. If out of range,
     *               set it to last position.
     */
    public void addWaypoint(Point insert, int index) {
        // Copy previous array
        Point[] newNodes = new Point[nbNodes + 1];

        // If out of range, set coordinate to last position
        if (index < 0 || index > nbNodes)
            index = nbNodes;

        // Copy the part of the original array which preceds
        System.arraycopy(nodes, 0, newNodes, 0, index);
        // Add a copy of the new coordinate, so that the argument is not shared
        newNodes[index] = new Point(insert);
        // Copy the end of the array
        System.arraycopy(nodes, index, newNodes, index + 1, nbNodes - index);

        // The count goes up only after both copies, which rely on the old count.
        nbNodes++;

        // Update the array
        nodes = newNodes;
        // Update the shape
        checkInset();
    }

    /**
     * Replaces an old waypoint with another.
     *
     * @param p     Absolute AWT point where a bend is needed
     * @param index The position of the node to be replaced. Out of range
     *              indexes are simply ignored (do nothing)
     */
    public void replaceWaypoint(Point p, int index) {
        // Nothing to do if index is out of range
        if (index < 0 || index >= nbNodes)
            return;
        // Replaces the old waypoint with the new value
        nodes[index] = new Point(p);
        // Update the shape
        checkInset();
    }

    /**
     * Removes the waypoint of a polyLine.
     *
     * @param index The position of the node to be removed. If out of
     *              range, we arbitrarily remove the last node.
     */
    public void removeWaypoint(int index) {
        // A smaller array
        Point[] p = new Point[nbNodes - 1];
        // If <CODE>index</CODE> is out of range, remove the last coordinate
        if (index < 0 || index >= nbNodes)
            index = nbNodes - 1;

        // Copies while removing the point to the new array
        System.arraycopy(nodes, 0, p, 0, index);
        // Shifts the waypoints after index down by one slot.
        System.arraycopy(nodes, index + 1, p, index, nbNodes - index - 1);
        // Update the nb of nodes
        nbNodes--;

        // Update the array
        nodes = p;
        // Update the shape
        checkInset();
    }

    /**
     * Returns a copy of the polyline nodes.
     */
    public Point[] getWaypoints() {
        // Only the array is new; the Point objects are the stored ones. With no waypoints the
        // array is empty.
        Point[] p = new Point[nbNodes];
        System.arraycopy(nodes, 0, p, 0, nbNodes);
        return p;
    }

    /**
     * Returns the number of virtual nodes used to create the line.
     */
    public int getWaypointsNumber() {
        return nbNodes;
    }

    /**
     * Removes all bends in the polyLink and turns it into direct.
     */
    public void removeAllWaypoints() {
        // Allocate a new block of memory
        nodes = new Point[1];
        // A one-slot array with a zero count, as at construction. checkInset then clears inset.
        nbNodes = 0;
        // Update the shape
        checkInset();
    }

    // Unit offsets for each side, indexed by NORTH, SOUTH, EAST, WEST
    private static final int lookupH[] = {0, 0, 1, -1};
    /**
     * Indexed by the NORTH, SOUTH, EAST and WEST constants below. y grows downward, so NORTH is
     * -1.
     */
    private static final int lookupV[] = {-1, 1, 0, 0};

    /**
     * Draws a bend in a polylink, provided the three points correspond to a
     * normal Cartesian bend.
     *
     * @param p1 origin of the bend
     * @param p2 bend vertex
     * @param p3 end of the bend
     */
    protected void paintBend(Graphics g, Point p1, Point p2, Point p3) {
        // side(a, vertex) names the side of the vertex on which a lies, with ties counted as
        // vertical, so each arm below points back toward its neighbour.
        int side1 = side(p1, p2);
        int side2 = side(p3, p2);
        // When both neighbours lie on the same side there is no corner to fill.
        if (side1 == side2)
            return;
        // Bend from one side ..
        Point pp1 = new Point(p2);
        int ncolors = colors.length;
        // Arms are ncolors pixels long, more than the half-width clip below, so the clipped square
        // is fully covered. With 6 colors the arms are 6 long and the clip is 6 x 6 around the
        // vertex.
        pp1.translate(lookupH[side1] * ncolors, lookupV[side1] * ncolors);
        Point pp2 = p2;
        // ... to the other
        Point pp3 = new Point(p2);
        pp3.translate(lookupH[side2] * ncolors, lookupV[side2] * ncolors);

        // Draw the bend as a square, clipped to the area around the vertex
        if (unscaleRainbow && g instanceof FilterGraphics) {
            FilterGraphics fg = (FilterGraphics) g;
            // Vertex in scaled coordinates
            Point l = getLocation();
            // The vertex is made relative to the component and then scaled, because the clip is
            // set on the underlying Graphics in device coordinates.
            Point new_p2 = fg.scalePoint(p2.x - l.x, p2.y - l.y);
            // Creates a new clip area, exactly of the desired size
            Rectangle clip = fg.g.getClipBounds();

            Rectangle shapeClip = new Rectangle(new_p2);
            shapeClip.grow(ncolors / 2, ncolors / 2);
            fg.g.setClip(shapeClip);
            // super.paintSquare is LinkMulti's, so in beam mode the bend is drawn as beam
            // segments.
            super.paintSquare(g, pp1, pp2, pp3);

            // Reset the clip for the FilterGraphics
            fg.g.setClip(clip);
        } else {
            Rectangle clip = g.getClipBounds();
            Rectangle shapeClip = new Rectangle(p2);
            shapeClip.grow(ncolors / 2, ncolors / 2);
            g.setClip(shapeClip);
            super.paintSquare(g, pp1, pp2, pp3);
            // Restores the previous clip.
            g.setClip(clip);
        }
    }

    /**
     * The values are the indexes into lookupH and lookupV.
     */
    private final static int NORTH = 0;
    private final static int SOUTH = 1;
    private final static int EAST = 2;
    private final static int WEST = 3;

    /**
     * Gets the side where p2 lies compared to p1, along the larger of the
     * x and y differences: NORTH, SOUTH, WEST or EAST.
     */
    private int side(Point p1, Point p2) {
        // The x-direction is largest value
        if (Math.abs(p2.x - p1.x) > Math.abs(p2.y - p1.y))
            return (p2.x > p1.x) ? WEST : EAST;
        else
            return (p2.y > p1.y) ? NORTH : SOUTH;
    }

    /**
     * Draws all the nodes of a path in the polyline.
     *
     * @param pn Last point draw in the line
     */
    private void paintNodes(Graphics g, Point pn) {
        // draws all the segments
        for (int i = 0; i < nbNodes - 1; i++) {
            // super.paintDirect draws one segment; this class's paintDirect would route it through
            // all the waypoints again.
            super.paintDirect(g, nodes[i], nodes[i + 1]);
            // The bend at nodes[i] uses the point before it. The last waypoint's bend is left to
            // the callers.
            paintBend(g, pn, nodes[i], nodes[i + 1]);
            pn = nodes[i];
        }
    }

    /**
     * Paints the simplest type of line: one directional segment,
     * going through the waypoints.
     */
    protected void paintDirect(Graphics g, Point p1, Point p2) {
        // If there is no nodes, we use the default method
        if (nbNodes == 0) {
            super.paintDirect(g, p1, p2);
            return;
        }
        // First the leg to the first waypoint, then the waypoint chain, then the last leg to p2.
        super.paintDirect(g, p1, nodes[0]);
        paintNodes(g, p1);
        super.paintDirect(g, nodes[nbNodes - 1], p2);
        // Draw the bends at the first and last nodes
        paintBend(g, p1, nodes[0], ((nbNodes == 1) ? p2 : nodes[1]));
        // With a single waypoint its bend was drawn just above; otherwise the last waypoint needs
        // its own.
        if (nbNodes > 1)
            paintBend(g, nodes[nbNodes - 2], nodes[nbNodes - 1], p2);
    }

    /**
     * Paints a right-angle line going through the waypoints.
     */
    protected void paintSquare(Graphics g, Point p1, Point p2, Point p3) {
        // If there is no nodes, we use the default method
        if (nbNodes == 0) {
            super.paintSquare(g, p1, p2, p3);
            return;
        }
        // Make the first bend dependently on the direction of the link
        Point pb = null;
        // Direction 1 leaves p1 vertically; any other value leaves it horizontally.
        int dir = getDirection();
        if (dir == 1)
            pb = new Point(p1.x, nodes[0].y);
        else
            pb = new Point(nodes[0].x, p1.y);
        // Draws the first branch
        super.paintSquare(g, p1, pb, nodes[0]);

        // Draws the nodes
        paintNodes(g, pb);

        // Bend of the last leg, towards the end point
        Point pe = null;
        // The last leg keeps the same orientation. With direction 1 it leaves the last waypoint
        // vertically, then turns toward p3.
        if (dir == 1)
            pe = new Point(nodes[nbNodes - 1].x, p3.y);
        else
            pe = new Point(p3.x, nodes[nbNodes - 1].y);
        // Draws the last leg
        super.paintSquare(g, nodes[nbNodes - 1], pe, p3);

        // Draw the bend at the last node
        paintBend(g, ((nbNodes == 1) ? pb : nodes[nbNodes - 2]), nodes[nbNodes - 1], pe);
    }

    /**
     * Paints a double right-angle line going through the waypoints.
     */
    protected void paintDoubleSquare(Graphics g, Point p1, Point p2, Point p3, Point p4) {
        // If there is no nodes, we use the default method
        if (nbNodes == 0) {
            super.paintDoubleSquare(g, p1, p2, p3, p4);
            return;
        }
        // Makes the first bends dependently on the direction of the link
        Point pb1 = null;
        Point pb2 = null;

        int dir = getDirection();
        // The cut ratio places the crossbar between p1 and the first waypoint. A ratio of 0.5 with
        // p1.y = 100 and nodes[0].y = 300 gives r = 200, and the cast truncates toward zero.
        double ratio = getCutRatio();

        if (dir == 1) {
            int r = (int) ((nodes[0].y - p1.y) * ratio) + p1.y;
            pb1 = new Point(p1.x, r);
            pb2 = new Point(nodes[0].x, r);
        } else {
            int r = (int) ((nodes[0].x - p1.x) * ratio) + p1.x;
            pb1 = new Point(r, p1.y);
            pb2 = new Point(r, nodes[0].y);
        }
        // Draws the first leg: p1-pb1-pb2-nodes[0]
        super.paintDoubleSquare(g, p1, pb1, pb2, nodes[0]);

        // Draws the nodes
        paintNodes(g, pb2);

        // Bends of the last leg, towards the end point
        Point pe1 = null;
        Point pe2 = null;
        if (dir == 1) {
            // The same ratio applies to the last leg, measured from the last waypoint toward p4.
            int r = (int) ((p4.y - nodes[nbNodes - 1].y) * ratio) + nodes[nbNodes - 1].y;
            pe1 = new Point(nodes[nbNodes - 1].x, r);
            pe2 = new Point(p4.x, r);
        } else {
            int r = (int) ((p4.x - nodes[nbNodes - 1].x) * ratio) + nodes[nbNodes - 1].x;
            pe1 = new Point(r, nodes[nbNodes - 1].y);
            pe2 = new Point(r, p4.y);
        }
        // Draws the last leg: nodes[nbNodes-1]-pe1-pe2-p4
        super.paintDoubleSquare(g, nodes[nbNodes - 1], pe1, pe2, p4);

        // Draw the bend at the last node
        paintBend(g, ((nbNodes == 1) ? pb2 : nodes[nbNodes - 2]), nodes[nbNodes - 1], pe1);
    }

    /**
     * Paints an arc line. Arcs are not supported when waypoints are set.
     */
    protected void paintArc(Graphics g, Point p1, Point p2) {
        // If there is no nodes, we use the default method
        if (nbNodes == 0) {
            super.paintArc(g, p1, p2);
            return;
        }
        // Arcs are not implemented in the linkPoly.
        System.err.println("Cannot draw arcs in polylink: " + this);
        // The arc is drawn between the end points and ignores the waypoints.
        super.paintArc(g, p1, p2);
    }
}
