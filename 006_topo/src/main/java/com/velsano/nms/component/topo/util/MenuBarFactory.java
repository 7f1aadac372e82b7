package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.swing.CSMenuBar;
import com.velsano.nms.component.topo.view.TopoView;

/**
 * Builds the menu bar for a given topology view.
 */
public interface MenuBarFactory {
	/**
	 * 根据指定的拓扑视图，创建相应的菜单栏
	 *
	 * @param view 外部的拓扑视图
	 *
	 * @return 返回菜单栏
	 */
	public CSMenuBar createMenuBar(TopoView view);

}
