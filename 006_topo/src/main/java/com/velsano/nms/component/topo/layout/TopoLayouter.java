/*
 * Base class for layout strategies. It holds the descriptor that the factory sets. Subclasses
 * supply install and uninstall against a browser, a full layout pass, and accept and drop hooks
 * for single elements, each returning a LayoutReport.
 */
package com.velsano.nms.component.topo.layout;

import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.view.TopoBrowser;

/**
 *
 * <p>
 * Description: 拓扑自动布局处理者接口
 */

public abstract class TopoLayouter {
    protected LayoutProperty m_Property = null;

    public TopoLayouter() {
    }

    public void setProperty(LayoutProperty property) {
        m_Property = property;
    }

    public LayoutProperty getProperty() {
        return m_Property;
    }

    public abstract void installLayouter(TopoBrowser browser);

    public abstract void uninstallLayouter(TopoBrowser browser);

    public abstract LayoutReport doLayout(TopoBrowser browser);

    public abstract LayoutReport accept(Element ele, TopoBrowser browser);

    public abstract LayoutReport drop(Element ele, TopoBrowser browser);

}
