/*
 * Callback interface that receives the event describing entry into a subnet.
 */
package com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork;

/**
 * 子网Into监听器
 */
public interface ISubNetworkIntoListener {

	void processInto(SubNetworkIntoEvent intoEvent);
}
