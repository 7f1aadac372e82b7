/*
 * Adapts a layered tree layout to the topology browser. installLayouter attaches it to the scene's
 * view, sets the descriptor's node comparator and chooses root nodes. doLayout runs the layout and
 * reports success or failure. uninstallLayouter clears the settings, detaches, and empties the
 * decoration layer. Calls must run in order: setProperty, then installLayouter, then doLayout.
 */
package com.velsano.nms.component.topo.layout;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.graphic.Element;
import com.velsano.nms.component.topo.graphic.Node;
import com.velsano.nms.component.topo.graphic.Scene;
import com.velsano.nms.component.topo.graphic.View;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.component.topo.view.TopoNode;
import com.velsano.nms.util.visualgraph.layout.LayeredTreeLayout;
import com.velsano.nms.util.visualgraph.widget.AbstractNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TreeLayouter extends TopoLayouter {
    protected LayeredTreeLayout m_Layouter = new LayeredTreeLayout();

    public TreeLayouter() {
    }

    public void installLayouter(TopoBrowser source) {
        Scene scene = source.getTopoScene();
        View view = scene.getView();
        // m_Property must already be set, as getLayouter does; a null descriptor throws here.
        m_Layouter.setNodeComparator(m_Property.getComparator());
        m_Layouter.attach(view);

        /**设置根结点*/
        List<AbstractNode> rootNodes = new ArrayList<AbstractNode>();
        NetworkNode symbolData = source.getSymbolData();
        String root = symbolData.getTreeLayoutRoot();
        // "-1" means no root is configured. A configured root is used only if the browser finds
        // its node, and the early return keeps the device fallback below from replacing it.
        if (!root.equals("-1")) {
            Node rootNode = source.getNode(root);
            if (rootNode != null) {
                rootNodes.add(rootNode);
                m_Layouter.setRootNodes(rootNodes);
                return;
            }
        }

        // A device node with no usable configured root uses the first symbol of the same entity as
        // root. If there is none, it gets an empty root list. For other nodes the root list is
        // left unchanged.
        if (symbolData.isDeviceNode()) {
            //如果该设备对应的 Symbol 结点出现在 View 中，使用该结点作为根结点
            String entityID = symbolData.getEntityID();
            Vector symbolList = source.getSymbolsOfEntity(entityID);
            if (symbolList.size() > 0) {
                TopoNode first = (TopoNode) symbolList.elementAt(0);
                rootNodes.add(first);
            }
            m_Layouter.setRootNodes(rootNodes);
        }
    }

    public void uninstallLayouter(TopoBrowser source) {
        // Roots and comparator are cleared before detaching, so the next install starts without
        // them.
        m_Layouter.setRootNodes(null);
        m_Layouter.setNodeComparator(null);
        m_Layouter.detach();

        Scene scene = source.getTopoScene();
        View view = scene.getView();
        view.deleteAll(View.DECORATION_LAYER, true);

    }

    public LayoutReport doLayout(TopoBrowser source) {
        LayoutReport layoutReport = new LayoutReport();
        try {
            m_Layouter.performLayout();
            // Result code 1 means finished. Any exception is logged and becomes code 2 with its
            // text in the description, so doLayout itself does not throw.
            layoutReport.setResultCode(1);
            layoutReport.setResultDescription("Finished to layout");
            return layoutReport;
        }
        catch (Exception ex) {
            LogFactory.getLogger("Topo").error("\r\n");
            LogFactory.getLogger("Topo").error(ex);
            layoutReport.setResultCode(2);
            layoutReport.setResultDescription("Exception during layout :" + ex);
            return layoutReport;
        }
    }

    /**
     * Per-element drops are not handled; accept and drop only return the ready report.
     */
    public LayoutReport accept(Element ele, TopoBrowser source) {
        return LayoutReport.READY_REPORT;
    }

    public LayoutReport drop(Element ele, TopoBrowser source) {
        return LayoutReport.READY_REPORT;
    }
}
