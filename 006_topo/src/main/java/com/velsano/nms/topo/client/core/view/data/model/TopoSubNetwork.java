/*
 * Subnetwork element on the map, whose layout is read from the LAYOUT user property and is an
 * empty string when that property is absent.
 */
package com.velsano.nms.topo.client.core.view.data.model;

/**
 * 子网图元（SYMBOL_STYLE 为 2 的符号）：网络图可以进入、展开、收起它
 */
public class TopoSubNetwork extends TopoSymbol {

	public TopoSubNetwork(Object id) {
		super(id);
	}

	/**
	 * @return 子网的布局（LAYOUT 属性）
	 */
	public String getLayout() {
		Object layout = getUserProperty("LAYOUT");
		return layout == null ? "" : layout.toString();
	}
}
