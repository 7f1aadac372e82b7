/*
 * An ImageIcon that always reports a fixed size to Swing, 32 by 32 unless changed. When painting,
 * it shrinks an image larger than that box and keeps the aspect ratio. Images that already fit are
 * drawn at their natural size.
 */
package com.velsano.nms.component.topo.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

public class SizeFixedIcon extends ImageIcon {

    protected Dimension m_FixedSize = new Dimension(32, 32);

    public SizeFixedIcon(URL location) {
        super(location);
    }

    public SizeFixedIcon(String filename) {
        super(filename);
    }

    public void setFixedSize(Dimension size) {
        m_FixedSize = size;
    }

    public Dimension getFixedSize() {
        return m_FixedSize;
    }

    public int getIconWidth() {
        return m_FixedSize.width;
    }

    public int getIconHeight() {
        return m_FixedSize.height;
    }


    public void paintIcon(Component c, Graphics g, int x, int y) {

        Image image = this.getImage();

        // Image.getWidth returns -1 while the size is still unknown, which passes the fit test and
        // draws the image unscaled.
        float width = image.getWidth(c);
        float height = image.getHeight(c);

        if (width <= m_FixedSize.width && height <= m_FixedSize.height) {
            g.drawImage(image, x, y, c);
            return;

        }
        // Example: a 64 by 48 image in a 32 by 32 box gives ratios 0.5 and 0.667. The smaller
        // ratio, 0.5, yields 32 by 24, so neither side overflows.
        float xRadio = m_FixedSize.width / width;
        float yRadio = m_FixedSize.height / height;
        float radio = Math.min(xRadio, yRadio);
        int dstWidth = Math.round(width * radio);
        int dstHeight = Math.round(height * radio);
        // Only on the scaled path are zero or negative coordinates moved to 1.
        x = (x > 0 ? x : 1);
        y = (y > 0 ? y : 1);
        g.drawImage(image, x, y, dstWidth, dstHeight, c);
    }
}
