/*
 * Draws a month calendar. The navigation buttons step the held Calendar by a year or a month, the
 * title shows the year and month from a resource bundle, and an inner grid paints the week day
 * headings and day cells through two renderers. Every change goes through showDate, which updates
 * the title, moves the single selection to the current day's index and repaints. A click on a day
 * cell sets that day and then notifies the action listeners.
 */
package com.velsano.nms.util.calendar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.CellRendererPane;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;

/**
 * Month view: a title with the year and month (names from calendar/resource/Resource), buttons for
 * the previous/next year and month, and a grid of week day headings and day numbers. Clicking a
 * day makes it the date and fires an ActionEvent whose source is the calendar. The selection model
 * holds the index (day of month - 1) of the date.
 */
public class JCalendar extends JComponent
{
	protected static final int CELL_WIDTH = 28;
	protected static final int CELL_HEIGHT = 20;

	protected Calendar m_Date;
	protected ListSelectionModel m_SelectionModel;
	protected CalendarRenderer m_DayRenderer;
	protected CalendarRenderer m_HeaderRenderer;
	protected CalendarTitle m_Title;
	protected EventListenerList m_Listeners = new EventListenerList();
	protected ResourceBundle m_Resource = ResourceBundle.getBundle("com.velsano.nms.util.calendar.resource.Resource");

	public JCalendar()
	{
		// Defaults: the current date, weeks starting on Sunday, a first week of at least one day,
		// and a day renderer plus a heading renderer.
		this(Calendar.getInstance(), Calendar.SUNDAY, 1, new javax.swing.DefaultListSelectionModel(), new SimpleCalendarRenderer(true), new SimpleCalendarRenderer(false));
	}

	/**
	 * iFirstDayOfWeek is the week day of the first grid column (Calendar.SUNDAY = 1);
	 * iMinimalDaysInFirstWeek is passed on to the calendar.
	 */
	public JCalendar(Calendar date, int iFirstDayOfWeek, int iMinimalDaysInFirstWeek, ListSelectionModel selectionModel, CalendarRenderer dayRenderer, CalendarRenderer headerRenderer)
	{
		// Cloned so that later changes to the caller's Calendar do not move the view and the week
		// settings below do not change the caller's object.
		m_Date = (Calendar) date.clone();
		m_Date.setFirstDayOfWeek(iFirstDayOfWeek);
		m_Date.setMinimalDaysInFirstWeek(iMinimalDaysInFirstWeek);
		m_SelectionModel = selectionModel;
		// Single selection means setSelectionInterval in showDate always leaves exactly one index
		// selected.
		m_SelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_DayRenderer = dayRenderer;
		m_HeaderRenderer = headerRenderer;

		setLayout(new BorderLayout());
		JPanel north = new JPanel(new BorderLayout());
		JPanel left = new JPanel(new BorderLayout());
		left.add("West", createButton("<<", Calendar.YEAR, -1));
		left.add("East", createButton("<", Calendar.MONTH, -1));
		JPanel right = new JPanel(new BorderLayout());
		right.add("West", createButton(">", Calendar.MONTH, 1));
		right.add("East", createButton(">>", Calendar.YEAR, 1));
		m_Title = new CalendarTitle("");
		north.add("West", left);
		north.add("Center", m_Title);
		north.add("East", right);
		add("North", north);
		add("Center", new DayGrid());
		showDate();
	}

