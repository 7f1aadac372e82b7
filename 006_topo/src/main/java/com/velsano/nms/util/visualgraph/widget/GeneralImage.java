/*
 * Draws an image as a vertex, sized from fixed bounds given at construction or else from the
 * image's own size, and stretches the image over that client area when painting.
 */
package com.velsano.nms.util.visualgraph.widget;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Paints an image, either at its own size or stretched to the given bounds.
 */
public class GeneralImage extends Vertex
{
	protected Image m_Image;
	protected Rectangle m_ImageBounds;

	public GeneralImage(VisualGraph graph, Image image)
	{
		super(graph);
		m_Image = image;
	}

	public GeneralImage(VisualGraph graph, Image image, Rectangle bounds)
	{
		super(graph);
		m_Image = image;
		// Copies the bounds: the widget is placed at their location and sized from their width and
		// height.
		m_ImageBounds = new Rectangle(bounds);
		setPreferredBounds(new Rectangle(0, 0, bounds.width, bounds.height));
		setPreferredLocation(bounds.getLocation());
	}

	public void setImage(Image image)
	{
		m_Image = image;
		revalidate();
	}

	public Image getImage()
	{
		return m_Image;
	}

	protected Rectangle calculateClientArea()
	{
		if (m_ImageBounds != null)
		{
			return new Rectangle(0, 0, m_ImageBounds.width, m_ImageBounds.height);
		}
		if (m_Image == null)
		{
			return new Rectangle();
		}
		// getWidth(null) and getHeight(null) give -1 while the size is not yet known, so the area
		// stays empty until then.
		return new Rectangle(0, 0, Math.max(0, m_Image.getWidth(null)), Math.max(0, m_Image.getHeight(null)));
	}

	protected void paintWidget()
	{
		if (m_Image == null)
		{
			return;
		}
		Graphics2D g = getGraphics();
		Rectangle r = getClientArea();
		g.drawImage(m_Image, r.x, r.y, r.width, r.height, null);
	}
}
