/*
 * Concrete topology view that passes its constructor arguments to InternalTopoView and reports the
 * symbol ID of the subnetwork in view.
 */
package com.velsano.nms.topo.client.core.view.ui;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.topo.client.core.view.data.model.TopoSubNetwork;

/**
 * 拓扑视图：主视图、定制视图和专题视图
 */
public class TopoView extends InternalTopoView {

	private static final long serialVersionUID = 1L;

	public TopoView(ResObject viewData, boolean isFilterSecurity, boolean isLoadAlarm) {
		super(viewData, isFilterSecurity, isLoadAlarm);
	}

	/**
	 * @return 网络图当前子网的符号ID，未显示时为根子网的
	 */
	public String getCurrentSubNetworkId() {
		// Uses the root subnetwork when the map panel is absent or shows none; with no root
		// either, the method returns an empty ID.
		TopoSubNetwork current = getTopoMapPanel() == null ? null : getTopoMapPanel().getCurrentTopoSubNetWork();
		if (current == null) {
			current = getRootSubNetwork();
		}
		return current == null ? "" : current.getSymbolID();
	}
}
