package com.velsano.nms.platform.client.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Shows every entry of a list with the same icon before its text.
 */
@SuppressWarnings("serial")
public class SimpleListCellRenderer extends DefaultListCellRenderer
{
	protected Icon m_Icon;

	public SimpleListCellRenderer(Icon icon)
	{
		m_Icon = icon;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		setIcon(m_Icon);
		return this;
	}
}
