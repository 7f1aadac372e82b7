/*
 * A five-column text field whose content is kept by a TimeDocument and holds only
 * hour:minute:second times in 24-hour range. setText sends empty input to reset and legal times to
 * the document, and silently drops anything else. getText returns the document's initial string or
 * a legal time as is, otherwise null.
 */
package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.ui.text.TimeDocument;

import java.util.StringTokenizer;

import javax.swing.JTextField;

public class JTimeTextField extends JTextField
{
		
	public JTimeTextField()
	{
		super();
		setDocument(new TimeDocument(this));
		setColumns(5);
	}
	
	
	@Override
	public void setText(String _text)
	{
		// An empty string clears the field, and text that fails the check leaves the current value
		// unchanged.
		if(_text.equals(""))
		{
			reset();
		}
		else if(isTimeStringLegal(_text))
		{
			TimeDocument oDoc = (TimeDocument)getDocument();
			oDoc.set(_text);
			invalidate();
		}
	}
	
	
	/**
	 * Needs at most 8 characters, exactly three colon-separated tokens, and integers in range;
	 * "23:59:59" passes, "24:00:00" fails the first range check, and "1:2:3" passes because the
	 * width of a segment is not checked.
	 */
	protected boolean isTimeStringLegal(String _text)
	{
		int iLength = _text.length();
		
		if(iLength > 8)
		{
			return false;
		}
		
		StringTokenizer oTokenizer = new StringTokenizer(_text,":");
		
		int iSegmentCount = oTokenizer.countTokens();
		if(iSegmentCount != 3)
		{
			return false;
		}
		
		String strSegment1 = oTokenizer.nextToken();
		String strSegment2 = oTokenizer.nextToken();
		String strSegment3 = oTokenizer.nextToken();
		try
		{
			int iSegment1 = Integer.parseInt(strSegment1);
			int iSegment2 = Integer.parseInt(strSegment2);
			int iSegment3 = Integer.parseInt(strSegment3);
			
			if(iSegment1 < 0 || iSegment1 > 23)
			{
				return false;
			}
			if(iSegment2 < 0 || iSegment2 > 59)
			{
				return false;
			}
			if(iSegment3 < 0 || iSegment3 > 59)
			{
				return false;
			}
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	
	public void reset()
	{
		TimeDocument oDoc = (TimeDocument)getDocument();
		oDoc.reset();
		invalidate();
	}


	@Override
	public String getText()
	{
		String strText = super.getText();
		// The document's initial string is returned without being validated.
		if(strText.equals(TimeDocument.m_strInitString))
		{
			return strText;
		}
		if(isTimeStringLegal(strText))
		{
			return strText;
		}
		else
		{
			return null;
		}
	}

}
