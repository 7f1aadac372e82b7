/*
 * Keeps an off-screen ARGB image of fixed size that other images are drawn onto, and hands out an
 * Image made from it.
 */
package com.velsano.nms.platform.client.util;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

public class ImageCanvas {
	protected BufferedImage m_Source = null;
	
	protected ImageCanvas(int width, int height) {
		m_Source = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}
	
	public static ImageCanvas prepareCanvas(int width, int height) {
		return new ImageCanvas(width, height);
	}
	
	public Image getImage() {
		return Toolkit.getDefaultToolkit().createImage(m_Source.getSource());
	}
	
	/**
	 * Each draw takes a new Graphics on the buffer and disposes of it afterwards.
	 */
	public void drawImage(Image image, int x, int y) {
		Graphics g = m_Source.getGraphics();
		g.drawImage(image, x, y, null);
		g.dispose();
	}
	
	public void drawImage(Image image, int x, int y, int w, int h) {
		Graphics g = m_Source.getGraphics();
		g.drawImage(image, x, y, w, h, null);
		g.dispose();
	}
	
	/**
	 * Replaces the buffer with a fresh, fully transparent one of the same size.
	 */
	public void reset() {
		int width = m_Source.getWidth();
		int height = m_Source.getHeight();
		m_Source = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}
}
