/*
 * Carries the date that a calendar widget reports, alongside the source kept by EventObject.
 */
package com.velsano.nms.platform.client.ui.calendar;

import java.util.Date;
import java.util.EventObject;

/**
 * The date of a calendar widget changed.
 */
@SuppressWarnings("serial")
public class DateEvent extends EventObject
{
	protected Date m_Date;

	public DateEvent(Object source, Date date)
	{
		super(source);
		m_Date = date;
	}

	public Date getDate()
	{
		return m_Date;
	}
}
