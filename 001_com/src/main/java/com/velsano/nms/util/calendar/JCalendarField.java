/*
 * A date field: a text field that shows the chosen date, plus an arrow button that opens a
 * JCalendar inside a JPopupMenu. actionPerformed serves both sources. A button press toggles the
 * popup, placed above or below the button according to position. An action from the calendar
 * stores its date in date, writes it as text through formatter, and hides the popup. The panel
 * takes over the text field's border so field and button look like one control. setDate updates
 * both calendar and text, while getDate reads only the calendar.
 */
package com.velsano.nms.util.calendar;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicArrowButton;

public class JCalendarField extends JPanel 
implements ActionListener 
{
    /**
     * Values for setShowPosition. NORTH opens the popup above the button; SOURTH, the default,
     * opens it below.
     */
    public final static int NORTH = 0;
    public final static int SOURTH = 1;
	
	protected int position=SOURTH;
	protected DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG);
	protected BasicArrowButton calendarButton;
	protected JCalendar calendar;
	protected JPopupMenu popup;
	protected Calendar date;
	
	/**
	 * Remembers whether editing was requested, so that setEnabled(true) turns editing back on only
	 * in that case.
	 */
	protected boolean m_TextfieldEditable=false;
	
	protected JTextField m_TextField=null;
	
	public JCalendarField()
	{
		this(Calendar.getInstance(),new JTextField());
	}
	
	public JCalendarField(Calendar d)
	{
		this(d,new JTextField());
	}
	
	public JCalendarField(JTextField t)
	{
		this(Calendar.getInstance(),t);
	}
	
	/**
	 * The field starts read-only. Its border moves to the panel and is removed from the field, so
	 * one border surrounds both the text and the button.
	 */
	protected JCalendarField(Calendar d, JTextField t)
	{
		m_TextField = t ;
	    date = d;
		m_TextField.setEditable(false);
		setBorder(m_TextField.getBorder());
		m_TextField.setBorder(null);
        setLayout(new BorderLayout());
        add ("Center", m_TextField);
		calendarButton = new BasicArrowButton(BasicArrowButton.SOUTH);
		calendarButton.addActionListener(this);
		add("East", calendarButton);
		calendar = new JCalendar(d,1,1,new DefaultListSelectionModel(),new SimpleCalendarRenderer(true),new SimpleCalendarRenderer(false));
        calendar.addActionListener(this);
		popup = new JPopupMenu();
		popup.add(calendar);
	}
	
	public void setTextFieldEditable(boolean b)
	{
		m_TextfieldEditable=b;
		m_TextField.setEditable(b);
	}
	
	/**
	 * Switches the arrow button, and the field's editability only if setTextFieldEditable(true)
	 * was called.
	 */
	public void setEnabled(boolean enable)
	{
		calendarButton.setEnabled(enable);
		if(!enable)
		{
			if(m_TextfieldEditable)
			{
				m_TextField.setEditable(false);
			}
		}
		else
		{
			if(m_TextfieldEditable)
			{
				m_TextField.setEditable(true);
			}
		}
	}
	
	public void actionPerformed(ActionEvent e)
	{
	    int x,y;
		if (e.getSource()==calendarButton)
		{
			m_TextField.requestFocus();
			if (!popup.isVisible())
			{
			    Dimension size=calendarButton.getSize();
			    // Resets the calendar to the field's committed date each time the popup opens.
			    calendar.setDate(date);
			    switch (position)
				{
					case NORTH:
					    // x right-aligns the popup with the button's right edge. For example, a 20
					    // px button and a 180 px popup give x = -160. A y of minus the popup
					    // height places the popup just above the button.
					    x=size.width-popup.getPreferredSize().width;
			            y=-popup.getPreferredSize().height;
						break;
					case SOURTH:
					    x=size.width-popup.getPreferredSize().width;
			            // A y equal to the button height places the popup directly under the
			            // button.
			            y=size.height;
			            break;
					default:
						x=size.width-popup.getPreferredSize().width;
			            y=size.height;
			    }
			    popup.show(calendarButton,x,y);
			}
			else
			{
               popup.setVisible(false);
               m_TextField.requestFocus();
               calendarButton.requestFocus();
			}
		}
		
		// This is a separate if, not an else, so an action from the calendar is handled regardless
		// of the button branch above.
		if (e.getSource()==calendar)
		{
			setField(calendar.getDate());
			popup.setVisible(false);
			m_TextField.requestFocus();
		}
	}
	
	/**
	 * Walks up from the text field's parent to the nearest focus-cycle root. If that root accepts
	 * focus in the window, focus moves on to the next component and a marker line is printed.
	 */
	protected void restoreFocus()
	{
		Container c=m_TextField.getParent();
		while(c!=null)
		{
			if(c.isFocusCycleRoot())
			{
				break;
			}
			c=c.getParent();
		}
        if (c != null && c.requestFocusInWindow())
        { 
              c.transferFocus();
              System.out.println("==============transferFocus================");
        }
	}
	
	/**
	 * Stores d as the committed date and shows it with the current formatter. A later
	 * setDateFormat only affects text written after it.
	 */
	protected void setField(Calendar d)
	{
		date=d;
		m_TextField.setText(formatter.format(d.getTime()));
	}
	
	public void setShowPosition(int pos)
	{
		position = pos;
	}
	
	public void setDate(Calendar d)
	{
		calendar.setDate(d);
		setField(d);
	}
	
	/**
	 * Comes from the calendar, not the text field, so typed text is never parsed into a date.
	 */
	public Calendar getDate()
	{
		return calendar.getDate();
	}
	
	/**
	 * Replaces the popup's calendar and subscribes to its actions. The field text stays unchanged
	 * until the new calendar fires or setDate is called.
	 */
	public void setCalendar(JCalendar cal)
	{
		popup.remove(calendar);
		calendar = cal;
		calendar.addActionListener(this);
		popup.add(calendar);
	}
	
	public JCalendar getCalendar()
	{
		return calendar;
	}
	
	public void setDateFormat(DateFormat fm)
	{
		formatter = fm;
	}
	
	public String getText()
	{
		return m_TextField.getText();
	}
	
	public void setText(String t)
	{
		m_TextField.setText(t);
	}
}
