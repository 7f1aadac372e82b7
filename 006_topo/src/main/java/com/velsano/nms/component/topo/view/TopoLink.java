/*
 * Draws one topology link between two nodes or two pins and keeps it bound to a NetworkLink data
 * object. setData registers the link as a property change listener on that data. propertyChange
 * then re-renders the link only for properties that affect how it looks. setLabel rebuilds the
 * link's description labels from the topology settings, and dispose detaches the link from its
 * data.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.graphic.Link;
import com.velsano.nms.component.topo.graphic.Node;
import com.velsano.nms.component.topo.graphic.Pin;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.util.visualgraph.widget.GeneralLabel;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * <p> 描述: 拓扑图中的链路
 */
public class TopoLink extends Link implements PropertyChangeListener {

    protected NetworkLink m_Data = null;

    /**
     * Only the node-to-node constructor applies "selection.width" and "selection.color" from the
     * settings as border width and up colour. The pin constructor keeps the Link defaults.
     */
    public TopoLink(View aView, NetworkLink aData, Node from, Node to) {
        super(aView, from, to);
        setData(aData);
        TopoSettings settings = TopoController.getInstance().getSettings();
        int width = settings.getIntValue("selection.width");
        Color color = settings.getColorValue("selection.color");
        super.setBorderWidth(width);
        super.setBorderUpColor(color);
    }

    public TopoLink(View aView, NetworkLink aData, Pin from, Pin to) {
        super(aView, from, to);
        setData(aData);
    }

    /**
     * Returns "-1" when no data is bound, which is the case after dispose.
     */
    public String getID() {
        if (m_Data != null) {
            return m_Data.getProperty("linkid");
        }
        return "-1";
    }

    /**
     * <p> 功能描述: 设置链路数据并监听其属性变化
     *
     * @param aData 链路数据
     */
    public void setData(NetworkLink aData) {
        // The link stops listening to the old data before switching, so a replaced NetworkLink no
        // longer triggers updates. aData must be non-null, because the listener is added to it
        // straight away.
        if (m_Data != null) {
            m_Data.removePropertyChangeListener(this);
        }
        m_Data = aData;
        m_Data.addPropertyChangeListener(this);
    }

    /**
     * <p> 功能描述: getData
     *
     * @return NetworkLink
     */
    public NetworkLink getData() {
        return this.m_Data;
    }

    /**
     * <p> 功能描述: 重新渲染链路
     */
    public synchronized void update() {
        // Re-renders the link into its scene, then repaints and revalidates the scene so the
        // change shows.
        this.getRenderer().render(this.getScene(), this);
        getScene().repaint();
        getScene().validate();
    }

    /**
     * <p> 功能描述: 释放链路数据
     */
    public void dispose() {
        // After this call m_Data is null, so getID returns "-1". A second dispose, or an update
        // from setData, would dereference null.
        m_Data.removePropertyChangeListener(this);
        m_Data = null;
    }

    /**
     * <p> 功能描述: 影响显示的属性变化时重新渲染
     *
     * @param evt 属性变化事件
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String propName = evt.getPropertyName();
        // Only these ten property names trigger a re-render, and the comparison is case-sensitive.
        // For example "LINK_STATUS" matches but "link_status" does not, and any other property is
        // ignored.
        if (propName.equals("fieldname")
                || propName.equals("thickness")
                || propName.equals("istatus")
                || propName.equals("direction")
                || propName.equals("linktype")
                || propName.equals("style")
                || propName.equals("colour")
                || propName.equals("label")
                || propName.equals("descr")
                || propName.equals("LINK_STATUS")
                ) {
            update();
        }
    }

    /**
     * Maps a general border colour onto the link's up colour.
     */
    public void setBorderColor(Color color) {
        this.setBorderUpColor(color);
    }

    /**
     * <p> 功能描述: 设置链路标签
     *
     * @param labels 标签文字
     */
    public void setLabel(String[] labels) {
        // Old descriptions are cleared first, so labels are replaced and not appended. When
        // "link.label.visible" is "false" in any letter case, the link ends up with no labels.
        // That setting must exist, because its value is dereferenced.
        super.clearDescription();
        TopoSettings settings = TopoController.getInstance().getSettings();
        String visible = settings.getSetting("link.label.visible");
        if (visible.equalsIgnoreCase("false")) {
            return;
        }
        Color fontColor = settings.getColorValue("link.label.font.color");
        int fontSize = settings.getIntValue("link.label.font.size");
        Font defaultFont = super.getFont();
        // Keeps the default font's name and style and takes only the size from the settings. With
        // a size setting of 12, a plain default font becomes a 12-point plain font of the same
        // family.
        Font newFont = new Font(defaultFont.getName(), defaultFont.getStyle(), fontSize);
        for (int i = 0; i < labels.length; ++i) {
            // Adds one GeneralLabel per entry, in array order, each with the configured colour and
            // font. An empty array leaves the link without descriptions.
            GeneralLabel descrLabel = new GeneralLabel(super.getVisualGraph(), labels[i]);
            descrLabel.setForeground(fontColor);
            descrLabel.setFont(newFont);

            super.addDescription(descrLabel, 1);
        }
    }

}
