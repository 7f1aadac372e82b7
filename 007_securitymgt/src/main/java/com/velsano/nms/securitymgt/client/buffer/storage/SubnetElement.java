/*
 * A subnet entry that keeps its child entries in insertion order and accepts duplicate children.
 */
package com.velsano.nms.securitymgt.client.buffer.storage;

import java.util.LinkedList;
import java.util.List;

/**
 * 《描述》: 子网元素类，含子元素(子网或设备)
 */
public class SubnetElement extends Element {

	/** 类别：1 集合，2 单个 */
	private byte category;

	/** 子元素 */
	private List<Element> children = new LinkedList<Element>();

	public byte getCategory() {
		return category;
	}

	public void setCategory(byte category) {
		this.category = category;
	}

	public void addChild(Element child) {
		children.add(child);
	}

	/**
	 * Returns the internal list itself, so changes made through it change this subnet's children.
	 */
	public List<Element> getChildren() {
		return children;
	}

	public void removeAllChild() {
		children.clear();
	}
}
