/*
 * Paints an 8-pixel filled triangle in the look and feel's dark shadow colour, or in dark grey
 * when that colour is missing.
 */
package com.velsano.nms.platform.client.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A small filled triangle pointing SwingConstants.NORTH or SOUTH (the sort order of a column).
 */
public class ArrowIcon implements Icon
{
	protected int m_Direction;

	protected int m_Size = 8;

	public ArrowIcon(int direction)
	{
		m_Direction = direction;
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		Color color = UIManager.getColor("controlDkShadow");
		g.setColor(color == null ? Color.darkGray : color);
		int[] xs = { x, x + m_Size / 2, x + m_Size };
		int[] ys;
		// With size 8, NORTH puts the apex at y+2 and the base at y+6; any other direction flips
		// the triangle to point down.
		if (m_Direction == SwingConstants.NORTH)
			ys = new int[] { y + m_Size * 3 / 4, y + m_Size / 4, y + m_Size * 3 / 4 };
		else
			ys = new int[] { y + m_Size / 4, y + m_Size * 3 / 4, y + m_Size / 4 };
		g.fillPolygon(xs, ys, 3);
	}

	public int getIconWidth()
	{
		return m_Size;
	}

	public int getIconHeight()
	{
		return m_Size;
	}
}
