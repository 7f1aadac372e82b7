/*
 * Link category that adds a line style, a thickness and a color, read from the linkstyle,
 * thickness and linkcolor columns.
 */
package com.velsano.nms.component.topo.category;

import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Color;

/**
 * 链路种类类
 */
public class LinkCategory extends Category {
	protected int m_LinkStyle; // 链路样式编号
	protected int m_Thickness; // 链路线的粗细
	protected Color m_Color; // 链路线的颜色

	public LinkCategory(final ObjService data) {
		super(data);
	}

	/** 重载加载类别信息 */
	protected void setData(final ObjService data) {
		// 读取和设置属性值
		super.setData(data);
		// 设置其它属性
		m_LinkStyle = data.getIntValue("linkstyle");
		m_Thickness = data.getIntValue("thickness");
		final int color = data.getIntValue("linkcolor");
		// java.awt.Color(int) takes the low 24 bits as RGB with full opacity, for example 0xFF0000
		// gives opaque red.
		m_Color = new Color(color);
	}

	public int getType() {
		return LINK_SYMBOL;
	}

	public int getLinkStyle() {
		return m_LinkStyle;
	}

	public int getThickness() {
		return m_Thickness;
	}

	public Color getColor() {
		return m_Color;
	}

	public void setColor(final Color c) {
		m_Color = c;
	}

	public void setLinkStyle(final int style) {
		m_LinkStyle = style;
	}

	public void setThickness(final int thickness) {
		// A zero or negative thickness is ignored and the previous value kept.
		if (thickness > 0) {
			m_Thickness = thickness;
		}
	}

	public String toString() {
		return super.getDisplayName(); // 只显示类别的名称
	}
}
