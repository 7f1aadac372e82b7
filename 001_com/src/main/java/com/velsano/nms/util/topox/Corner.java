package com.velsano.nms.util.topox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * This class manage the drawing of the little arrows which are used to show
 * corners in the links between components.
 * The Corner is only able (by itself) to handle direction aspects of the
 * corners like top, bottom, way, ...
 * But it is not able to unify the rendering of two crossing links.
 * So this is to LinkPoly to handle them.
 */
public class Corner extends JComponent implements
    ContainerListener, ComponentListener {
  /**
   * Cache of differents shapes to draw on screen.
   * TODO: This should become an immutable static variable.
   */
  protected transient Image[] images = new Image[16];

  /**
   * link which will own this corner.
   */
  protected LinkShape link;

  /**
   * new status of this corner. This is a mask, mapped w/ NSEW
   */
  protected byte snew = 0;

  /**
   * previous status of this corner. This is a mask, mapped w/ NSEW.
   * This is compared with snew in order to optimize the repaint
   */
  protected byte previousSNEW = 0;

  /**
   * location of this corner in a container. This point is used as the
   * reference when computing positions.
   */
  protected Point center;

  /**
   * location of the begin point of the link. This point is used to compute
   * sub positions.
   */
  protected Point begin;

  /**
   * location of the end point of the link. This point is used to compute
   * sub positions
   */
  protected Point end;

  /**
   * width of the image associated with this corner. this is usefull to
   * determin the optimal spacing.
   */
  int imageWidth;
  /**
   * height of the image associated with this corner.
   */
  int imageHeight;
  /**
   * directory the images are loaded from
   */
  private File imageDir;
  /**
   * this is the container of the link
   */
  protected Container linkContainer;
  /**
   * inform if the container is listening or not
   */
  boolean listeningContainer = false;
  /**
   * inform if the corner is listening or not
   */
  boolean listeningComponent = false;
  /**
   * hook linking this corner to its link.
   */
  WidgetHook hooker = null;
  /**
   * activity flag of this corner
   */
  boolean active = false;

  /**
   * empty constructor; the corner is disabled.
   */
  public Corner() {
    super();
    setEnabled(false);
  }

  /**
   * creates the corner and sets links
   */
  public Corner(LinkShape link) {
    // Relative names are resolved by findImage against this class's package.
    this(link, new File("com/velsano/nms/util/topo/images/"));
  }

  /**
   * creates the corner and sets links and image directory
   */
  public Corner(LinkShape link, File imgDir) {
    super();
    this.link = link;
    this.imageDir = imgDir;
    loadImages();
    // The S|E|W image sets the size of every corner, so that file must be found.
    imageWidth = images[7].getWidth(this);
    imageHeight = images[7].getHeight(this);
    setSize(imageWidth, imageHeight);
  }

  /**
   * add the corner to a container and add listeners.
   */
  public void addNotify() {
    // Listeners go on the link (shown/hidden) and on its parent (children added/removed), and each
    // event recomputes every corner in that parent. The link must already have a parent here.
    super.addNotify();
    if (link != null) {
      linkContainer = link.getParent();
      link.addComponentListener(this);
      linkContainer.addContainerListener(this);
    }
  }

  /**
   * stops the listeners and removes self from container
   */
  public void removeNotify() {
    super.removeNotify();
    // Undoes what addNotify registered. With linkContainer cleared, a later setDirection hands
    // null to the update thread, which then does nothing.
    if (link != null) {
      link.removeComponentListener(this);
      linkContainer.removeContainerListener(this);
      linkContainer = null;
    }
  }

  /**
   * loads and caches all the images
   */
  protected void loadImages() {
    // Only nine of the sixteen masks get an image, each with at least one horizontal and one
    // vertical bit, e.g. S|E|W = 1+2+4 = 7 loads "Csew.gif". Single-direction masks stay null and
    // paint nothing.
    synchronized (getTreeLock()) {
      // Indexes are NSEW masks: N = 8, W = 4, E = 2, S = 1.
      images[7] = findImage(imageDir, "Csew.gif");
      images[11] = findImage(imageDir, "Cnse.gif");
      images[13] = findImage(imageDir, "Cnsw.gif");
      images[14] = findImage(imageDir, "Cnew.gif");
      images[15] = findImage(imageDir, "Cnsew.gif");
      images[3] = findImage(imageDir, "Cse.gif");
      images[5] = findImage(imageDir, "Csw.gif");
      images[10] = findImage(imageDir, "Cne.gif");
      images[12] = findImage(imageDir, "Cnw.gif");
      // Wait for all images to be loaded.
      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(images[7], 0);
      tracker.addImage(images[11], 0);
      tracker.addImage(images[13], 0);
      tracker.addImage(images[14], 0);
      tracker.addImage(images[15], 0);
      tracker.addImage(images[3], 0);
      tracker.addImage(images[5], 0);
      tracker.addImage(images[10], 0);
      tracker.addImage(images[12], 0);
      try {
        // Blocks until all nine images finish. An interrupt or a load error is only printed, so
        // sizes read from image 7 afterwards may still be -1.
        tracker.waitForID(0);
      } catch (InterruptedException ex) {
        System.out.println(ex);
      }
      if (tracker.isErrorID(0)) {
        System.out.println("Error in media tracker for " + this);
      }
    }
  }

  /**
   * add Corner into its parent and install dragger.
   */
  void add(boolean bug) {
    // At most one hook per corner: an existing one is disposed before it is replaced.
    if (hooker != null) {
      hooker.dispose();
    }
    hooker = new WidgetHook(this, link, null, 12,
                            "link-corner-plane");
  }

  /**
   * stops the communication between plane & link
   */
  void dispose() {
    // Clearing the field makes a second dispose do nothing.
    if (hooker != null) {
      hooker.dispose();
      hooker = null;
    }
  }

  /**
   * Tries "dir/name", then dir joined to name by File.separator, then "images/name". If none
   * is found the RuntimeException aborts the constructor.
   */
  protected Image findImage(File dir, String name) {
    URL url = Corner.class.getResource(dir.getPath() + "/" + name);
    if (url == null) {
      url = Corner.class.getResource(dir.getPath() + File.separator + name);
    }
    if (url == null) {
      url = Corner.class.getResource("images/" + name);
    }
    if (url == null) {
      throw new RuntimeException("Cannot workout Corner dir " + dir);
    }
    return getToolkit().getImage(url);
  }

  /**
   * set the center of controlled component with some references points.
   * This method is usefull for shape that need more than a length.
   */
  void setDirection(Point zcenter, Point zbegin, Point zend) {
    // The points are stored, not copied. Example: a 16x16 image centred at (100,50) places the
    // corner at (92,42).
    this.center = zcenter;
    this.begin = zbegin;
    this.end = zend;
    setLocation(center.x - imageWidth / 2, center.y - imageHeight / 2);

    // The recomputation runs on the shared background thread, not on the caller's thread.
    threadedUpdateAllCorners(linkContainer);
  }

  /**
   * return if current shape has changed or not.
   */
  boolean shapeChanged() {
    return previousSNEW != snew;
  }

  /**
   * init the value of this SNEW depending on bounds and direction.
   * This method have to be called after setBounds(), most probably by the
   * same object.
   */
  void initDirection() {
    // Saves the last mask first, so shapeChanged can tell after merging whether a repaint is
    // needed. Unless link is null (mask stays 0), exactly one horizontal and one vertical bit end
    // up set, giving 3, 5, 10 or 12. Example: begin (0,0), end (10,10) gives W|S = 5 with
    // direction 0 and E|N = 10 with direction 1.
    previousSNEW = snew;
    snew = 0;
    if (link == null) {
      return;
    }
    int direction = link.getDirection();

    // Horizontal move
    if ( (begin.x < end.x && direction == 0) ||
        begin.x > end.x && direction == 1) {
      setWest(true);
    }
    else {
      setEast(true);
    }

    // Vertical move
    if (begin.y < end.y && direction == 0) {
      setSouth(true);
    }
    else if (begin.y <= end.y) {
      setNorth(true);
    }
    else if (direction == 1) {
      setSouth(true);
    }
    else {
      setNorth(true);
    }
  }

  public LinkShape getLink() {
    return link;
  }

  /**
   * return the center of this corner on screen
   */
  public Point getCenter() {
    return center;
  }

  /**
   * paints the corner.
   * drawn only if an image exists for the shape and the link is visible
   */
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    byte paintsnew = snew;
    // snew is read once because the corner thread may change it meanwhile. With the no-arg
    // constructor every image is null, so the test fails before link is used.
    if (images[paintsnew] != null && link.isVisible()) {
      g.drawImage(images[paintsnew], 0, 0, this);
    }
  }

  /**
   * check if this is north.
   */
  public boolean isNorth() {
    return (snew & 8) != 0;
  }

  /**
   * check if this is south.
   */
  public boolean isSouth() {
    return (snew & 1) != 0;
  }

  /**
   * check if this is east.
   */
  public boolean isEast() {
    return (snew & 2) != 0;
  }

  /**
   * check if this is west.
   */
  public boolean isWest() {
    return (snew & 4) != 0;
  }

  /**
   * A bit is flipped only when it differs, so each setter is idempotent and never clears a bit it
   * was asked to set.
   */
  public void setNorth(boolean z) {
    if (isNorth() != z) {
      snew ^= 8;
    }
  }

  public void setSouth(boolean z) {
    if (isSouth() != z) {
      snew ^= 1;
    }
  }

  public void setEast(boolean z) {
    if (isEast() != z) {
      snew ^= 2;
    }
  }

  public void setWest(boolean z) {
    if (isWest() != z) {
      snew ^= 4;
    }
  }

  public String toString() {
    return "Corner# <" + link + ">   [" +
        (isNorth() ? "N" : " ") +
        (isSouth() ? "S" : " ") +
        (isEast() ? "E" : " ") +
        (isWest() ? "W" : " ") + "]";
  }

  /**
   * stops image updates once the image is complete, aborted or in error
   */
  public boolean imageUpdate(Image img, int infoflags, int x, int y, int w,
                             int h) {
    // Returning false stops further notifications; they go on only while the image is still partly
    // loaded.
    if ( (infoflags & (ABORT | ERROR)) != 0) {
      return false;
    }
    if ( (infoflags & ALLBITS) != 0) {
      return false;
    }
    return true;
  }

  public void componentResized(ComponentEvent evt) {}

  public void componentMoved(ComponentEvent evt) {}

  public void componentShown(ComponentEvent evt) {
    updateAllCorners(linkContainer);
  }

  public void componentHidden(ComponentEvent evt) {
    updateAllCorners(linkContainer);
  }

  public void componentAdded(ContainerEvent evt) {
    updateAllCorners(linkContainer);
  }

  public void componentRemoved(ContainerEvent evt) {
    updateAllCorners(linkContainer);
  }

  /**
   * Writes out the <code>Corner</code> using default serialization.
   */
  private void writeObject(ObjectOutputStream oos) throws IOException {
    oos.defaultWriteObject();
  }

  /**
   * Reads in the <code>Corner</code> and reloads its images.
   */
  private void readObject(ObjectInputStream ois)
      throws ClassNotFoundException, IOException {
    // images is transient, so it is rebuilt here, but only for corners that have a link.
    ois.defaultReadObject();
    // Reload images
    if (link != null) {
      images = new Image[16];
      loadImages();
    }
  }

  // Static stuff:

  /**
   * this array stores all the corners that have to be computed
   */
  protected static Corner[] corners = new Corner[0];

  static transient CornerThread thread = new CornerThread();

  static {
    // Daemon, so it never keeps the JVM alive. One thread is started when the class loads and is
    // shared by all corners.
    thread.setPriority(Thread.MIN_PRIORITY);
    thread.setDaemon(true);
    thread.start();
  }

  /**
   * only one container is alive
   */
  public static void threadedUpdateAllCorners(Container container) {
    // Only the latest container is kept; each call wakes the thread for one more pass.
    thread.setTarget(container);
  }

  /**
   * return all Corners contained by the container
   */
  static Component[] getCornerComponents(Container c) {
    // Keeps child order. A container with no Corner children yields an empty array.
    Component compo[] = c.getComponents();
    if (compo.length > 0) {
      Vector v = new Vector();
      for (int i = 0; i < compo.length; i++) {
        if (compo[i] instanceof Corner) {
          v.addElement(compo[i]);
        }
      }
      compo = new Component[v.size()];
      v.copyInto(compo);
    }
    else {
      compo = new Component[0];
    }
    return compo;
  }

  /**
   * only one container is alive
   */
  public static void updateAllCorners(Container container) {
    // linkContainer is null before addNotify and after removeNotify, so such calls do nothing.
    if (container == null) {
      return;
    }

    // The tree lock keeps the child list stable while the static corners array is rebuilt and
    // read.
    synchronized (container.getTreeLock()) {
      Component[] comp = getCornerComponents(container);

      if (corners.length > 0 || comp.length > 0) {
        corners = new Corner[comp.length];

        int length = comp.length;
        System.arraycopy(comp, 0, corners, 0, length);

        // Set the correction
        for (int i = 0; i < comp.length; i++) {
          // Every mask is reset before any pair is compared, so merges always start from fresh
          // directions.
          corners[i].initDirection();
        }
        // Persiste the modification
        for (int i = 0; i < length; i++) {
          if (corners[i].link != null) {
            for (int j = i + 1; j < length; j++) {
              if (corners[j].link != null) {
                // Only corners whose links share a target or a source are merged. Each pair is
                // visited once, with i < j.
                if (corners[i].link.getTarget() == corners[j].link.getTarget() ||
                    corners[i].link.getSource() == corners[j].link.getSource()) {
                  updateCorner(corners[i], corners[j]);
                }
              }
            }
            // Repaint only corners whose mask differs from the one saved in initDirection.
            if (corners[i].shapeChanged()) {
              corners[i].repaint();
            }
          }
        }
      }
    }
  }

  /**
   * merge two corners if close enought. If is is then set NSOE on both
   */
  protected static void updateCorner(Corner zi, Corner zj) {
    // Corners count as near when both offsets are within a quarter of zi's image size, e.g. 4
    // pixels for a 16-pixel image. Hidden corners are never merged.
    Point ci = zi.center;
    Point cj = zj.center;
    if (!zi.isVisible() || !zj.isVisible()) {
      return;
    }

    if (Math.abs(ci.x - cj.x) > (zi.imageWidth / 4) ||
        Math.abs(ci.y - cj.y) > (zi.imageHeight / 4)) {
      // Far apart but on one vertical line: if both point north and the lower link reaches above
      // the upper center, the upper corner also points south so the branches join.
      if (ci.x == cj.x) {
        if (zi.isNorth() &&
            zj.isNorth()) {
          Corner upper, lower;
          if (ci.y < cj.y) {
            upper = zi;
            lower = zj;
          }
          else {
            upper = zj;
            lower = zi;
          }
          int lbeginY = Math.min(lower.begin.y, lower.end.y);
          if (lbeginY < upper.center.y) {
            upper.setSouth(true);
          }
        }
        else if (zi.isSouth() &&
                 zj.isSouth()) {
          Corner upper, lower;
          if (ci.y > cj.y) {
            upper = zi;
            lower = zj;
          }
          else {
            upper = zj;
            lower = zi;
          }
          int lbeginY = Math.max(lower.begin.y, lower.end.y);
          if (lbeginY > upper.center.y) {
            upper.setNorth(true);
          }
        }
      }
      // The same rule on a horizontal line: when both point east or both west, the corner the
      // other link passes gains the opposite bit.
      if (ci.y == cj.y) {
        if (zi.isEast() &&
            zj.isEast()) {
          Corner upper, lower;
          if (ci.x > cj.x) {
            upper = zi;
            lower = zj;
          }
          else {
            upper = zj;
            lower = zi;
          }
          int lbeginX = Math.max(lower.begin.x, lower.end.x);
          if (lbeginX > upper.center.x) {
            upper.setWest(true);
          }
        }
        else if (zi.isWest() &&
                 zj.isWest()) {
          Corner upper, lower;
          if (ci.x < cj.x) {
            upper = zi;
            lower = zj;
          }
          else {
            upper = zj;
            lower = zi;
          }
          int lbeginX = Math.min(lower.begin.x, lower.end.x);
          if (lbeginX < upper.center.x) {
            upper.setEast(true);
          }
        }
      }
      return;
    }

    // The corners are too close: merge opposite directions
    if ( (zi.isNorth() && zj.isSouth()) || (zj.isNorth() && zi.isSouth())) {
      zi.setNorth(true);
      zi.setSouth(true);
    }
    else if ( (zi.isWest() && zj.isEast()) || (zj.isWest() && zi.isEast())) {
      zi.setWest(true);
      zi.setEast(true);
    }

  }

}
