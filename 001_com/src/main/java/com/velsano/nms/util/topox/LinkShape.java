/*
 * Draws and hit-tests a link between two components as a straight, one-corner, two-corner, arc or
 * zigzag path, with one parallel line per entry in colors. After running the base setShape,
 * setShape works out corner1 and corner2 from begin, end, type, direction and cutRatio. paint and
 * containsImpl then read those points, so setShape must run before them for the corner types.
 * Optional Corner objects, made by cornerEnable, are repositioned by moveCorner each time setShape
 * runs while corners are enabled. All drawing goes through drawSolidSegment and drawSolidArc,
 * which apply per-colour offsets.
 */
package com.velsano.nms.util.topox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.File;

public abstract class LinkShape extends LinkBase {

  /**
   * Type codes select the path in setShape, paint and containsImpl; a value matching none of them
   * is painted and hit-tested as the direct path.
   */
  public static final int DIRECT = 1;
  public static final int SQUARE = 2;
  public static final int DOUBLE_SQUARE = 3;
  public static final int ARC = 4;
  public static final int ZIG = 5;
  /**
   * Direction codes are kept in linkDirection, apart from linkType, so VERTICAL sharing the value
   * 1 with DIRECT causes no clash.
   */
  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;

  /**
   * corner1 is computed for SQUARE and DOUBLE_SQUARE and corner2 only for DOUBLE_SQUARE; setShape
   * leaves both untouched for the other types. Points are in the parent's coordinates, like begin
   * and end.
   */
  protected Point corner1 = null;
  protected Point corner2 = null;

  /**
   * When true and the Graphics is a FilterGraphics, only the end points go through scalePoint,
   * while the per-colour offsets are added unscaled on the wrapped fg.g.
   */
  protected boolean unscaleRainbow = true;

  protected int linkDirection = HORIZONTAL;
  protected int linkType = DIRECT;
  /**
   * Fraction of the begin-to-end distance where a DOUBLE_SQUARE link turns; 0.5 puts the turn
   * halfway.
   */
  protected double cutRatio = 0.5;


  
  protected LinkShape(Component fromComp, int fromPos, int fromCon,
                      Component toComp,   int toPos,   int toCon,
                      Color[] colors) {
    super(fromComp, fromPos, fromCon, toComp, toPos, toCon, colors);
  }

  public void setShape() {
    super.setShape();

    int type = getType();
    int direction = getDirection();
    // The getters are read rather than the fields, so subclasses that override them decide the
    // shape.
    double cutRatio = getCutRatio();

    switch (type) {
      case SQUARE :
        if (direction == VERTICAL) {
          // Vertical first leg: from begin (10,20) to end (110,80) the corner is (10,80), so the
          // line runs down and then across.
          corner1 = new Point(begin.x, end.y);
        } else {
          // Horizontal first leg: the same ends give the corner (110,20), so the line runs across
          // and then down.
          corner1 = new Point(end.x, begin.y);
        }
        // moveCorner uses the Corner objects, which exist only after cornerEnable, so it is
        // guarded by cornerEnabled.
        if (cornerEnabled) { moveCorner(); }
        break;
      case DOUBLE_SQUARE :
        if (direction == VERTICAL) {
          // Example: begin (0,0), end (100,200), ratio 0.5 gives cornerY 100, so the corners are
          // (0,100) and (100,100). The cast truncates toward zero.
          int cornerY = (int)((double)(end.y - begin.y) * cutRatio) + begin.y;
          corner1 = new Point(begin.x, cornerY);
          corner2 = new Point(end.x, cornerY);
        } else {
          int cornerX = (int)((double)(end.x - begin.x) * cutRatio) + begin.x;
          corner1 = new Point(cornerX, begin.y);
          corner2 = new Point(cornerX, end.y);
        }
        if (cornerEnabled) { moveCorner(); }
        break;
      default :
        break;
    }
  }

