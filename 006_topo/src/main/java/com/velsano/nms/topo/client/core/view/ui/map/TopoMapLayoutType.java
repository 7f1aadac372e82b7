/*
 * Maps the LAYOUT property text of a subnet symbol to one of four shared layout constants and
 * back: valueOf parses the text and toString gives the numeric code, so a value saved from a
 * constant reads back as the same constant.
 */
package com.velsano.nms.topo.client.core.view.ui.map;

/**
 * 网络图的布局方式；代码是子网符号 LAYOUT 属性的值
 */
public class TopoMapLayoutType {

	/** 自定义布局：保存的坐标 */
	public static final TopoMapLayoutType CUSTOM = new TopoMapLayoutType(1);

	/** 网格布局 */
	public static final TopoMapLayoutType GRID = new TopoMapLayoutType(6);

	/** 树形布局 */
	public static final TopoMapLayoutType TREE = new TopoMapLayoutType(4);

	/** 星形布局 */
	public static final TopoMapLayoutType STAR = new TopoMapLayoutType(5);

	private final int code;

	private TopoMapLayoutType(int code) {
		this.code = code;
	}

	/**
	 * Trims before comparing, and anything other than 4, 5 or 6 gives CUSTOM, including null,
	 * empty text or "1"; for example " 5 " becomes STAR.
	 */
	public static TopoMapLayoutType valueOf(String code) {
		if (code != null) {
			String value = code.trim();
			if (value.equals("4")) {
				return TREE;
			} else if (value.equals("5")) {
				return STAR;
			} else if (value.equals("6")) {
				return GRID;
			}
		}
		return CUSTOM;
	}

	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
