package com.velsano.nms.component.topo.view.renderer;

import com.velsano.nms.component.topo.graphic.LinkRenderer;
import com.velsano.nms.component.topo.graphic.NodeRenderer;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.TopoBrowserRenderer;

/**
 * Factory of renderers for topology nodes, links and browsers.
 */
public abstract class AbstractRendererFactory {

    /**
     * getNodeRenderer:<br>
     * Gets renderer for node
     *
     * @param node -NetworkNode 
     * @return the node renderer
     */
    public abstract NodeRenderer getNodeRenderer(NetworkNode node);

    /**
     * getLinkRenderer:<br>
     * Gets renderer for link
     *
     * @param link - the network link
     * @return  the link renderer
     */
    public abstract LinkRenderer getLinkRenderer(NetworkLink link);

    /**
     * getBrowserRenderer:<br>
     * Gets renderer for browser.
     *
     * @param node - NetworkNode
     * @return  the browser renderer
     */
    public abstract TopoBrowserRenderer getBrowserRenderer(NetworkNode node);

    /**
     * getBrowserRenderer:<br>
     * Gets renderer for browser.
     *
     * @param node - NetworkNode
     * @param viewType Specified the view type - View
     * @return  the browser renderer
     */
    public abstract TopoBrowserRenderer getBrowserRenderer(NetworkNode node, int viewType);

    /**
     * getNodeRenderer:<br>
     * Get renderer for node
     *
     * @param node - NetworkNode Specified the node
     * @param viewType - the view type
     * @return  the node renderer
     */
    public abstract NodeRenderer getNodeRenderer(NetworkNode node, int viewType);

    /**
     * getLinkRenderer:<br>
     * Get renderer for link
     *
     * @param link - the network link
     * @param topoViewType - the topo view type
     * @return the link renderer
     */
    public abstract LinkRenderer getLinkRenderer(NetworkLink link, int topoViewType);
    
}
