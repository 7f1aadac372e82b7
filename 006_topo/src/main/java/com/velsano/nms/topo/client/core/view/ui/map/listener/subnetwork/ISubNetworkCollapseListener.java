/*
 * Callback interface that receives the event describing a subnet being collapsed.
 */
package com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork;

/**
 * 子网Collapse监听器
 */
public interface ISubNetworkCollapseListener {

	void processCollapse(SubNetworkCollapseEvent collapseEvent);
}