	protected JButton createButton(String strText, final int iField, final int iAmount)
	{
		JButton button = new JButton(strText);
		button.setMargin(new java.awt.Insets(0, 2, 0, 2));
		button.setFocusable(false);
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Calendar.add carries over into larger fields and clamps the day: e.g. from
				// January, "<" goes to December of the previous year, and 31 March minus one month
				// gives the last day of February.
				m_Date.add(iField, iAmount);
				showDate();
			}
		});
		return button;
	}

	protected void showDate()
	{
		m_Title.setText(m_Date.get(Calendar.YEAR) + " " + m_Resource.getString("YEAR") + " "
			+ m_Resource.getString("M" + (m_Date.get(Calendar.MONTH) + 1)));
		// The index is day - 1: day 15 selects index 14, and paintComponent tests each cell with
		// the same day - 1.
		int index = m_Date.get(Calendar.DAY_OF_MONTH) - 1;
		m_SelectionModel.setSelectionInterval(index, index);
		repaint();
	}

	public void addActionListener(ActionListener l)
	{
		m_Listeners.add(ActionListener.class, l);
	}

	protected void fireActionPerformed()
	{
		// The command string is always "date"; listeners read the new value through getDate.
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "date");
		ActionListener[] ls = m_Listeners.getListeners(ActionListener.class);
		for (int i = 0; i < ls.length; i++)
		{
			ls[i].actionPerformed(e);
		}
	}

	public void setDate(Calendar date)
	{
		// The week settings are taken from the current calendar and kept, so setDate changes only
		// the date and not the grid layout.
		int first = m_Date.getFirstDayOfWeek();
		int minimal = m_Date.getMinimalDaysInFirstWeek();
		m_Date = (Calendar) date.clone();
		m_Date.setFirstDayOfWeek(first);
		m_Date.setMinimalDaysInFirstWeek(minimal);
		showDate();
	}

	public Calendar getDate()
	{
		// Returns a copy, so a caller cannot change the shown date without going through setDate
		// and showDate.
		return (Calendar) m_Date.clone();
	}

	/**
	 * Row 0 holds the week day headings, rows 1 to 6 the days of the month.
	 */
	protected class DayGrid extends JComponent
	{
		protected CellRendererPane m_Pane = new CellRendererPane();

		public DayGrid()
		{
			add(m_Pane);
			// Seven columns by seven rows: one heading row and six week rows, which is enough for
			// a month spread over six weeks.
			setPreferredSize(new Dimension(7 * CELL_WIDTH, 7 * CELL_HEIGHT));
			addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					// Dividing the pixel position by the cell size gives the cell: e.g. a click at
					// (60, 45) is column 2, row 2. Headings and empty cells give 0 and change
					// nothing.
					int day = dayAt(e.getX() / CELL_WIDTH, e.getY() / CELL_HEIGHT);
					if (day > 0)
					{
						m_Date.set(Calendar.DAY_OF_MONTH, day);
						showDate();
						fireActionPerformed();
					}
				}
			});
		}

		/**
		 * Day of month shown in the cell, or 0 for a heading or an empty cell.
		 */
		protected int dayAt(int col, int row)
		{
			if (row < 1 || col < 0 || col > 6)
			{
				return 0;
			}
			Calendar first = (Calendar) m_Date.clone();
			first.set(Calendar.DAY_OF_MONTH, 1);
			// offset is the number of columns before day 1: a month starting on Wednesday (4) with
			// Sunday (1) first gives (4 - 1 + 7) % 7 = 3. The +7 keeps the result non-negative
			// when the month starts on an earlier week day than the first one.
			int offset = (first.get(Calendar.DAY_OF_WEEK) - m_Date.getFirstDayOfWeek() + 7) % 7;
			// With offset 3, row 1 column 3 gives 0 + 3 - 3 + 1 = 1, and row 2 column 0 gives 7 +
			// 0 - 3 + 1 = 5.
			int day = (row - 1) * 7 + col - offset + 1;
			return day >= 1 && day <= m_Date.getActualMaximum(Calendar.DAY_OF_MONTH) ? day : 0;
		}

		protected void paintComponent(Graphics g)
		{
			g.setColor(m_DayRenderer.getBackdrop());
			g.fillRect(0, 0, getWidth(), getHeight());
			String[] names = new DateFormatSymbols().getShortWeekdays();
			for (int col = 0; col < 7; col++)
			{
				// getShortWeekdays is indexed by Calendar day numbers 1 to 7. With Monday (2)
				// first, column 0 picks (2 - 1 + 0) % 7 + 1 = 2 (Monday), and column 6 wraps round
				// to 1 (Sunday).
				String name = names[(m_Date.getFirstDayOfWeek() - 1 + col) % 7 + 1];
				Component c = m_HeaderRenderer.getCalendarRendererComponent(JCalendar.this, name, false, false);
				m_Pane.paintComponent(g, c, this, col * CELL_WIDTH, 0, CELL_WIDTH, CELL_HEIGHT);
			}
			for (int row = 1; row < 7; row++)
			{
				for (int col = 0; col < 7; col++)
				{
					int day = dayAt(col, row);
					if (day == 0)
					{
						continue;
					}
					boolean selected = m_SelectionModel.isSelectedIndex(day - 1);
					// A focus border is drawn only on the selected cell and only while the
					// calendar component itself has focus.
					Component c = m_DayRenderer.getCalendarRendererComponent(JCalendar.this, Integer.valueOf(day), selected, selected && JCalendar.this.hasFocus());
					m_Pane.paintComponent(g, c, this, col * CELL_WIDTH, row * CELL_HEIGHT, CELL_WIDTH, CELL_HEIGHT);
				}
			}
		}
	}
}
