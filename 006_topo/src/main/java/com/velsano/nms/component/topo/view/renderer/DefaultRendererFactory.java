/*
 * Chooses node, link and browser renderers for the topology view and creates a new renderer on
 * every call. For view type 30 the two-argument lookups delegate to the one-argument ones, whose
 * node branch goes through protected getters that a subclass can override; for any other view type
 * they construct renderers directly. Links always get the default link renderer and browsers the
 * map browser renderer.
 */
package com.velsano.nms.component.topo.view.renderer;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.topo.graphic.LinkRenderer;
import com.velsano.nms.component.topo.graphic.NodeRenderer;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.DefaultLinkRenderer;
import com.velsano.nms.component.topo.util.DefaultNodeRenderer;
import com.velsano.nms.component.topo.util.TopoBrowserRenderer;

/**
 * Default renderer factory choosing a renderer by node kind and view type.
 */
public class DefaultRendererFactory extends AbstractRendererFactory {
    
	/**
	 * Logger for the Topo category, obtained once in the constructor and available to subclasses.
	 */
	protected Logger m_logger;
    
    /**
     * Creates a new factory instance.
     */
    public DefaultRendererFactory() {
        m_logger = LogFactory.getLogger("Topo");
    }
    
    /* (non-Javadoc)
     * @see AbstractRendererFactory#getNodeRenderer(NetworkNode)
     */
    @Override
    public NodeRenderer getNodeRenderer(NetworkNode node) {
    	
        // The checks run in a fixed order and the first match wins, so a node for which several
        // predicates are true gets the earliest renderer. Object type 4 is tested only after all
        // of them, and any other node gets a new default node renderer.
        if (node.isDeviceNode())
        	return this.getDeviceNodeRenderer();
        else if (node.isSubnetNode())
        	return this.getSubnetNodeRenderer();
        else if (node.isSymbolNode())
        	return this.getSymbolNodeRenderer();
        else if (node.isChassisNode())
        	return this.getChassisNodeRenderer();
        else if (node.isCardNode())
        	return this.getCardNodeRenderer();
        else if (node.getObjectType() == 4)    // customer object type
        	return this.getCustomerNodeRenderer();
        else
        	return new DefaultNodeRenderer();
    }

    /* (non-Javadoc)
     * @see AbstractRendererFactory#getLinkRenderer(NetworkLink)
     */
    @Override
    public LinkRenderer getLinkRenderer(NetworkLink link) {
        return new DefaultLinkRenderer();
    }

    /**
     * getDeviceNodeRenderer:<br>
     * gets device node renderer.
     * 
     * @return  the device node renderer
     */
    protected NodeRenderer getDeviceNodeRenderer() {
        // These getters each return a new instance, so nodes never share a renderer object.
        return new DeviceNodeRenderer();
    }

    /**
     * getSubnetNodeRenderer:<br>
     * gets subnet node renderer.
     * 
     * @return  the subnet node renderer
     */
    protected NodeRenderer getSubnetNodeRenderer() {
        return new SubnetNodeRenderer();    //地域或子网节点样式
    }

    /**
     * getSymbolNodeRenderer:<br>
     * gets symbol node renderer.
     * 
     * @return  the symbol node renderer
     */
    protected NodeRenderer getSymbolNodeRenderer() {
        return new SymbolNodeRenderer();
    }
    
    protected NodeRenderer getCustomerNodeRenderer() {
    	return new CustomerNodeRenderer();
    }
    
    protected NodeRenderer getChassisNodeRenderer() {
    	return new ChassisNodeRenderer();
    }
    
    protected NodeRenderer getCardNodeRenderer() {
    	return new CardNodeRenderer();
    }
    
    /* (non-Javadoc)
     * @see AbstractRendererFactory#getBrowserRenderer(NetworkNode)
     */
    @Override
    public TopoBrowserRenderer getBrowserRenderer(NetworkNode node) {
        // The node argument is ignored; every call returns a new map browser renderer.
        return new MapBrowserRenderer();
    }

  /* (non-Javadoc)
     * @see AbstractRendererFactory#getBrowserRenderer(NetworkNode, int)
     */
    @Override
    public TopoBrowserRenderer getBrowserRenderer(NetworkNode node, int viewType) {
    	// view type 30 delegates to the overridable single-argument lookup
    	if (viewType == 30)
    		return getBrowserRenderer(node);
    	else
    	{
    		return new MapBrowserRenderer();
    	}
    }
    
    /* (non-Javadoc)
     * @see AbstractRendererFactory#getNodeRenderer(NetworkNode, int)
     */
    @Override
    public NodeRenderer getNodeRenderer(NetworkNode node, int viewType) {
    	// Only view type 30 uses the overridable path; other view types bypass the protected
    	// getters, so a subclass that overrides them changes rendering only in view 30.
    	if (viewType == 30)
    	{
    		return getNodeRenderer(node);
    	}
    	else
    	{
    		// Unlike the one-argument lookup, this branch also handles grid nodes, drawing them
    		// with the chassis renderer; they are checked after card nodes.
    		if (node.isDeviceNode())
            	return new DeviceNodeRenderer();
            else if (node.isSubnetNode())
            	return new SubnetNodeRenderer();
            else if (node.isSymbolNode())
            	return new SymbolNodeRenderer();
            else if (node.isChassisNode())
            	return new ChassisNodeRenderer();
            else if (node.isCardNode())
            	return new CardNodeRenderer();
            else if (node.isGridNode())
            	return new ChassisNodeRenderer();
            else if (node.getObjectType() == 4)    // customer object type
            	return new CustomerNodeRenderer();
            else
            	return new DefaultNodeRenderer();    		
    	}
    }

    /* (non-Javadoc)
     * @see AbstractRendererFactory#getLinkRenderer(NetworkLink, int)
     */
    @Override
    public LinkRenderer getLinkRenderer(NetworkLink link, int topoViewType) {
    	// View type 30 goes through the overridable one-argument method; any other type gets a new
    	// default link renderer directly.
    	if (topoViewType == 30)
    		return getLinkRenderer(link);
    	else
    	{
    		return new DefaultLinkRenderer();
    	}
    }
}
