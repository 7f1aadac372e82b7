package com.velsano.nms.util.topox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A link shape made of several sleeves (child links) drawn side by side
 * between 2 Nodes.
 * <BR> The link may also be drawn as a beam: oblique connections are drawn
 * at each end of every segment, with short stubs between the oblique and
 * the straight part.
 */
public abstract class LinkMulti extends LinkShape {
    /**
     * Number of Links composing the Link.
     */
    protected int nbChildren = 0;
    /**
     * Links composing the Link.
     */
    protected Link[] children = null;
    /**
     * The LinkMulti this link is a sleeve of, if any.
     */
    LinkMulti sleeve = null;
    /**
     * Sleeve's colors.
     */
    Color[] sleeveColors;
    /**
     * The number of channels unset between sleeves.
     */
    protected int linkGrap = 2;
    /**
     * Whether the link is drawn as a beam.
     */
    protected boolean isBeam = false;
    /**
     * The maximum length of the stubs of the beamed link.
     */
    protected int beamMaxStubLength = 10;
    /**
     * The maximum length of the oblic of the beamed link.
     */
    protected int beamMaxObliqLength = 40;

    /*
     * DRAWING THE LINKMULTI
     */

    /**
     * Constructor needed by extending class.
     */
    protected LinkMulti(Component source, int sourceDir, int sourceStub,
                        Component destination, int destDir, int destStub, Color[] colors) {
        super(source, sourceDir, sourceStub, destination, destDir, destStub, colors);
        // Remember initial colors
        this.sleeveColors = colors;
    }

    /*
     * ADDING AND REMOVING LINKS TO THE MULTILINK
     */

    /**
     * Inserts a link in the list. Throws if the link already belongs
     * to another multilink.
     */
    public synchronized void insert(Link link, int i) {
        // A link already in this multilink may be inserted again, so the same link can fill
        // several slots. remove() keeps its sleeve field while any copy remains.
        if (link.sleeve != null && link.sleeve != this)
            throw new RuntimeException("bad multillink insertion: " + link + " in " + this);

        // If empty list, we keep the default colors...
        if (nbChildren == 0)
            sleeveColors = colors;
        // Grow the array
        if (children == null) {
            // Starting capacity is 2, so the doubling below never multiplies a zero length.
            children = new Link[2];
        }
        if (nbChildren >= children.length) {
            // Capacity doubles when full: 2, 4, 8 and so on. Growth must come before the shift,
            // which writes one slot past the current count.
            Link[] newChildren = new Link[nbChildren * 2];
            System.arraycopy(children, 0, newChildren, 0, nbChildren);
            children = newChildren;
        }
        // A negative or too large index appends, as does an index equal to the count.
        if (i < 0 || i > nbChildren)
            i = nbChildren;
        // Shifts the tail right by one slot to open position i.
        System.arraycopy(children, i, children, i + 1, nbChildren - i);
        children[i] = link;
        nbChildren++;
        // Rebuilds colors from the children. The first insertion saved this link's own colors into
        // sleeveColors, so removing the last child can restore them.
        setColorArray();

        // Attach the link to this multilink
        link.sleeve = this;
    }

    /**
     * Inserts the link at the given index.
     */
    public void setLinks(int index, Link child) {
        // The argument order is the reverse of insert(link, index).
        insert(child, index);
    }

    /**
     * Returns the component set, with first Component coming first,
     * or null if no Link is in the list.
     */
    public synchronized Link[] getLinks() {
        // An empty list gives null, not an empty array.
        if (nbChildren == 0)
            return null;
        Link[] links = new Link[nbChildren];
        // The array is new, so callers cannot reorder the children, but the Link objects are
        // shared.
        System.arraycopy(children, 0, links, 0, nbChildren);
        return links;
    }

