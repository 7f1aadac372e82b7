package com.velsano.nms.resourcemodel.component.utils.gui;

import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Swing helpers of the resource-model components.
 */
public class GuiUtil {

	/**
	 * The icon at a path of the client folder or the class path; null when there is none.
	 */
	public static ImageIcon getIcon(String path) {
		URL url = ResToolUtil.getURL(path);
		return url == null ? null : new ImageIcon(url);
	}
}