  public void paint(Graphics g) {
    // The foreground colour only applies if nothing else is set; each paint helper switches the
    // colour per colors entry.
    g.setColor(getForeground());

    switch (getType()) {
      case SQUARE :
        paintSquare(g, begin, corner1, end);
        break;
      case DOUBLE_SQUARE :
        paintDoubleSquare(g, begin, corner1, corner2, end);
        break;
      case ARC :
        paintArc(g, begin, end);
        break;
      case ZIG :
        paintZig(g, begin, end);
        break;
      default :
        paintDirect(g, begin, end);
        break;
    }
  }

  public void setType(int type) { 
    linkType = type;
    // With corners shown, changeCorners rebuilds them (and reruns setShape through cornerEnable)
    // so the number of Corner objects added matches the new type.
    if (cornerEnabled) {
      changeCorners();
    } else {
      setShape();
    }
  }

  public int getType() { return linkType; }

  public void setDirection(int direction) { 
    linkDirection = direction;
    setShape();
  }

  public int getDirection() { return linkDirection; }

  /**
   * Only stores the ratio; the corner points move on the next setShape, for example through
   * setDirection or setType.
   */
  public void setCutRatio(double cutRatio) { 
    this.cutRatio = cutRatio;
  }

  public double getCutRatio() { return cutRatio; }


  public boolean contains(int x, int y) {
    return containsImpl(x, y);
  }
  
  /**
   * x and y are relative to this component; adding getLocation turns them into the parent
   * coordinates that begin, end and the corners use.
   */
  protected boolean containsImpl(int x, int y) {
    Point pos = getLocation();
    x += pos.x;
    y += pos.y;

    switch (getType()) {
      case SQUARE :
        return containsSegment(x,y,begin,corner1)
            || containsSegment(x,y,corner1,end);
      case DOUBLE_SQUARE :
        return containsSegment(x,y,begin,corner1)
            || containsSegment(x,y,corner1,corner2)
            || containsSegment(x,y,corner2,end);
      case ARC :
        // An arc link counts every point as inside.
        return true;
      case ZIG :
        Point p1;
        Point p2;
        // Mirrors paintZig: beyond an 80-pixel horizontal gap, 40-pixel stubs lead out of each end
        // with a slanted middle leg; otherwise one begin-to-end segment is tested.
        if (end.x - begin.x > 80) {
          p1 = new Point(begin.x + 40, begin.y);
          p2 = new Point(end.x - 40, end.y);
        } else if (begin.x - end.x > 80) {
          p1 = new Point(begin.x - 40, begin.y);
          p2 = new Point(end.x + 40, end.y);
        } else {
          p1 = begin;
          p2 = end;
        }
        return containsSlantSegment(x,y,begin,p1)
            || containsSlantSegment(x,y,p1,p2)
            || containsSlantSegment(x,y,p2,end);
      default :
        return containsSlantSegment(x,y,begin,end);
    }
  }

  /**
   * Builds a four-point polygon around the segment and tests the point against it. The half-width
   * is 5 below ten colours, else colors.length/2. Example from (0,0) to (100,100) with 5: (-5,0),
   * (0,-5), (105,100), (100,105).
   */
  private boolean containsSlantSegment(int x, int y, Point from, Point to) 
  {
    Polygon region = new Polygon();
    int adjust = (colors.length < 10) ? 5 : colors.length / 2;

    if (to.x >= from.x && to.y >= from.y) {
      region.addPoint(from.x - adjust, from.y);
      region.addPoint(from.x, from.y - adjust);
      region.addPoint(to.x + adjust, to.y);
      region.addPoint(to.x, to.y + adjust);
      return region.contains(x, y);
    } else if (to.x >= from.x && to.y <= from.y){
      region.addPoint(from.x, from.y + adjust);
      region.addPoint(from.x - adjust, from.y);
      region.addPoint(to.x, to.y - adjust);
      region.addPoint(to.x + adjust, to.y);
      return region.contains(x, y);
    } else {
      // Reached only when to lies left of from; swapping the ends makes to.x greater than from.x,
      // so the next call takes one of the first two branches and the recursion stops there.
      return containsSlantSegment(x, y, to, from);
    }
  }

