/*
 * Adapts an internal topo view to the menu framework. The view is registered as the internal
 * operator, and the objects a menu command acts on come from the view's current selection of
 * resources or symbols. A request for the blank-area object yields the symbol of the subnet
 * currently shown on the map.
 */
package com.velsano.nms.topo.client.core.view.ui.map;

import com.velsano.nms.resourcemodel.component.cmmf.menuframe.AbstractMenuOperator;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;
import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;

/**
 * 网络图菜单的操作者：组件是拓扑视图，对象是选中的资源（没有选中时是当前子网）
 */
public class TopoMapMenuOperator extends AbstractMenuOperator<AbstractTopoView> {

	private final InternalTopoView topoView;

	public TopoMapMenuOperator(InternalTopoView topoView) {
		this.topoView = topoView;
		setInternalOperator(topoView);
	}

	@Override
	public VectorResObject getCurrentResObj() {
		return topoView.getSelectionResObjects();
	}

	@Override
	public VectorResObject getCurrentSymbolResObj() {
		return topoView.getSelectionSymbolObjects();
	}

	/**
	 * Returns an empty vector, not null, when there is no map panel or no current subnet;
	 * otherwise the vector holds just that subnet's symbol object.
	 */
	@Override
	public VectorResObject getBlankInternalCurrentResObj() {
		VectorResObject result = new VectorResObject();
		if (topoView.getTopoMapPanel() != null && topoView.getTopoMapPanel().getCurrentTopoSubNetWork() != null) {
			result.addResObject(topoView.getTopoMapPanel().getCurrentTopoSubNetWork().getSymbolResObject());
		}
		return result;
	}
}
