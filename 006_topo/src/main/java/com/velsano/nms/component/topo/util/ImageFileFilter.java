package com.velsano.nms.component.topo.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets the file chooser show folders and GIF, JPEG and PNG images.
 */
public class ImageFileFilter extends FileFilter {
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase();
		return name.endsWith(".gif") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}

	public String getDescription() {
		return "*.gif, *.jpg, *.png";
	}
}
