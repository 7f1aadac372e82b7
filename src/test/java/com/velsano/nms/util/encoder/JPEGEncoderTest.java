/*
 * Checks that JPEGEncoder writes a Swing component as a JPEG file. A 120 by 80 blue panel is
 * encoded into a temporary file, read back with ImageIO, and checked for its size and the colour
 * at its centre.
 */
package com.velsano.nms.util.encoder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JPEGEncoderTest {

	@TempDir
	Path dir;

	@Test
	void snapshotOfAComponentIsWrittenAsAJpeg() throws Exception {
		JPanel panel = new JPanel();
		panel.setBackground(Color.BLUE);
		panel.setPreferredSize(new java.awt.Dimension(120, 80));
		JFrame frame = new JFrame();
		frame.getContentPane().add(panel);
		// pack lays the panel out at its preferred 120 by 80, the size the image read back must
		// have.
		frame.pack();
		try {
			File file = dir.resolve("map.jpg").toFile();
			assertTrue(new JPEGEncoder(file.getPath()).encode(panel));

			BufferedImage image = ImageIO.read(file);
			assertEquals(120, image.getWidth());
			assertEquals(80, image.getHeight());
			Color c = new Color(image.getRGB(60, 40));
			// JPEG is lossy, so the centre pixel (60,40) is only checked to be mostly blue, not to
			// equal Color.BLUE exactly.
			assertTrue(c.getBlue() > 200 && c.getRed() < 50 && c.getGreen() < 50, c.toString());
		} finally {
			frame.dispose();
		}
	}
}
