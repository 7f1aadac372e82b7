package com.velsano.nms.util.visualgraph.widget;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * A connection point of a node. A pin that is not shown (the node's default pin) stands for its
 * node when links are attached to it.
 */
public class GeneralPin extends Vertex
{
	protected Image m_Image;
	protected String m_Label = "";
	protected AbstractNode m_Owner;

	public GeneralPin(VisualGraph graph)
	{
		super(graph);
	}

	public void setImage(Image image)
	{
		m_Image = image;
		revalidate();
	}

	/**
	 * The text drawn to the right of the pin.
	 */
	public void setLabel(String label)
	{
		m_Label = label == null ? "" : label;
		revalidate();
	}

	public String getLabel()
	{
		return m_Label;
	}

	void setOwner(AbstractNode owner)
	{
		m_Owner = owner;
	}

	public AbstractNode getOwner()
	{
		return m_Owner;
	}

	protected Rectangle iconArea()
	{
		if (m_Image == null)
		{
			return new Rectangle(0, 0, 8, 8);
		}
		return new Rectangle(0, 0, Math.max(1, m_Image.getWidth(null)), Math.max(1, m_Image.getHeight(null)));
	}

	protected Rectangle calculateClientArea()
	{
		Rectangle area = iconArea();
		if (m_Label.length() > 0)
		{
			FontMetrics metrics = getGraphics().getFontMetrics(getFont());
			area.width += 3 + metrics.stringWidth(m_Label);
			area.height = Math.max(area.height, metrics.getHeight());
		}
		return area;
	}

	protected void paintWidget()
	{
		Graphics2D g = getGraphics();
		Rectangle r = iconArea();
		if (m_Label.length() > 0)
		{
			g.setFont(getFont());
			g.setColor(Color.BLACK);
			g.drawString(m_Label, r.x + r.width + 3, r.y + g.getFontMetrics().getAscent());
		}
		if (m_Image != null)
		{
			g.drawImage(m_Image, r.x, r.y, null);
		}
		else
		{
			g.setColor(getForeground());
			g.fillRect(r.x, r.y, r.width, r.height);
		}
	}
}
