package com.velsano.nms.util.visualgraph.widget;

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

	void setOwner(AbstractNode owner)
	{
		m_Owner = owner;
	}

	public AbstractNode getOwner()
	{
		return m_Owner;
	}

	protected Rectangle calculateClientArea()
	{
		if (m_Image == null)
		{
			return new Rectangle(0, 0, 8, 8);
		}
		return new Rectangle(0, 0, Math.max(1, m_Image.getWidth(null)), Math.max(1, m_Image.getHeight(null)));
	}

	protected void paintWidget()
	{
		Graphics2D g = getGraphics();
		Rectangle r = getClientArea();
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
