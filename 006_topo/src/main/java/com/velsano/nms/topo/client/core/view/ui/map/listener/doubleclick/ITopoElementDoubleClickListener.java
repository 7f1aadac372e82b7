package com.velsano.nms.topo.client.core.view.ui.map.listener.doubleclick;

/**
 * 拓扑图元双击监听器
 */
public interface ITopoElementDoubleClickListener {

	void processDoubleClick(TopoElementDoubleClickEvent doubleClickEvent);

	/**
	 * 释放监听器持有的引用（之后监听器不再处理双击）
	 */
	void clear();
}