    /**
     * Removes a link from the list. If the link is no more in the list,
     * unsets its <CODE>sleeve</CODE> field.
     */
    public synchronized void remove(Link link) {
        for (int i = 0; i < nbChildren; i++)
            if (children[i] == link) {
                // Only the first occurrence is removed.
                System.arraycopy(children, i + 1, children, i, nbChildren - i - 1);
                nbChildren--;
                // Clears the vacated slot so the array holds no stale reference.
                children[nbChildren] = null;
                setColorArray();
                break;
            }
        // Check if needs to remove the sleeve property
        for (int i = 0; i < nbChildren; i++)
            if (children[i] == link) {
                return;
            }
        // Reached when no copy is left, including when the link was never in this list.
        link.sleeve = null;
    }

    /**
     * Removes all links.
     */
    public synchronized void removeAllLink() {
        for (int i = 0; i < nbChildren; i++) {
            // Each child is detached before it is dropped, so it can later be inserted into
            // another multilink.
            children[i].sleeve = null;
            children[i] = null;
        }
        nbChildren = 0;
        // With no children, setColorArray restores sleeveColors as the link's own colors.
        setColorArray();
    }

    /**
     * Sets the number of channels unset between sleeves.
     */
    public synchronized void setLinkGap(int linkGap) {
        this.linkGrap = linkGap;
        // The gap is part of the combined color array, so the array is rebuilt at once.
        setColorArray();
    }

    /**
     * Returns the number of channels unset between sleeves.
     */
    public synchronized int getLinkGap() {
        return linkGrap;
    }

    /*
     * BEAM PARAMETERS
     */

    /**
     * Sets whether the link is drawn as a beam (true) or not (false).
     */
    public void setBeam(boolean value) {
        isBeam = value;
    }

    /**
     * Returns true if the link is drawn as a beam, false otherwise.
     */
    public boolean isBeam() {
        return isBeam;
    }

    /**
     * Sets beam parameters (only active when the link is in beam mode).
     *
     * @param len     Maximum length of the beam's oblic.
     * @param stubLen Maximum stub length drawn after the beam's oblic.
     */
    public void setBeamProperty(int len, int stubLen) {
        setBeamMaxStubLength(stubLen);
        setBeamMaxObliqLength(len);
    }

    /**
     * Sets the maximum length of the stubs of the beamed link, in pixels.
     */
    public void setBeamMaxStubLength(int beamMaxStubLength) {
        this.beamMaxStubLength = beamMaxStubLength;
    }

    /**
     * Sets the maximum length of the oblic of the beamed link, in pixels.
     *
     * @see #setBeamProperty( int len, int stubLen )
     */
    public void setBeamMaxObliqLength(int beamMaxObliqLength) {
        this.beamMaxObliqLength = beamMaxObliqLength;
    }

    /**
     * Returns the maximum length of the stubs of the beamed link, in pixels.
     */
    public int getBeamMaxStubLength() {
        return beamMaxStubLength;
    }

    /**
     * Gets the maximum length of the oblic of the beamed link, in pixels.
     *
     * @see #setBeamProperty( int len, int stubLen )
     */
    public int getBeamMaxObliqLength() {
        return beamMaxObliqLength;
    }

    /*
     * PAINTING LINES (overridden)
     */

    /**
     * Paints the simplest type of line: one directional segment,
     * without bends.
     */
    protected void paintDirect(Graphics g, Point p1, Point p2) {
        // In beam mode paintSegment draws the whole segment, with fanned oblics at both ends.
        if (isBeam())
            paintSegment(g, p1, p2);
        else
            super.paintDirect(g, p1, p2);
    }

    /**
     * Paints a two-segment line.
     */
    protected void paintSquare(Graphics g, Point p1, Point p2, Point p3) {
        if (isBeam()) {
            paintSegment(g, p1, p2);
            paintSegment(g, p2, p3);
        } else {
            super.paintSquare(g, p1, p2, p3);
        }
    }

    /**
     * Paints a three-segment line.
     */
    protected void paintDoubleSquare(Graphics g, Point p1, Point p2, Point p3, Point p4) {
        if (isBeam()) {
            paintSegment(g, p1, p2);
            paintSegment(g, p2, p3);
            paintSegment(g, p3, p4);
        } else {
            super.paintDoubleSquare(g, p1, p2, p3, p4);
        }
    }

