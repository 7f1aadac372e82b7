/*
 * Map link element whose two endpoint symbol IDs are read as strings from the SRC_SYMBOL_ID and
 * DEST_SYMBOL_ID user properties, each empty when unset.
 */
package com.velsano.nms.topo.client.core.view.data.model;

/**
 * 连线图元：两个符号之间的连线（SRC_SYMBOL_ID 到 DEST_SYMBOL_ID）
 */
public class TopoLink extends TopoSymbol {

	public TopoLink(Object id) {
		super(id);
	}

	public String getSrcSymbolID() {
		return getProperty("SRC_SYMBOL_ID");
	}

	public String getDestSymbolID() {
		return getProperty("DEST_SYMBOL_ID");
	}
}
