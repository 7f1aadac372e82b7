/*
 * Callback interface that receives the event describing a subnet being expanded.
 */
package com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork;

/**
 * 子网Expand监听器
 */
public interface ISubNetworkExpandListener {

	void processExpand(SubNetworkExpandEvent expandEvent);
}
