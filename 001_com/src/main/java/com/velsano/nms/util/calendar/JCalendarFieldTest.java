/*
 * Demo entry point: applies the system look and feel, then shows a frame holding a JCalendarField
 * that formats dates as yyyy-MM-dd and opens its popup upward, above a standalone JCalendar.
 */
package com.velsano.nms.util.calendar;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;

import javax.swing.JFrame;

public class JCalendarFieldTest
{
	public static void main(String args[])
	{
		PLAF.setNativeLookAndFeel(true);

		JFrame frame = new JFrame("JCalendarField Test");
		JCalendarField calendarField = new JCalendarField();
		// set format 
		calendarField.setDateFormat(new SimpleDateFormat("yyyy-MM-dd"));
		// set the position
		calendarField.setShowPosition(JCalendarField.NORTH);
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add("North",calendarField);
		frame.getContentPane().add("Center",new JCalendar());
		frame.setBounds(0,0,200,200);
		frame.show();
	}
}
