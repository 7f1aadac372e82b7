/*
 * Draws one network object as a graph node whose label, description lines and icon follow the
 * current topology settings, and redraws it when its data changes. setData registers the node as a
 * property listener on the NetworkNode and, when bound, on its entity object. propertyChange calls
 * update for a fixed set of property names. Icons are loaded once per path and size key, scaled to
 * 50% or 150% for small or large settings on scalable nodes, and kept in a static cache shared by
 * all nodes. dispose removes the listeners and clears the data, so the node should not be used
 * afterwards.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.graphic.Node;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.util.visualgraph.widget.GeneralLabel;
import com.velsano.nms.util.visualgraph.widget.GeneralNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JLabel;

public class TopoNode extends Node implements PropertyChangeListener {
  /**
   * Shared by every TopoNode. The key is the icon path plus "." and either the icon size setting
   * or "normal".
   */
  protected static Hashtable<String, Image> ICON_CACHE = new Hashtable<String, Image>();
  protected NetworkNode m_Data = null;
  /**
   * When false, label font size and icon scaling from the settings are skipped.
   */
  protected boolean m_Scalable = true;


  public TopoNode(View view, NetworkNode data) {
    super(view);
    setData(data);
  }


  public void setScalable(boolean scalable) {
    m_Scalable = scalable;
  }


  public boolean isScalable() {
    return m_Scalable;
  }


  /**
   * Sets nothing when "node.label.visible" is "false" in any letter case. On scalable nodes, a
   * positive font size setting replaces the font size and keeps its name and style.
   */
  @Override
  public void setLabel(String label) {
    TopoSettings settings = TopoController.getInstance().getSettings();
    String visible = settings.getSetting("node.label.visible");
    if (visible.equalsIgnoreCase("false")) {
      return;
    }
    if (isScalable()) {
      try {
        int fontSize = settings.getIntValue("node.label.font.size");
        if (fontSize > 0) {
          Font font = super.getFont();
          super.setFont(new Font(font.getName(), font.getStyle(), fontSize));
        }
      }
      catch (Exception e) {
        // The finally block still runs after this return, so the label is set even when reading
        // the font size fails, just without the font change.
        return;
      }
      finally {
        super.setLabel(label);
      }
    }
    else {
      super.setLabel(label);
    }
  }


  /**
   * Descriptions are cleared before the visibility check, so with labels hidden the node ends up
   * with no description lines. Each string becomes one GeneralLabel in the configured font color.
   */
  public void setLabel(String[] labels) {
    super.getGeneralNode().clearDescription();
    TopoSettings settings = TopoController.getInstance().getSettings();
    String visible = settings.getSetting("node.label.visible");
    if (visible.equalsIgnoreCase("false")) {
      return;
    }
    if (isScalable()) {
      try {
        int fontSize = settings.getIntValue("node.label.font.size");
        if (fontSize > 0) {
          Font font = super.getFont();
          super.setFont(new Font(font.getName(), font.getStyle(), fontSize));
        }
      }
      catch (Exception e) {
        // As in setLabel(String), the finally block still adds every label after a failure here.
        return;
      }
      finally {
        Color fontColor = settings.getColorValue("node.label.font.color");
        GeneralNode node = getGeneralNode();
        for (int i = 0; i < labels.length; i++) {
          GeneralLabel label = new GeneralLabel(super.getVisualGraph(), labels[i]);
          label.setForeground(fontColor);
          node.addDescription(label);
        }
      }
    }
    else {
      Color fontColor = settings.getColorValue("node.label.font.color");
      GeneralNode node = getGeneralNode();
      for (int i = 0; i < labels.length; i++) {
        GeneralLabel label = new GeneralLabel(super.getVisualGraph(), labels[i]);
        label.setForeground(fontColor);
        node.addDescription(label);
      }
    }
  }


  /**
   * With icons hidden, the node gets a fixed 12 by 12 shape and no image.
   */
  @Override
  public void setIcon(String icon) {
    TopoSettings settings = TopoController.getInstance().getSettings();
    if (!settings.getBooleanValue("node.icon.visible")) {
      // 当节点不显示时，其大小固定为12
      setShapeWidth(12);
      setShapeHeight(12);
      return;
    }
    String iconSize = settings.getSetting("node.icon.size");

    // 检查缓存中有没有已经生成好的
    String k = icon;
    // For example, "/img/sw.png" with size "small" gives key "/img/sw.png.small", and a
    // non-scalable node uses "/img/sw.png.normal".
    if (isScalable()) {
      k += "." + iconSize;
    }
    else {
      k += ".normal";
    }
    Image image = ICON_CACHE.get(k);
    if (image != null) {
      super.setImage(image);
    }
    else {
      // The path is tried as a classpath resource first, then as a full URL. If neither works, the
      // method returns and leaves the current image in place.
      URL url = this.getClass().getResource(icon);
      if (url == null) {
        try {
          url = new URL(icon);
        }
        catch (Exception e) {
          return;
        }
      }
      // The empty component serves only as the source of a Toolkit and as the MediaTracker's
      // owner.
      Component anchor = new Component() {
      };
      image = anchor.getToolkit().createImage(url);

      MediaTracker tracker = new MediaTracker(anchor);
      tracker.addImage(image, 0);
      try {
        // Blocks until the image has loaded, so its width and height are known before scaling. An
        // interrupt stops the wait, and the image is used as it stands.
        tracker.waitForID(0, 0);
      }
      catch (InterruptedException ie) {}

      // Only "small" at 0.5 and "large" at 1.5 rescale. Any other size value keeps the original
      // image, which is still cached under its own key.
      if (isScalable()) {
        try {
          if (iconSize.equals("small")) {// 图片大小为原来的50%
            image = scaleImage(image, 0.5);
          }
          else if (iconSize.equals("large")) {// 图片大小为原来的150%
            image = scaleImage(image, 1.5);
          }
        }
        catch (Exception e) {
          return;
        }
        finally {
          // Runs even after a scaling failure, so the unscaled image is applied and cached under
          // the scaled key.
          super.setImage(image);
          ICON_CACHE.put(k, image);
        }
      }
      else {
        super.setImage(image);
        // This key is the same as k in the non-scalable case.
        ICON_CACHE.put(icon + ".normal", image);
      }
    }
  }


  /**
   * Builds the scaled size from the source size, for example 33 by 32 at 0.5 gives 16 by 16
   * because intValue truncates. It then draws into an ARGB image so transparency is kept.
   */
  protected Image scaleImage(Image source, double scale) {
    // 得到jlabel
    JLabel imageCon = new JLabel();

    // 得到缩放后的宽和高
    int width = new Double(source.getWidth(imageCon) * scale).intValue();
    int height = new Double(source.getHeight(imageCon) * scale).intValue();

    // 新图
    BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    Graphics bg = bufferedImage.getGraphics();

    // 绘制新图
    bg.drawImage(source, 0, 0, width, height, imageCon);
    return bufferedImage;
  }


  /**
   * Moves this listener from the old data, and its bound entity if any, to the new one. data must
   * not be null.
   */
  public void setData(NetworkNode data) {
    if (m_Data != null) {
      m_Data.removePropertyChangeListener(this);
      if (m_Data.isEntityBinding()) {
        EntityObject entity = m_Data.getEntityObject();
        if (entity != null) {
          entity.removePropertyChangeListener(this);
        }
      }
    }
    m_Data = data;
    m_Data.addPropertyChangeListener(this);
    if (m_Data.isEntityBinding()) {
      EntityObject entity = m_Data.getEntityObject();
      if (entity != null) {
        entity.addPropertyChangeListener(this);
      }
    }
  }


  public NetworkNode getData() {
    return m_Data;
  }


  @Override
  public String getID() {
    return m_Data.getSymbolID();
  }


  public boolean isContainer() {
    return m_Data.isContainer();
  }


  public boolean isEntityBinding() {
    return m_Data.isEntityBinding();
  }


  /**
   * Looks up the node's category by name in CategoryManager and returns that category's type.
   */
  public int getSymbolType() {
    // 根据节点类别取得Symbol类型
    String category = m_Data.getCategoryName();
    CategoryManager manager = CategoryManager.getInstance();
    Category nc = manager.getCategory(category);
    return nc.getType();
  }


  /**
   * Renders the node into its scene, then repaints and revalidates the scene. Both setLabel
   * methods and setIcon leave that redraw to this call.
   */
  public synchronized void update() {
    getRenderer().render(getScene(), this);
    getScene().repaint();
    getScene().validate();
  }


  /**
   * Removes this listener from the data and its bound entity, then drops the data. Methods that
   * read m_Data cannot be used after this.
   */
  public void dispose() {
    m_Data.removePropertyChangeListener(this);
    if (m_Data.isEntityBinding()) {
      EntityObject entity = m_Data.getEntityObject();
      if (entity != null) {
        entity.removePropertyChangeListener(this);
      }
    }
    m_Data = null;
  }


  /**
   * Compares names ignoring case and redraws only for the listed properties. Some names appear
   * twice, and any other change is ignored.
   */
  public void propertyChange(PropertyChangeEvent e) {
    String property = e.getPropertyName();
    if (property.equalsIgnoreCase("fieldname") || property.equalsIgnoreCase("symbolname")
        || property.equalsIgnoreCase("symboldesc") || property.equalsIgnoreCase("ADMIN_STATUS")
        || property.equalsIgnoreCase("securitystatus") || property.equalsIgnoreCase("iStatus")
        || property.equalsIgnoreCase("isContainer") || property.equalsIgnoreCase("extproperties")
        || property.equalsIgnoreCase("ACK_STATUS") || property.equalsIgnoreCase("ISPINGOK")
        || property.equalsIgnoreCase("IPADDRESS") || property.equalsIgnoreCase("CLUSTER_FIGURE")

        || property.equalsIgnoreCase("IS_PM_RUNNING") || property.equalsIgnoreCase("WEST_PORT_STATUS") ||
        property.equalsIgnoreCase("EAST_PORT_STATUS") || property.equalsIgnoreCase("HOSTNAME")
        || property.equalsIgnoreCase("ISPINGOK") || property.equalsIgnoreCase("CARD_IS_USED")

        || property.equalsIgnoreCase("ACK_STATUS") || property.equalsIgnoreCase("IS_PM_RUNNING") ||
        property.equalsIgnoreCase("ACCREDIT_STATUS") || property.equalsIgnoreCase("ALARM_FILTER_STATUS")
        || property.equalsIgnoreCase("SYN_STATUS") || property.equalsIgnoreCase("CONFIG_SYN_STATUS")
        || property.equalsIgnoreCase("PRE_CFG_STATUS")) {
      update();
    }
  }
}
