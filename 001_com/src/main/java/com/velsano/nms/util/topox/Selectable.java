/*
 * Contract for components whose selected state can be set, queried and switched off.
 */
package com.velsano.nms.util.topox;

public interface Selectable {
  public boolean isSelectable();
  public void setSelectable(boolean b);
  public void setSelected(boolean b);
  public  boolean isSelected();
  public  boolean isSelectionPainter();
}
