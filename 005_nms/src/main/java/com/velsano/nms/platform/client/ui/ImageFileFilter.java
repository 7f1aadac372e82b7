/*
 * Accepts directories so the chooser can still browse into them, and accepts files whose
 * lowercased name ends in an image extension, so "PHOTO.JPG" matches.
 */
package com.velsano.nms.platform.client.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and gif, jpg, jpeg and png images.
 */
public class ImageFileFilter extends FileFilter
{
	public boolean accept(File f)
	{
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		return name.endsWith(".gif") || name.endsWith(".jpg") || name.endsWith(".jpeg")
				|| name.endsWith(".png");
	}

	public String getDescription()
	{
		return "*.gif, *.jpg, *.jpeg, *.png";
	}
}
