/*
 * Builds a save file chooser with one filter per table entry; each filter shows folders and the
 * files whose names end, in any case, with a dot and that extension.
 */
package com.velsano.nms.util.encoder;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Save dialog offering one file filter per entry of the table (file extension -> description,
 * e.g. "jpg" -> "JPEG File").
 */
public class SaveAsDialog extends JFileChooser
{
	public SaveAsDialog(Hashtable fileTypes)
	{
		super();
		setDialogType(JFileChooser.SAVE_DIALOG);
		Enumeration exts = fileTypes.keys();
		while (exts.hasMoreElements())
		{
			final String ext = (String) exts.nextElement();
			final String description = (String) fileTypes.get(ext);
			FileFilter filter = new FileFilter()
			{
				public boolean accept(File f)
				{
					return f.isDirectory() || f.getName().toLowerCase().endsWith("." + ext.toLowerCase());
				}

				public String getDescription()
				{
					// For example, "jpg" -> "JPEG File" reads "JPEG File (*.jpg)".
					return description + " (*." + ext + ")";
				}
			};
			addChoosableFileFilter(filter);
			// Each new filter becomes the selected one, so the selection ends on the last key the
			// Hashtable enumerates; an empty table adds no filter.
			setFileFilter(filter);
		}
	}
}
