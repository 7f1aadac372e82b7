package com.velsano.nms.component.topo.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Panel showing an image scaled to fit, keeping its aspect ratio.
 */
class ImageThumbnail extends JPanel {
	/**
	 * Image
	 */
	protected Image m_Image = null;

	/**
	 * wide
	 */
	protected float m_Width = 0.0f;

	/**
	 * hight
	 */
	protected float m_Height = 0.0f;

	/**
	 * Constructor that uses an etched border
	 */
	public ImageThumbnail() {
		super.setBorder(BorderFactory.createEtchedBorder());
	}

	/**
	 * image clear
	 */
	public void clear() {
		// With no image set, only the background and border are painted.
		m_Image = null;
		repaint();
	}

	/**
	 * Update Image
	 *
	 * @param image
	 */
	public void updateImage(Image image) {
		m_Image = image;
		// The image size is read once here and reused on every repaint.
		m_Width = image.getWidth(this);
		m_Height = image.getHeight(this);
		repaint();
	}

	/**
	 * over write paintComponent
	 *
	 * @param g
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (m_Image != null) {
			Dimension size = getSize();
			// Scaling uses the smaller ratio so the whole image fits. For example, a 200x100 panel
			// with a 50x50 image gives min(4,2)=2, drawn at 100x100 and offset to (50,0).
			float radio1 = (float) size.width / m_Width;
			float radio2 = (float) size.height / m_Height;
			float radio = Math.min(radio1, radio2);

			int width = Math.round(m_Width * radio);
			int height = Math.round(m_Height * radio);

			g.drawImage(m_Image, (size.width - width) / 2,
					(size.height - height) / 2, width, height, this);
		}
	}
}
