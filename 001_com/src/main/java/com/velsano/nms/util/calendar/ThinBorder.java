/*
 * Paints a one-pixel frame in shades of the component's own background. Type 0 uses light on the
 * top and left edges and dark on the bottom and right, and any other type swaps them, so the
 * component looks raised or sunk.
 */
package com.velsano.nms.util.calendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * One-pixel bevel border: type 0 is raised (light top and left edges), any other type is lowered.
 */
public class ThinBorder implements Border
{
	protected int m_iType;

	public ThinBorder(int iType)
	{
		m_iType = iType;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color bg = c.getBackground();
		Color light = bg.brighter();
		Color dark = bg.darker();
		g.setColor(m_iType == 0 ? light : dark);
		// The -1 keeps each line inside the area, since a width of w pixels covers x to x + w - 1.
		g.drawLine(x, y, x + width - 1, y);
		g.drawLine(x, y, x, y + height - 1);
		g.setColor(m_iType == 0 ? dark : light);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
	}

	public Insets getBorderInsets(Component c)
	{
		return new Insets(1, 1, 1, 1);
	}

	public boolean isBorderOpaque()
	{
		// True because every pixel of the one-pixel frame is painted.
		return true;
	}
}
