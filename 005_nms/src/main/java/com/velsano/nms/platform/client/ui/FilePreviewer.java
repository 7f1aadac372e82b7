/*
 * Listens to a file chooser and, whenever its selected file changes, loads that file as an image,
 * shrinks it to fit 90 by 90 pixels and repaints it centred in a 110 by 100 box.
 */
package com.velsano.nms.platform.client.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * The accessory of a file chooser that shows the selected image scaled into its box.
 */
@SuppressWarnings("serial")
public class FilePreviewer extends JComponent implements PropertyChangeListener
{
	protected ImageIcon m_Thumbnail = null;

	public FilePreviewer(JFileChooser chooser)
	{
		setPreferredSize(new Dimension(110, 100));
		chooser.addPropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName()))
		{
			File f = (File) e.getNewValue();
			m_Thumbnail = null;
			if (f != null && f.isFile())
			{
				ImageIcon icon = new ImageIcon(f.getPath());
				// A width of 0 or less means the file did not load as an image, so the thumbnail
				// stays null and nothing is shown.
				if (icon.getIconWidth() > 0)
				{
					int w = icon.getIconWidth();
					int h = icon.getIconHeight();
					if (w > 90 || h > 90)
					{
						// Keeps the aspect ratio: a 180 by 90 image gets scale 0.5 and becomes 90
						// by 45, while images within 90 by 90 are shown as they are.
						double scale = Math.min(90.0 / w, 90.0 / h);
						icon = new ImageIcon(icon.getImage().getScaledInstance(
								(int) (w * scale), (int) (h * scale), Image.SCALE_SMOOTH));
					}
					m_Thumbnail = icon;
				}
			}
			repaint();
		}
	}

	protected void paintComponent(Graphics g)
	{
		if (m_Thumbnail != null)
		{
			int x = (getWidth() - m_Thumbnail.getIconWidth()) / 2;
			int y = (getHeight() - m_Thumbnail.getIconHeight()) / 2;
			// Centres the image but keeps it at least 5 pixels from the left and top edges; a 90
			// by 45 image in the 110 by 100 box lands at 10, 27.
			m_Thumbnail.paintIcon(this, g, Math.max(x, 5), Math.max(y, 5));
		}
	}
}
