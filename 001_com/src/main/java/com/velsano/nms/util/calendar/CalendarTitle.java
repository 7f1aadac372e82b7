/*
 * Label that centres its text horizontally and is framed by a ThinBorder created with argument 0.
 */
package com.velsano.nms.util.calendar;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class CalendarTitle extends JLabel
{
	public CalendarTitle(String strText)
	{
		super(strText);
		setHorizontalAlignment(SwingConstants.CENTER);
        setBorder(new ThinBorder(0));
	}
}
