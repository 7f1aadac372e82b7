package com.velsano.nms.util.topox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * Base class of the links drawn between two components.
 * It follows the moves of its source and target and recomputes its shape.
 *
 */
public abstract class LinkBase extends TPComponent {

  /** Creation status rate when the two edges are set. */
  private static final int OK = 0;
  /** Creation status rate when none of the edges are set. */
  private static final int BOTH = 2;
  /** Creation status rate when only one edge is set. */
  private static final int ONE = 1;
  /**
   * DefaultColor used by drawing methods in case colors are not defined
   * This shouldn't be changed because all links use the same one.
   * For modification please use setColors method.
   */
  static Color[] defaultColors = { Color.black};
  /**
   * Colors array ( number of color is used for spacing too )
   */
  protected Color[] colors = { Color.black};
  /**
   * Start component ( can be null )
   * Base component for begin point calculus
   */
  protected Component from;
  /**
   * Target component (/!\ can be null )
   * Base component for end point calculus
   */
  protected Component to;
  /**
   * First point for link drawing
   */
  protected Point begin = null;
  /**
   * Second point for link drawing
   */
  protected Point end = null;
  /**
   * Additional offsets ( perhaps obsolete )
   */
  protected Rectangle inset = null;
  /**
   * true if link is created and at least one edge is null
   */
  private boolean unplaced = true;
  /**
   * listenner
   */
  ComponentListener compListener = new LinkListener();
  /**
   * used to set the source offset
   */
  protected Point sourceOffset = new Point(0, 0);
  /**
   * used to set the target offset
   */
  protected Point targetOffset = new Point(0, 0);

  /**
   * checkEdges runs before any field is set. setListeners then computes the first shape, so begin
   * and end are set once this returns.
   */
  protected LinkBase(Component cFrom, int x1, int y1, Component cTo,
                           int x2, int y2, Color[] _colors) {
    checkEdges(cFrom, cTo);

    sourceOffset = new Point(x1, y1);
    targetOffset = new Point(x2, y2);
    from = cFrom;
    to = cTo;
    colors = _colors;
    unplaced = (cFrom == null) || (cTo == null);
    setListeners(true);

    addMouseListener(new LinkClickListener());
  }

  /**
   * Define the color array for this link
   */
  public synchronized void setColors(Color[] _colors) {
    // The array is copied, so later changes to the caller's array do not affect this link.
    colors = new Color[_colors.length];
    System.arraycopy(_colors, 0, colors, 0, _colors.length);
  }

  /**
   * return a copy of the colors
   */
  public Color[] getColors() {
    Color[] colorize = new Color[colors.length];
    System.arraycopy(colors, 0, colorize, 0, colors.length);
    return colorize;
  }

