/*
 * Base for the property pages of a SymbolPropertyView. Each page supplies a title and icon, loads
 * data with setData, reports validity and changes, and writes its values into an ObjService
 * through collectValues.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.platform.cnet.ObjService;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public abstract class PropertyPanel extends JPanel
{
  /**
   * Set at construction. Subclasses reach it through getPropertyView for the entity data and the
   * editable flag.
   */
  private SymbolPropertyView m_Parent;
  
  public PropertyPanel(SymbolPropertyView parent)
  {
    m_Parent = parent;
  }
  
  public SymbolPropertyView getPropertyView()
  {
    return m_Parent;
  }
  
  public abstract String getTitle();
   
  public abstract ImageIcon getIcon();
  
  public abstract boolean checkValue();
  
  public abstract boolean isValueChanged();
  
  protected abstract void initPanel();
  
  public abstract void collectValues(ObjService data);
  
  public abstract void initViewByType(int type);
  
  public abstract void setData();
  
  public abstract void updateData(PropertySheet properties);
}