    /**
     * Paints an arc line. Arcs are not supported in beam mode.
     */
    protected void paintArc(Graphics g, Point p1, Point p2) {
        if (!isBeam()) {
            super.paintArc(g, p1, p2);
        } else {
            System.err.println("Cannot draw arcs in beam link: ");
            // After the warning the plain arc is drawn, and no beam.
            super.paintArc(g, p1, p2);
        }
    }

    /**
     * Draws a beamed segment between two points: sleeve segments from each
     * end to the oblic, the oblic itself, the stubs and the straight part.
     *
     * @param g  Graphics context in which to draw, assumed to include
     *           potential other translations than the Link's
     * @param p1 One end of the segment, in absolute coord.
     * @param p2 Ibid.
     */
    private void paintSegment(Graphics g, Point p1, Point p2) {
        // Get the shifting of this component
        Point l = getLocation();
        // Ends of the segment, relative to this component
        Point pm1 = new Point(p1.x - l.x, p1.y - l.y);
        Point pm4 = new Point(p2.x - l.x, p2.y - l.y);
        Point pm2, pm3;

        // Get dimensions of the rectangle spanned by the segment
        int height = Math.abs(pm4.y - pm1.y);
        int width = Math.abs(pm4.x - pm1.x);
        // Oblic maximum length
        int maxSl = getBeamMaxObliqLength();
        // Stub maximum length
        int bm_len = getBeamMaxStubLength();

        // Default, symmetric, beam angle: 20% of the box length
        int beam_len_x = Math.min((int) (width * 0.2), maxSl);
        // Each oblic spans 20% of the box, capped at the maximum oblic length. For a 300 x 100 box
        // with the defaults 40 and 10: beam_len_x = min(60, 40) = 40 and beam_len_y = 20.
        int beam_len_y = Math.min((int) (height * 0.2), maxSl);
        // Size of the part left between the two oblics
        int sm_width = width - beam_len_x * 2;
        int sm_height = height - beam_len_y * 2;
        // Stub end = oblic length + stub length, limited to half the remaining part
        int stub_len_x = beam_len_x + Math.min(bm_len, sm_width / 2);
        int stub_len_y = beam_len_y + Math.min(bm_len, sm_height / 2);
        // Equal coordinates give -1, but the beam and stub lengths on that axis are then 0, so the
        // sign has no effect.
        int sx = (pm1.x < pm4.x) ? 1 : -1;
        int sy = (pm1.y < pm4.y) ? 1 : -1;
        // Ends of the oblics
        pm2 = new Point(pm1.x + sx * beam_len_x, pm1.y + sy * beam_len_y);
        // pm3 mirrors pm2, measured back from the far end.
        pm3 = new Point(pm4.x - sx * beam_len_x, pm4.y - sy * beam_len_y);
        // Ends of the stubs
        Point pm5 = new Point(pm1.x + sx * stub_len_x, pm1.y + sy * stub_len_y);
        Point pm6 = new Point(pm4.x - sx * stub_len_x, pm4.y - sy * stub_len_y);

        // Transposes draws for colors
        int h = 0, v = 0;
        // Channels are stacked across the dominant direction: a mostly horizontal segment shifts
        // its channels in y, any other segment shifts them in x. Ties count as vertical.
        if (Math.abs(pm4.x - pm1.x) > Math.abs(pm4.y - pm1.y))
            h = 1;
        else
            v = 1;

        // Beam's Top
        int ncolors = colors.length;
        // Channel i is offset by i - middle pixels, so 5 colors give -2..2 and 4 colors give
        // -2..1.
        int middle = ncolors / 2;
        for (int i = 0; i < colors.length; i++)
            if (colors[i] != null) {
                g.setColor(colors[i]);
                Point offset = new Point(v * (i - middle), h * (i - middle));
                drawSolidSegment(g, pm5.x, pm5.y, pm6.x, pm6.y, offset);
                // drawSolidSegmentBeam shifts only the second point, so the channels fan out from
                // a single point at pm2 or pm3 to their spread positions at the stubs.
                drawSolidSegmentBeam(g, pm2.x, pm2.y, pm5.x, pm5.y, offset);
                drawSolidSegmentBeam(g, pm3.x, pm3.y, pm6.x, pm6.y, offset);
            }

        // The parts from the nodes to the oblics use sleeveColors rather than the combined array.
        ncolors = sleeveColors.length;
        middle = ncolors / 2;
        // Segments from nodes to beam: in boxes, but can't do anything about it
        for (int i = 0; i < sleeveColors.length; i++)
            if (sleeveColors[i] != null) {
                g.setColor(sleeveColors[i]);
                Point offset = new Point(v * (i - middle), h * (i - middle));
                // p1 - l equals pm1, and these segments end where the oblics start.
                drawSolidSegment(g, p1.x - l.x, p1.y - l.y, pm2.x, pm2.y, offset);
                drawSolidSegment(g, pm3.x, pm3.y, p2.x - l.x, p2.y - l.y, offset);
            }
    }

