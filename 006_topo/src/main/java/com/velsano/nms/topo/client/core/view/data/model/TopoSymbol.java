/*
 * Map node for one topology symbol. The symbol's resource object is kept as a client property, and
 * each of its properties is mirrored as a user property. The getters read those mirrored values
 * back as strings.
 */
package com.velsano.nms.topo.client.core.view.data.model;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.topo.client.core.util.TopoTool;

import twaver.Node;

/**
 * 符号图元：一个拓扑符号，用户属性是符号的全部属性，客户属性 SYMBOL_RES_OBJECT 是符号资源对象
 */
public class TopoSymbol extends Node {

	public TopoSymbol(Object id) {
		super(id);
	}

	/**
	 * 用符号资源对象设置图元
	 */
	public void setSymbolResObject(ResObject symbol, String label) {
		putClientProperty(TopoTool.SYMBOL_RES_OBJECT, symbol.clone());
		// Every property of the resource object is copied into user properties, which getProperty,
		// getSymbolID and the view's label code read later.
		for (String name : symbol.getPropertyNames()) {
			putUserProperty(name, symbol.getProperty(name));
		}
		setName(label);
		setToolTipText(label);
	}

	public ResObject getSymbolResObject() {
		return (ResObject) getClientProperty(TopoTool.SYMBOL_RES_OBJECT);
	}

	public String getSymbolID() {
		Object id = getUserProperty("SYMBOL_ID");
		return id == null ? "" : id.toString();
	}

	public String getProperty(String name) {
		Object value = getUserProperty(name);
		return value == null ? "" : value.toString();
	}

	public int getIntProperty(String name) {
		try {
			// Missing or non-numeric values give 0: an absent property reads as "", which fails
			// parsing, while " 12 " gives 12 after trimming.
			return Integer.parseInt(getProperty(name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
