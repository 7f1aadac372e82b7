/*
 * Pairs an int key with its display text. A combo box shows the text through toString, and getKey
 * gives back the stored value.
 */
package com.velsano.nms.securitymgt.client.util;

/**
 * 下拉框的枚举项：键值和显示文字
 */
public class EnumObject {

	private int key;

	private String label;

	public EnumObject(int key, String label) {
		this.key = key;
		this.label = label;
	}

	public int getKey() {
		return key;
	}

	@Override
	public String toString() {
		return label;
	}
}
