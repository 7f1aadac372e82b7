/*
 * Immutable event naming the view ID and the symbol ID of the subnet being collapsed; both IDs are
 * kept exactly as given, including null.
 */
package com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork;

import java.util.EventObject;


/**
 * 子网Collapse事件
 */
public class SubNetworkCollapseEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final String viewID;

	private final String subNetworkID;

	public SubNetworkCollapseEvent(Object source, String viewID, String subNetworkID) {
		super(source);
		this.viewID = viewID;
		this.subNetworkID = subNetworkID;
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
}
