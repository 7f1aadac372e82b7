/*
 * Immutable event for entering a subnet: it holds the view ID, the subnet's symbol ID and the topo
 * view object in which the entry happened, so a handler can act on that view directly.
 */
package com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork;

import java.util.EventObject;

import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;

/**
 * 子网Into事件
 */
public class SubNetworkIntoEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final String viewID;

	private final String subNetworkID;

	/**
	 * Kept as given and may be null; getTopoView returns this same reference.
	 */
	private final AbstractTopoView topoView;

	public SubNetworkIntoEvent(Object source, String viewID, String subNetworkID, AbstractTopoView topoView) {
		super(source);
		this.viewID = viewID;
		this.subNetworkID = subNetworkID;
		this.topoView = topoView;
	}

	/**
	 * @return 视图ID
	 */
	public String getViewID() {
		return viewID;
	}

	/**
	 * @return 子网的符号ID
	 */
	public String getSubNetworkID() {
		return subNetworkID;
	}

	/**
	 * @return 发生进入子网的拓扑视图
	 */
	public AbstractTopoView getTopoView() {
		return topoView;
	}
}
