/*
 * Stand-in for twaver.base.A.E.O, an internal (obfuscated) class of TWaver Java (a commercial UI
 * library that no registry serves). The project calls O.A(url, colour) for an element icon: the
 * image at the URL (class path resource, file or URL), tinted with the colour when one is given.
 */
package twaver.base.A.E;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class O {

	private static final Map<String, ImageIcon> CACHE = new HashMap<String, ImageIcon>();

	private O() {
	}

	public static ImageIcon A(String url, Color color) {
		String key = url + "|" + (color == null ? "" : Integer.toHexString(color.getRGB()));
		synchronized (CACHE) {
			ImageIcon icon = CACHE.get(key);
			if (icon == null) {
				icon = tint(load(url), color);
				CACHE.put(key, icon);
			}
			return icon;
		}
	}

	private static BufferedImage load(String url) {
		Image image = null;
		if (url != null) {
			URL resource = O.class.getClassLoader().getResource(url.startsWith("/") ? url.substring(1) : url);
			if (resource == null) {
				File file = new File(url);
				if (file.isFile()) {
					image = new ImageIcon(file.getPath()).getImage();
				} else {
					try {
						resource = new URL(url);
					} catch (java.net.MalformedURLException e) {
						resource = null;
					}
				}
			}
			if (image == null && resource != null) {
				image = new ImageIcon(resource).getImage();
			}
		}
		int w = image != null ? image.getWidth(null) : -1;
		int h = image != null ? image.getHeight(null) : -1;
		if (w <= 0 || h <= 0) {
			// No image at that URL: a plain 16x16 square.
			BufferedImage plain = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = plain.createGraphics();
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(2, 2, 12, 12);
			g.setColor(Color.GRAY);
			g.drawRect(2, 2, 11, 11);
			g.dispose();
			return plain;
		}
		BufferedImage copy = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = copy.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return copy;
	}

	/** Multiplies each pixel by the colour, keeping its transparency. */
	private static ImageIcon tint(BufferedImage image, Color color) {
		if (color != null) {
			for (int y = 0; y < image.getHeight(); y++) {
				for (int x = 0; x < image.getWidth(); x++) {
					int argb = image.getRGB(x, y);
					int a = argb >>> 24;
					if (a == 0) {
						continue;
					}
					int r = ((argb >> 16) & 0xff) * color.getRed() / 255;
					int gr = ((argb >> 8) & 0xff) * color.getGreen() / 255;
					int b = (argb & 0xff) * color.getBlue() / 255;
					image.setRGB(x, y, (a << 24) | (r << 16) | (gr << 8) | b);
				}
			}
		}
		return new ImageIcon(image);
	}
}
