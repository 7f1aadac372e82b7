/*
 * Callback interface that receives the event describing a double-click on a topology element.
 */
package com.velsano.nms.topo.client.core.view.ui.map.listener.doubleclick;

/**
 * 拓扑图元双击监听器
 */
public interface ITopoElementDoubleClickListener {

	void processDoubleClick(TopoElementDoubleClickEvent doubleClickEvent);
}