  /**
   * Recalculate the shape according to begin and end/
   */
  protected void setShape() {
    int nullCount = (from == null ? 1 : 0) + (to == null ? 1 : 0);
    Point tmpBegin, tmpEnd;
    Point tmpSourceOffset = getSourceOffset();
    Point tmpTargetOffset = getTargetOffset();
    // Begin is the source location plus sourceOffset, plus the anchor when the source is
    // Connectable. End follows the same rule with the target.
    if (from != null) {
      tmpBegin = from.getLocation();
      tmpBegin.translate(tmpSourceOffset.x, tmpSourceOffset.y);
      if (from instanceof Connectable) {
        Point pt = ( (Connectable) from).getAnchor(this);
        tmpBegin.translate(pt.x, pt.y);
      }
    }
    else {
      // Without a source, begin is fixed once at the link's location inset by colors.length, e.g.
      // location (10,10) with one color gives (11,11).
      if (begin == null) {
        begin = getLocation();
        begin.translate(colors.length, colors.length);
      }
      tmpBegin = begin;
    }
    if (to != null) {
      tmpEnd = to.getLocation();
      tmpEnd.translate(tmpTargetOffset.x, tmpTargetOffset.y);
      if (to instanceof Connectable) {
        Point pt = ( (Connectable) to).getAnchor(this);
        tmpEnd.translate(pt.x, pt.y);
      }
    }
    else {
      // Without a target, end is fixed once near the opposite corner, and a zero size is treated
      // as 100x100. Example: location (10,10), size 50x50, one color gives end (58,58).
      if (end == null) {
        Dimension size = getSize();
        if (size.width == 0 && size.height == 0) {
          size = new Dimension(100, 100);
        }
        // Corrigate the shape
        end = getLocation();
        end.translate(size.width - 1 - colors.length,
                      size.height - 1 - colors.length); // (-1) as bounds start at 0
      }
      tmpEnd = end;
    }
    begin = tmpBegin;
    end = tmpEnd;

    // Bounds cover begin..end, padded by colors.length on each side plus 1 pixel, so the example
    // above maps back to (10,10,50,50): 47+1+2 = 50.
    Rectangle b = new Rectangle(tmpBegin.x, tmpBegin.y, 0, 0);
    b.add(tmpEnd);
    if (inset != null) {
      b.add(inset);
    }
    // Marks the old area dirty before the bounds move.
    repaint();
    super.setBounds(b.x - colors.length,
                    b.y - colors.length,
                    b.width + 1 + colors.length * 2,
                    b.height + 1 + colors.length * 2);
  }