  /**
   * Tests the bounding box of the two points, grown by colors.length/2+2 on every side, which
   * forms a band for axis-aligned legs. Example with 6 colours, (0,0) to (100,0): x from -5 up to
   * 105, y from -5 up to 5.
   */
  private boolean containsSegment(int x, int y, Point from, Point to) 
  {
    Rectangle pos = new Rectangle(from);
    pos.add(to);
    pos.grow(colors.length / 2 + 2, colors.length / 2 + 2);
    return pos.contains(x, y);
  }

  private boolean containsSegmentBias(int x, int y, Point from, Point to) 
  {
    if (from.y == to.y || from.x == to.x) {
      return containsSegment(x, y, from, to);
    }

    int a = (from.y - to.y) / (from.x - to.x);
    int b = from.y;
    int y2 = a * (x - from.x) + b;

    if (Math.abs(y2 - y) < colors.length + 10) return true; else return false;
  }

  protected void drawSolidSegment(
      Graphics g, int x1, int y1, int x2, int y2, Point grow) 
  {
    // A zero jog leaves the ends where grow puts them.
    drawSolidSegment(g, x1, y1, x2, y2, grow, new Point());
  }

  /**
   * Draws a solid line segment; when unscaleRainbow is set and the Graphics is a
   * FilterGraphics, the end points are scaled and drawn on the underlying Graphics.
   * Parameter:x1 - Start x coordinate
   * Parameter:y1 - Start y coordinate
   * Parameter:x2 - End x coordinate
   * Parameter:y2 - End y coordinate
   * Parameter:grow - Offset applied to both ends
   * Parameter:jog -  Move line ends in a number of pixels
   */
  protected void drawSolidSegment(
      Graphics g, int x1, int y1, int x2, int y2, Point grow, Point jog)
  {
    // grow moves both ends by the same amount. jog is added at the start and taken away at the
    // end, so a jog pointing along the line pulls both ends inward.
    if (unscaleRainbow && g instanceof FilterGraphics) {
      FilterGraphics fg = (FilterGraphics)g;
      Point start = fg.scalePoint(x1, y1);
      Point end = fg.scalePoint(x2, y2);
      fg.g.drawLine(start.x + grow.x + jog.x, start.y + grow.y + jog.y,
                    end.x + grow.x - jog.x, end.y + grow.y - jog.y);
    } else {
      g.drawLine(x1 + grow.x + jog.x, y1 + grow.y + jog.y,
                  x2 + grow.x - jog.x, y2 + grow.y - jog.y);
    }
  }

  protected void drawSolidArc(Graphics g,
      int x, int y, int width, int height, int startAngle, int arcAngle, Point grow) {
    // Width and height pass through the same scalePoint call as the origin before drawing on fg.g.
    if (unscaleRainbow && g instanceof FilterGraphics) {
      FilterGraphics fg = (FilterGraphics)g;
      Point start = fg.scalePoint(x, y);
      Point dimensions = fg.scalePoint(width, height);
      fg.g.drawArc(start.x + grow.x, start.y + grow.y, dimensions.x,
                   dimensions.y, startAngle, arcAngle);
    } else {
      g.drawArc(x + grow.x, y + grow.y, width, height, startAngle, arcAngle);
    }
  }

  protected void paintDirect(Graphics g, Point p1, Point p2) {
    // getLocation is subtracted because the points are parent coordinates and drawing is in this
    // component's space.
    Point pos = getLocation();
    // Colour i is offset by i-cnt across the line, so 4 colours sit at -2, -1, 0 and 1. A null
    // entry draws nothing but keeps its slot.
    int cnt = colors.length / 2;
    int adjX;

    if (Math.abs(p2.x - p1.x) > Math.abs(p2.y - p1.y)) {
      // mostly horizontal: stack colour lines vertically
      adjX = (p2.x > p1.x) ? cnt : -cnt;
      for (int i = 0; i < colors.length; i++) {
        if (colors[i] != null) {
          g.setColor(colors[i]);
          drawSolidSegment(g, p1.x - pos.x, p1.y - pos.y, p2.x - pos.x, p2.y - pos.y,
                           new Point(0, i - cnt), new Point(adjX, 0));
        }
      }
    } else {
      // mostly vertical: stack colour lines horizontally
      adjX = (p2.y > p1.y) ? cnt : -cnt;
      for (int i = 0; i < colors.length; i++) {
        if (colors[i] != null) {
          g.setColor(colors[i]);
          drawSolidSegment(g, p1.x - pos.x, p1.y - pos.y, p2.x - pos.x, p2.y - pos.y,
                           new Point(i - cnt, 0), new Point(0, adjX));
        }
      }
    }
  }

