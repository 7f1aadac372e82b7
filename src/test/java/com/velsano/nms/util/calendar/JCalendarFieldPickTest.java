/*
 * Sets a date on a calendar field and finds the day grid in the centre of its calendar. It checks
 * which day sits in given cells, then clicks one cell and checks that the field's text and date
 * become that day.
 */
package com.velsano.nms.util.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class JCalendarFieldPickTest {

	@Test
	void pickingADayInThePopupWritesItToTheField() {
		JCalendarField field = new JCalendarField();
		field.setDateFormat(new SimpleDateFormat("yyyy-MM-dd"));
		field.setDate(new GregorianCalendar(2024, Calendar.FEBRUARY, 3));
		JCalendar calendar = field.getCalendar();
		// The day grid is taken from the CENTER slot of the calendar's BorderLayout.
		JCalendar.DayGrid grid = (JCalendar.DayGrid) ((BorderLayout) calendar.getLayout()).getLayoutComponent(BorderLayout.CENTER);

		// 1 February 2024 is a Thursday: with Sunday first, day 29 is in row 5, column 4
		assertEquals(1, grid.dayAt(4, 1));
		// dayAt takes the column first and then the row.
		assertEquals(29, grid.dayAt(4, 5));
		// A cell after the last day of the month gives 0.
		assertEquals(0, grid.dayAt(5, 5));
		// The click lands 5 pixels inside column 4, row 5, found by multiplying the cell indexes
		// by the cell size.
		grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_CLICKED, 0, 0,
				4 * JCalendar.CELL_WIDTH + 5, 5 * JCalendar.CELL_HEIGHT + 5, 1, false));

		// The text is written in the field's yyyy-MM-dd format.
		assertEquals("2024-02-29", field.getText());
		assertEquals(29, field.getDate().get(Calendar.DAY_OF_MONTH));
	}
}