    /**
     * Draws the part of the beam from the oblic start to the stub's end:
     * a segment from (<code>x1</code>, <code>y1</code>) to
     * (<code>x2</code>, <code>y2</code>) shifted by <code>p</code>.
     * The offset is applied after scaling when the rainbow is unscaled.
     */
    protected void drawSolidSegmentBeam(Graphics g, int x1, int y1, int x2, int y2, Point p) {
        // Without FilterGraphics scaling the offset is added in component coordinates.
        if (!unscaleRainbow || !(g instanceof FilterGraphics))
            g.drawLine(x1, y1, x2 + p.x, y2 + p.y);
        else {
            FilterGraphics fg = (FilterGraphics) g;
            // Both ends are scaled first and the offset is added afterwards on the underlying
            // Graphics, so channel spacing stays one device pixel at any scale.
            Point orig = fg.scalePoint(x1, y1);
            Point end = fg.scalePoint(x2, y2);
            fg.g.drawLine(orig.x, orig.y, end.x + p.x, end.y + p.y);
        }
    }

    /*
     * COLORS OF THE LINK (overridden)
     */

    /**
     * Sets the colors, also for the sleeve array.
     */
    public synchronized void setColors(Color[] color) {

        // With children, colors is the combined array built from them, so only sleeveColors
        // changes here and colors is left as is.
        if (nbChildren != 0) {
            // With children, only the sleeve colors are set
            sleeveColors = new Color[color.length];
            System.arraycopy(color, 0, sleeveColors, 0, color.length);
            // The parent's combined array uses these sleeve colors, so it is rebuilt too.
            if (sleeve != null)
                sleeve.setColorArray();
            return;
        }
        // There is no children, we set the color of the array
        super.setColors(color);
        // Since the color has been changed, the parent's color needs to be updated.
        if (sleeve != null)
            sleeve.setColorArray();
    }

    /**
     * Returns the colors, also for the sleeve array.
     */
    public synchronized Color[] getColors() {
        // Without children this link's own colors are returned. With children a copy of
        // sleeveColors is returned, never the combined array, so a nested multilink gives its
        // sleeve colors to its parent.
        if (nbChildren == 0)
            return super.getColors();
        // Return a copy of the sleeve colors
        Color[] c = new Color[sleeveColors.length];
        System.arraycopy(sleeveColors, 0, c, 0, sleeveColors.length);
        return c;
    }

    /**
     * Composes the sleeves' colors into the colorArray.
     */
    private void setColorArray() {
        // If no sleeve, we just use the superclass method
        if (nbChildren == 0) {
            // With no children this goes through setColors, so the parent multilink, if any,
            // rebuilds as well.
            setColors(sleeveColors);
            return;
        }
        int linkGap = getLinkGap();
        // Get array size
        int size = (nbChildren - 1) * linkGap;
        for (int i = 0; i < nbChildren; i++)
            size += children[i].getColors().length;
        // Build the combined array, with linkGap empty channels between sleeves
        Color[] newArray = new Color[size];
        size = 0;
        for (int i = 0; i < nbChildren; i++) {
            Color[] color = children[i].getColors();
            System.arraycopy(color, 0, newArray, size, color.length);
            // The gap added after the last child is never written to.
            size += color.length + linkGap;
        }

        // Assigned directly because setColors, with children, only stores sleeveColors and would
        // leave colors unchanged.
        this.colors = newArray;
    }

}