  protected void paintSquare(Graphics g, Point p1, Point p2, Point p3)
  {
    Point pos = getLocation();
    // Each colour is shifted by i-cnt on both axes; both legs share p2 and the same shift, so each
    // colour's legs still meet at its shifted corner.
    int cnt = colors.length / 2;
    for (int i = 0; i < colors.length; i++) {
      if (colors[i] != null) {
        g.setColor(colors[i]);
        drawSolidSegment(g, p1.x - pos.x, p1.y - pos.y, p2.x - pos.x, p2.y - pos.y,
                         new Point(i - cnt, i - cnt));
        drawSolidSegment(g, p2.x - pos.x, p2.y - pos.y, p3.x - pos.x, p3.y - pos.y,
                         new Point(i - cnt, i - cnt));
      }
    }
  }

  protected void paintDoubleSquare(Graphics g, Point p1, Point p2, Point p3, Point p4)
  {
    Point pos = getLocation();
    int cnt = colors.length / 2;
    for (int i = 0; i < colors.length; i++) {
      if (colors[i] != null) {
        g.setColor(colors[i]);
        drawSolidSegment(g, p1.x - pos.x, p1.y - pos.y, p2.x - pos.x, p2.y - pos.y,
                         new Point(i - cnt, i - cnt));
        drawSolidSegment(g, p2.x - pos.x, p2.y - pos.y, p3.x - pos.x, p3.y - pos.y,
                         new Point(i - cnt, i - cnt));
        drawSolidSegment(g, p3.x - pos.x, p3.y - pos.y, p4.x - pos.x, p4.y - pos.y,
                         new Point(i - cnt, i - cnt));
      }
    }
  }

  protected void paintZig(Graphics g, Point p1, Point p2)
  {
    Point pos = getLocation();
    // Here cnt is the full colour count, not half.
    int cnt = colors.length;
    Point x;
    Point y;

    for (int i = 0; i < colors.length; i++) {
      if (colors[i] != null) {
        g.setColor(colors[i]);
        // Example: p1 (0,0), p2 (200,50) gives stub ends (40,0) and (160,50); the gap of 120
        // exceeds the rise of 50, so the middle leg is widened only in x by cnt-2 at each end.
        if (p2.x - p1.x > 80) {
          x = new Point(p1.x + 40, p1.y);
          y = new Point(p2.x - 40, p2.y);
          // When the middle leg is steeper than it is wide, its ends are also shifted cnt-2 in y,
          // back toward each stub.
          if (Math.abs(x.x - y.x) < Math.abs(x.y - y.y)) {
            if (x.y < y.y) {
              paintDirect(g, new Point(x.x - cnt + 2, x.y - cnt + 2),
                             new Point(y.x + cnt - 2, y.y + cnt - 2));
            } else {
              paintDirect(g, new Point(x.x - cnt + 2, x.y + cnt - 2),
                             new Point(y.x + cnt - 2, y.y - cnt + 2));
            }
          }
          else {
            paintDirect(g, new Point(x.x - cnt + 2, x.y),
                           new Point(y.x + cnt - 2, y.y));
          }
        } 
        else if (p1.x - p2.x > 80) {
          x = new Point(p1.x - 40, p1.y);
          y = new Point(p2.x + 40, p2.y);
          if (Math.abs(x.x - y.x) < Math.abs(x.y - y.y)) {
            if (x.y < y.y) {
              paintDirect(g, new Point(x.x + cnt - 2, x.y - cnt + 2),
                             new Point(y.x - cnt + 2, y.y + cnt - 2));
            } else {
              paintDirect(g, new Point(x.x + cnt - 2, x.y + cnt - 2),
                             new Point(y.x - cnt + 2, y.y - cnt + 2));
            }
          } else {
            paintDirect(g, new Point(x.x + cnt - 2, x.y),
                           new Point(y.x - cnt + 2, y.y));
          }
        } else {
          // Within 80 pixels the stub ends equal p1 and p2, so the two stub calls below draw
          // zero-length segments.
          x = p1;
          y = p2;
          paintDirect(g, new Point(x.x, x.y),
                         new Point(y.x, y.y));
        }
        paintDirect(g, p1, x);
        paintDirect(g, y, p2);
      }
    }
  }

