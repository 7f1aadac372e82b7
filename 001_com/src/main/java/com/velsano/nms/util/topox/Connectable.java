package com.velsano.nms.util.topox;

import java.awt.Component;
import java.awt.Point;

/**
 *
 * This interface is optional for connectors (Link).
 * It allows a different anchoring system to be used.
 * LinkBase has a default anchoring system using the location of the component.
 * A Component which implements this interface is told of the connection
 * and may manage an internal anchoring system.
 *
 */
public interface Connectable {

  /**
   * return true if one or more connectors are connected on this component.
   */
  public boolean isConnectable();

  /**
   * set the connectable status
   */
  public void setConnectable(boolean b);

  /**
   * indicate to the component that it is connected
   */
  public void componentConnected(Component comp);

  /**
   * indicate to the component that it is disconnected
   */
  public void componentDisconnected(Component comp);

  /**
   * return the point that the link must use for link between this component
   * and the connector 'comp'
   *
   * @param comp connector which needs a link anchor.
   * @return anchor Point.
   */
  public Point getAnchor(Component comp);

}
