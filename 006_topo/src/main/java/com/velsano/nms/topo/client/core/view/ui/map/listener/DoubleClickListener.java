/*
 * Reacts only to double-click events from a resource table and asks the topo view to locate the
 * clicked object. It takes the first object in the event parameter if there is one, and otherwise
 * the table's selected object; if neither exists, or there is no view, nothing happens.
 */
package com.velsano.nms.topo.client.core.view.ui.map.listener;

import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResClickEvent;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResClickListener;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;

/**
 * 资源表的双击监听器：把双击的对象（事件的参数，没有时是表中选中的对象）定位到拓扑视图上
 */
public class DoubleClickListener implements ResClickListener {

	private final InternalTopoView topoView;

	public DoubleClickListener(InternalTopoView topoView) {
		this.topoView = topoView;
	}

	public void onClicked(ResClickEvent event) {
		if (event.getType() != ResClickEvent.DOUBLE_CLICK) {
			return;
		}
		ResObject resObject = null;
		if (event.getParam() != null && event.getParam().getSize() > 0) {
			resObject = event.getParam().getResObject(0);
		} else if (event.getSource() != null) {
			resObject = event.getSource().getSelectedResObject();
		}
		if (resObject != null && topoView != null) {
			topoView.locate(resObject);
		}
	}
}
