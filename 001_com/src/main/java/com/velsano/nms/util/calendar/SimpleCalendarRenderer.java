package com.velsano.nms.util.calendar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Label renderer for the cells of a JCalendar. With bDayCell true it draws day numbers on the list
 * background and shows selection and focus; with false it draws headings (the week day names) on the
 * control colour.
 */
public class SimpleCalendarRenderer extends JLabel implements CalendarRenderer
{
	protected boolean m_bDayCell;

	public SimpleCalendarRenderer(boolean bDayCell)
	{
		m_bDayCell = bDayCell;
		setOpaque(true);
		setFont(getFont().deriveFont(Font.PLAIN));
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getCalendarRendererComponent(JComponent comOwner, Object objValue, boolean bIsSelect, boolean bHasFocus)
	{
		setText(objValue == null ? "" : objValue.toString());
		if (m_bDayCell && bIsSelect)
		{
			setBackground(UIManager.getColor("List.selectionBackground"));
			setForeground(UIManager.getColor("List.selectionForeground"));
		}
		else
		{
			setBackground(getBackdrop());
			setForeground(comOwner.getForeground());
		}
		setBorder(m_bDayCell && bHasFocus ? BorderFactory.createLineBorder(Color.GRAY) : null);
		return this;
	}

	public Color getBackdrop()
	{
		return UIManager.getColor(m_bDayCell ? "List.background" : "control");
	}
}
