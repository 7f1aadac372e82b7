package com.velsano.nms.resourcemodel.component.rcsheet.DateTimecalendar;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JComboBox;

/**
 * An editable combo box holding one date (mode 1) or time of day (mode 2), shown and typed in its
 * date format. Index -1 shows it blank; getDate still gives the last date held.
 */
public class JCalendarCombo extends JComboBox<String> {

	private static final long serialVersionUID = 1L;

	public static final int TIME = 2;

	private Calendar calendar;

	private DateFormat dateFormat;

	public JCalendarCombo(Calendar calendar, Locale locale, int mode, boolean editable) {
		this.calendar = (Calendar) calendar.clone();
		this.dateFormat = mode == TIME ? DateFormat.getTimeInstance(DateFormat.MEDIUM, locale)
				: DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
		setEditable(editable);
		show(this.calendar.getTime());
	}

	public void setDateFormat(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
		show(calendar.getTime());
	}

	/** The date typed in, else the last one held. */
	public Date getDate() {
		Object text = isEditable() ? getEditor().getItem() : getSelectedItem();
		if (text != null && text.toString().trim().length() > 0) {
			try {
				calendar.setTime(dateFormat.parse(text.toString().trim()));
			} catch (ParseException e) {
				// not a date: the last one held stays
			}
		}
		return calendar.getTime();
	}

	public void setDate(Date date) {
		if (date != null) {
			calendar.setTime(date);
			show(date);
		}
	}

	private void show(Date date) {
		removeAllItems();
		String text = dateFormat.format(date);
		addItem(text);
		setSelectedIndex(0);
	}
}