  // arc position lookup table - Horizontal
  static final int[][] lookupArcH = {
    { -90, 90, -1, -1 }, { 90, -90, -1, 1 }, { -90, -90, 1, -1 }, { 90, 90, 1, 1 }
  };

  // arc position lookup table - Vertical
  static final int[][] lookupArcV = {
    { 90, 90, 1, 1 }, { -90, -90, 1, -1 }, { 90, -90, -1, 1 }, { -90, 90, -1, -1 }
  };

  static final String NOCOLOR="no-color";

  protected void paintArc(Graphics g, Point p1, Point p2)
  {
    // Bounds start as this component's size at the local origin; growing by half on each side
    // doubles it around the same centre, e.g. 100x60 becomes (-50,-30,200,120).
    Rectangle bounds = new Rectangle(getSize());

    // calc boundary rectangle
    int halfW = bounds.width / 2;
    int halfH = bounds.height / 2;
    bounds.grow(halfW, halfH);

    // calc quadrant
    int quad = quadrant(p1, p2);

    // calc arc parameters
    int startAngle = 0;
    int arcAngle = 0;
    int startAdj1 = 0;  
    int startAdj2 = 0;

    if (getDirection() == HORIZONTAL) {
      // Columns 0 and 1 of a table row give the start and sweep angles; columns 2 and 3 scale the
      // shift by halfW and halfH. A shift of (+50,+30) in the example moves the ellipse's centre
      // to the component's bottom-right corner, so the arc's radius equals the component's size.
      bounds.translate(halfW * (lookupArcH[quad][2]), halfH * (lookupArcH[quad][3]));
      startAngle = lookupArcH[quad][0];  
      arcAngle = lookupArcH[quad][1];  
      // startAdj1 and startAdj2 set the sign of each colour's offset along x and y, so the
      // parallel arcs spread in a direction that depends on the quadrant.
      startAdj1 = (quad == 0 || quad == 3) ? 1 : -1;
      startAdj2 = 1;
    } else {
      bounds.translate(halfW * (lookupArcV[quad][2]), halfH * (lookupArcV[quad][3]));
      startAngle = lookupArcV[quad][0];  
      arcAngle = lookupArcV[quad][1];  
      startAdj1 = 1;
      startAdj2 = (quad == 0 || quad == 3) ? 1 : -1;
    }

    // paint arc
    int cnt = colors.length / 2;
    for (int i = 0; i < colors.length; i++) {
      if (colors[i] != null) {
        g.setColor(colors[i]);
        drawSolidArc(g, bounds.x, bounds.y, bounds.width, bounds.height, startAngle, arcAngle,
                     new Point(startAdj1 * (i - cnt), startAdj2 * (i - cnt)));
      }
    }
  }

  private int quadrant(Point p1, Point p2)
  {
    int quadrant;

    // Screen y grows downward: 0 is p2 to the right and not lower, 1 right and lower, 2 not right
    // and not lower, 3 not right and lower. Example: p1 (0,0), p2 (-5,10) gives 3.
    quadrant = (p2.x > p1.x) ? 0 : 2;
    quadrant += (p2.y > p1.y) ? 1 : 0;

    return quadrant;
  }