  /**
   * Similar to Component.setBounds. In order to manage arising feature.
   */
  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    // BOTH falls through to ONE: with no edges, begin and end are cleared so setShape rebuilds
    // both from the new bounds. With both edges set, the given bounds stand until the next
    // setShape.
    switch ( (from == null ? 1 : 0) + (to == null ? 1 : 0)) {
      case OK:
        return;
      case BOTH:
        begin = null;
        end = null;
      case ONE:
    }
    setShape();
  }

  /**
   * return link source point.
   */
  public Point getSourcePoint() {
    // Returns a copy, so callers cannot move the link's point.
    return new Point(begin);
  }

  /**
   * return link target point
   */
  public Point getTargetPoint() {
    return new Point(end);
  }

  /**
   * Override Component.getPreferredSize
   */
  public Dimension getPreferredSize() {
    return getMinimumSize();
  }

  /**
   * Override Component.getMinimimSize
   */
  public Dimension getMinimumSize() {
    return getSize();
  }

  /**
   * Override Component.getMaximumSize
   */
  public Dimension getMaximumSize() {
    return getMinimumSize();
  }

  /**
   * checks if edges are compatibles/
   * Nothing is checked while one of them is null (an unplaced link).
   */
  protected void checkEdges(Component cFrom, Component cTo) {
    // With both edges set: if both have parents, the parents must match; the edges must
    // differ; and the link must share the source's parent.
    if (cFrom == null || cTo == null) {
      return;
    }

    if (cFrom.getParent() != null && cTo.getParent() != null &&
        cFrom.getParent() != cTo.getParent()) {
      throw new RuntimeException("Cannot link two sibbling components " +
                                 cFrom + " and " + cTo);
    }
    if (cFrom == cTo) {
      throw new RuntimeException("Cannot link from and to same component " +
                                 cFrom);
    }
    if (getParent() != null && cFrom.getParent() != null &&
        getParent() != cFrom.getParent()) {
      throw new RuntimeException("Link is not brother of its edges " + this);
    }
  }

  public void setSource(final Component cFrom) {
    // Validated before any state changes, so a rejected source leaves the link untouched. The
    // listener and the Connectable notice move from the old source to the new one.
    checkEdges(cFrom, to);

    if (from != null) {
      from.removeComponentListener(compListener);
      if (from instanceof Connectable) {
        ( (Connectable) from).componentDisconnected(this);
      }
    }

    if (cFrom != null) {
      cFrom.addComponentListener(compListener);
      if (cFrom instanceof Connectable) {
        ( (Connectable) cFrom).componentConnected(this);
      }
    }
    from = cFrom;
    unplaced = (from == null) || (to == null);

    setShape();
  }

  public void setSourceOffset(Point _sourceOffset) {
    // The point is stored, not copied. Later changes to it show at the next setShape, and
    // getSourceOffset returns this same object.
    sourceOffset = _sourceOffset;
    setShape();
  }

  public void setTarget(Component cTo) {
    checkEdges(from, cTo);

    if (to != null) {
      to.removeComponentListener(compListener);
      if (to instanceof Connectable) {
        ( (Connectable) to).componentDisconnected(this);
      }
    }

    if (cTo != null) {
      cTo.addComponentListener(compListener);
      if (cTo instanceof Connectable) {
        ( (Connectable) cTo).componentConnected(this);
      }
    }

    to = cTo;
    unplaced = (from == null) || (to == null);

    setShape();
  }

  public void setTargetOffset(Point _targetOffset) {
    targetOffset = _targetOffset;
    setShape();
  }

  public Component getSource() {
    return from;
  }

  public Point getSourceOffset() {
    return sourceOffset;
  }

  public Component getTarget() {
    return to;
  }

  public Point getTargetOffset() {
    return targetOffset;
  }

  public void addNotify() {
    super.addNotify();
    // Edges are checked again because the link's parent is known only now.
    checkEdges(from, to);
    setListeners(true);
  }

  public void removeNotify() {
    super.removeNotify();
    setListeners(false);
  }

  // Static stuff

  static boolean interactive = true;
  static Vector list = new Vector();

  /**
   * Set the interaction mode and return the previous one.
   */
  public static synchronized boolean setInteractive(boolean newInteractive) {
    // Leaving interactive mode clears the list. A link joins it when an edge moves while
    // non-interactive, and turning the mode back on reattaches every listed link and recomputes
    // its shape.
    if (interactive == newInteractive) {
      return interactive;
    }
    boolean z = interactive;
    interactive = newInteractive;
    if (interactive) {
      Enumeration en = list.elements();
      while (en.hasMoreElements()) {
        ( (LinkBase) en.nextElement()).setListeners(true);
      }
    }
    else {
      list.removeAllElements();
    }
    return z;
  }

  static void stopListenning(LinkBase lmb) {
    list.addElement(lmb);
    lmb.setListeners(false);
  }

  void setListeners(boolean e) {
    synchronized (getTreeLock()) {
      if (e) {
        if (from != null) {
          // Remove then add, so the listener is never registered twice on one component.
          from.removeComponentListener(compListener);
          from.addComponentListener(compListener);
        }
        if (to != null) {
          to.removeComponentListener(compListener);
          to.addComponentListener(compListener);
        }
        // Repaints both the old and the new bounds around the reshape.
        repaint();
        setShape();
        repaint();
        
      }
      else {
        if (from != null) {
          from.removeComponentListener(compListener);
        }
        if (to != null) {
          to.removeComponentListener(compListener);
        }
      }
    }
  }

  public String toString() {
    return "LinkBase";
  }

  // Listener classes: ---------------------------------------------------------------------

  class LinkClickListener extends MouseAdapter implements java.io.Serializable {
    int clicks = 0;

    public void mouseClicked(MouseEvent e) {
      clicks++;
      if (isSelectable()) {
        setSelected(true);
      }
    }
  }

  /**
   * This listener on source and target of the link recomputes the shape
   * when they move.
   */
  class LinkListener extends ComponentAdapter implements java.io.Serializable {
    public void componentResized(ComponentEvent e) {
      // Resizes are followed only for Connectable edges. Other edges are placed by location alone,
      // which a resize does not change.
      if (e.getComponent() instanceof Connectable) {
        componentMoved(e);
      }
    }

    public void componentMoved(ComponentEvent em) {
      if (interactive) {
        repaint();
        setShape();
        repaint();
      }
      else {
        // In non-interactive mode the link detaches itself until setInteractive(true).
        stopListenning(LinkBase.this);
      }

    }
  }
}
