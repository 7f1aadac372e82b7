/*
 * Paints a gray outline two pixels short on the right and bottom, then fills that gap with dark
 * gray lines one pixel down and right. The enlarged right and bottom insets reserve the room.
 */
package com.velsano.nms.resourcemodel.component.utils.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A thin line border with a two-pixel shadow on the right and bottom.
 */
public class ShadowBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	private static final int SHADOW = 2;

	public Insets getBorderInsets(Component c) {
		return new Insets(1, 1, 1 + SHADOW, 1 + SHADOW);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(Color.GRAY);
		g.drawRect(x, y, width - SHADOW - 1, height - SHADOW - 1);
		g.setColor(Color.DARK_GRAY);
		for (int i = 1; i <= SHADOW; i++) {
			// For x=0, y=0 and width 100, the outline's right edge is at 97, and the shadow
			// columns are at 98 and 99, starting at y 2 and 3.
			g.drawLine(x + width - SHADOW - 1 + i, y + i + 1, x + width - SHADOW - 1 + i, y + height - SHADOW - 1 + i);
			g.drawLine(x + i + 1, y + height - SHADOW - 1 + i, x + width - SHADOW - 1 + i, y + height - SHADOW - 1 + i);
		}
	}
}
