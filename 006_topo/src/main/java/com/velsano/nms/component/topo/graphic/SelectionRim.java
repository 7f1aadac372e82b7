/*
 * Draws a coloured rectangle just outside a widget's bounds to mark it as selected. Colour,
 * thickness and margin are static, so every rim shares them, and any setter changes how all rims
 * paint. Each constructor call reloads colour and width from the topo settings, overwriting values
 * set earlier through setColor or setThickness.
 */
package com.velsano.nms.component.topo.graphic;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;

import org.netbeans.api.visual.border.Border;

public class SelectionRim implements Border
{
	/**
	 * These defaults apply only until the first instance is constructed.
	 */
	protected static int	m_Thickness	= 3;
	protected static Color	m_Color		= Color.PINK;
	protected static int	m_Margin	= 1;

	public SelectionRim()
	{
		TopoSettings settings = TopoController.getInstance().getSettings();

		m_Color = settings.getColorValue("selection.color");
		m_Thickness = settings.getIntValue("selection.width");
	}

	public static void setThickness(int pixels)
	{
		m_Thickness = pixels;
	}

	public static void setColor(Color color)
	{
		m_Color = color;
	}

	public static void setMargin(int pixels)
	{
		m_Margin = pixels;
	}

	public boolean isOpaque()
	{
		return false;
	}

	public Insets getInsets()
	{
		// Only the margin is reported as insets; the stroke thickness is not included.
		return new Insets(m_Margin, m_Margin, m_Margin, m_Margin);
	}

	public void paint(Graphics2D gr, Rectangle bounds)
	{
		// The caller's rectangle is changed in place. With thickness 3 and margin 1, bounds
		// (10,10,50,20) become (6,6,55,25).
		bounds.x -= m_Thickness + m_Margin;
		bounds.y -= m_Thickness + m_Margin;
		bounds.width += 2 * m_Margin + m_Thickness;
		bounds.height += 2 * m_Margin + m_Thickness;
		
		// The original stroke and colour are restored after drawing so later painting on the same
		// Graphics2D is unaffected.
		Stroke originalStroke = gr.getStroke();
		BasicStroke stroke = new BasicStroke(m_Thickness);
		Color originalColor = gr.getColor();
		gr.setColor(m_Color);
		gr.setStroke(stroke);
		gr.drawRect((int)Math.floor(bounds.x), (int)Math.floor(bounds.y), (int)Math.floor(bounds.width), (int)Math.floor(bounds.height));
		gr.setStroke(originalStroke);
		gr.setColor(originalColor);
	}
}
