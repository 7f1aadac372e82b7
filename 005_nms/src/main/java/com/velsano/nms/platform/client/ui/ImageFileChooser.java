package com.velsano.nms.platform.client.ui;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * <p>A JFileChooser with <code>ImageFileFilter</code> and
 * <code>FilePreviewer</code> as accessory</p>
 * 
 */
public class ImageFileChooser extends JFileChooser
{
	/**
	 * Constructor
	 */
	public ImageFileChooser()
	{
		super();
		// Image format filter
		this.setFileFilter(new ImageFileFilter());
		// image preview
		this.setAccessory(new FilePreviewer(this));
	}

	/**
	 * Constructor<br>
	 * Used to set default open path
	 */
	public ImageFileChooser(String _defaultPath)
	{
		super();
		
		// Image format filter
		this.setFileFilter(new ImageFileFilter());
		// image preview
		this.setAccessory(new FilePreviewer(this));

		// A path that does not exist leaves the chooser's default directory. For an existing file,
		// JFileChooser uses the file's parent.
		File oFile = new File(_defaultPath);
		if(oFile.exists())
		{
			this.setCurrentDirectory(oFile);
		}
	}
}
