/*
 * Base panel whose subclasses build their UI from the topology view and release it on dispose; the
 * title reuses the component name.
 */
package com.velsano.nms.topo.client.core.view.ui.extendpane;

import javax.swing.JPanel;

import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;

/**
 * 扩展面板：视图配置中 extendPanel 指定的面板，显示在网络图下方
 */
public abstract class AbstractExtendPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * 视图生成界面时调用
	 */
	public abstract void initUI(InternalTopoView topoView);

	/**
	 * 视图销毁时调用
	 */
	public abstract void dispose();

	/**
	 * @return 面板标题
	 */
	public String getTitle() {
		// An unnamed panel gets an empty title.
		return getName() == null ? "" : getName();
	}
}