  public Point getAnchor(Component cp)
  {
    // For SQUARE the anchor is a copy of corner1 turned into local coordinates; the cp argument is
    // not used, and other types take the base anchor for null.
    if (getType() == SQUARE) {
      Point p =getLocation();
      Point corner = new Point(corner1);
      corner.translate(-p.x, -p.y);
      return corner;
    } else {
      return super.getAnchor(null);
    }
  }

  // Corner stuff

  protected Corner[] corners = { null, null };
  /**
   * True only between cornerEnable and cornerDisable; both corners entries are non-null for
   * exactly that span.
   */
  protected boolean cornerEnabled = false;

  static final String LINK_CORNER_LAYER_NAME = "link-corner-plane";

  /**
   * Read only by cornerEnable, so a new directory affects Corner objects made on the next enable.
   */
  protected File cornerDir =null;

  public void cornerSetImages(File dir) {
    cornerDir =dir;
  }

  /**
   * Returns copies: null when corner1 is unset, one point when only corner1 is set, else both.
   */
  public Point[] getCornersLocation(){
    if (corner1==null) {
      return null;
    }
    if (corner2==null) {
      Point[] corner ={ new Point(corner1) };
      return corner;
    }
    Point[] corner ={ new Point(corner1),new Point(corner2) };
    return corner;

  }
  public void setCornersVisible(boolean visable) {
    if (visable == cornerEnabled) return;
    if (visable) cornerEnable(); else cornerDisable();
  }

  public void cornerEnable() {
    synchronized (getTreeLock()) {
      // Checked under the tree lock so two callers cannot both build Corner objects.
      if (cornerEnabled) return;
      
      if (cornerDir==null) {
        corners[0] = new Corner(this);
        corners[1] = new Corner(this);
      } 
      else {
        corners[0] = new Corner(this,cornerDir);
        corners[1] = new Corner(this,cornerDir);
      }
      
      // cornerEnabled is set before setShape so that setShape calls moveCorner and positions the
      // new corners before they are added.
      cornerEnabled = true;
      setShape();
      // Both Corner objects always exist while enabled, but add(true) runs only for those the type
      // uses.
      switch (getType()) {
        case SQUARE :
          corners[0].add(true);
          break;
        case DOUBLE_SQUARE :
          corners[0].add(true);
          corners[1].add(true);
          break;
        default :
          break;
      }
    }
  }

  public void cornerDisable() {
    synchronized (getTreeLock()) {
      if (!cornerEnabled) return;
      // Both entries are non-null here, because cornerEnable fills them before setting the flag.
      corners[0].dispose();
      corners[0] =null;
      corners[1].dispose();
      corners[1] =null;
      cornerEnabled = false;
    }
  }

  public boolean hasCorners() {
    return isCornersVisible();
  }

  public boolean isCornersVisible() {
    return cornerEnabled;
  }

  private void changeCorners() {
    if (cornerEnabled) {
      cornerDisable();
      cornerEnable();
    }
  }

  private void moveCorner() {
    switch (getType()) {
      case SQUARE :
        // Each Corner is given its own point followed by the two points it joins.
        corners[0].setDirection(corner1, begin, end);
        break;
      case DOUBLE_SQUARE :
        corners[0].setDirection(corner1, begin, corner2);
        corners[1].setDirection(corner2, end, corner1);
        break;
      default :
        break;
    }
  }

  private boolean onScreen() {
    return isVisible() && getParent() != null;
  }

  public Corner getCorner(int number) {
    int type = getType();
    
    switch (number) {
      case 0 :
        // A Corner is returned only while corners are enabled and the current type uses it; any
        // other number gives null.
        return (cornerEnabled && (type == SQUARE || type == DOUBLE_SQUARE))
                ? corners[0] : null;
      case 1 :
        return (cornerEnabled && type == DOUBLE_SQUARE)
                ? corners[1] : null;
      default : 
        return null;
    }
  }
}
