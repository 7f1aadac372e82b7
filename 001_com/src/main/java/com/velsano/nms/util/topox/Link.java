/*
 * Builds links through LinkPoly; every constructor funnels into the seven-argument one, filling
 * zero offsets and the shared default colors when omitted.
 */
package com.velsano.nms.util.topox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;

/**
 * This class is a basic implementation of the links between elements
 */
public class Link extends LinkPoly {

  public Link() {
    this(null, 0, 0, null, 0, 0, defaultColors);
    // With no edges, LinkBase.setBounds clears begin and end and rebuilds them from these bounds.
    setBounds(10, 10, 50, 50);
  }

  public Link(Component cFrom, Component cTo) {
    this(cFrom, 0, 0, cTo, 0, 0, defaultColors);
  }

  public Link(Component cFrom, Component cTo, Color[] _colors) {
    this(cFrom, 0, 0, cTo, 0, 0, _colors);
  }

  /**
   * The points are unpacked into source and target offsets, so neither may be null.
   */
  public Link(Component cFrom, Point ptFrom, Component cTo, Point ptTo) {
    this(cFrom, ptFrom.x, ptFrom.y, cTo, ptTo.x, ptTo.y, defaultColors);
  }

  public Link(Component cFrom, int x1, int y1, Component cTo, int x2, int y2) {
    this(cFrom, x1, y1, cTo, x2, y2, defaultColors);
  }

  public Link(Component cFrom, Point ptFrom, Component cTo, Point ptTo,
              Color[] _colors) {
    this(cFrom, ptFrom.x, ptFrom.y, cTo, ptTo.x, ptTo.y, _colors);
  }

  public Link(Component cFrom, int x1, int y1, Component cTo, int x2, int y2,
              Color[] _colors) {
    super(cFrom, x1, y1, cTo, x2, y2, _colors);
  }
}
