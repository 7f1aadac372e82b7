/*
 * Contract for an object that supplies the component drawing one calendar value, given owner,
 * selection and focus state, plus a backdrop colour.
 */
package com.velsano.nms.util.calendar;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;

public interface CalendarRenderer 
{
	public abstract Component getCalendarRendererComponent(JComponent comOwner,Object objValue,boolean bIsSelect,boolean bHasFocus);
	public abstract Color getBackdrop();
}
