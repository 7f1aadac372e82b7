/*
 * Callback interface whose single method receives the resource object to be located on the map.
 */
package com.velsano.nms.topo.client.core.view.ui.map.listener;

import com.velsano.nms.resourcemodel.core.data.ResObject;

/**
 * 定位监听器：拓扑视图要求把某个资源定位到网络图时调用
 */
public interface TopoLocalListener {

	void doLocal(ResObject resObj);
}
