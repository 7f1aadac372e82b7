/*
 * Toggle button that shows a name as both text and tooltip, with an icon loaded through the
 * IconManager singleton from the field name and file given to the constructor. init runs loadIcon
 * first, then applies a Metal toggle UI, a white background, no border and zero margins, and text
 * centred below the icon.
 */
package com.velsano.nms.component.topo.util;

import java.awt.Color;
import java.awt.Insets;
import java.net.URL;

import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalToggleButtonUI;

public class IconButton extends JToggleButton { 
	protected String m_IconFile = null;
	protected String m_FieldName = null;

	public IconButton(String name, String fieldName, String file) {
		super(name);
		setToolTipText(name);
		m_IconFile = file;
		m_FieldName = fieldName;

		init();
	}

	protected void init() {
		loadIcon();

		setUI(new MetalToggleButtonUI());
		setBackground(Color.white);
		setBorder(null);

		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setVerticalAlignment(SwingConstants.CENTER);

		setMargin(new Insets(0, 0, 0, 0));
	}

	protected void loadIcon() {
		IconManager manager = IconManager.getInstance();
		URL url = manager.getNodeIconUrl(m_FieldName, m_IconFile);
		SizeFixedIcon icon = new SizeFixedIcon(url);

		setIcon(icon);
	}

	public String getCategoryName() {
		return m_FieldName;
	}

	/**
	 * @return Returns the IconFile.
	 */
	public String getIconFile() {
		return m_IconFile;
	}

}
