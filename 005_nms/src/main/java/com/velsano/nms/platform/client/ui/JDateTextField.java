/*
 * Text field for dates held in a DateDocument: setText accepts only the empty string (which
 * resets) or a string isDateStringLegal passes, ignoring anything else, and getText returns empty
 * for the initial string, the text for a legal date, otherwise null.
 */
package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.ui.text.DateDocument;

import java.util.StringTokenizer;

import javax.swing.JTextField;

public class JDateTextField extends JTextField {

	/**
	 * Constructor for JDateTextField.
	 */
	public JDateTextField(){
		super();
		setDocument(new DateDocument(this));
		this.setColumns(7);
	}

	public void setText(String _text){
		if(_text.equals("")){
			this.reset();
		}
		else if(this.isDateStringLegal(_text)){
			DateDocument oDoc = (DateDocument) this.getDocument();
			oDoc.set(_text);
		}
	}

	protected boolean isDateStringLegal(String _text){
		int iLength = _text.length();

		if(iLength > 10){
			return false;
		}

		// Consecutive dashes count as one separator, so three non-empty segments are needed.
		StringTokenizer oTokenizer = new StringTokenizer(_text, "-");
		int iSegmentCount = oTokenizer.countTokens();

		if(iSegmentCount != 3){
			return false;
		}
		String strSegment1 = oTokenizer.nextToken();
		String strSegment2 = oTokenizer.nextToken();
		String strSegment3 = oTokenizer.nextToken();

		int iSegment1;
		int iSegment2;
		int iSegment3;

		try{
			iSegment1 = Integer.parseInt(strSegment1);
			iSegment2 = Integer.parseInt(strSegment2);
			iSegment3 = Integer.parseInt(strSegment3);

			// For example "1999-13-01" fails on the month and "12-01-1999" fails because the first
			// segment must lie in 1000..9999; non-numeric segments end in the catch.
			if(iSegment1 > 9999){
				return false;
			}
			else if(iSegment1 < 1000){
				return false;
			}
			else if(iSegment2 > 12){
				return false;
			}
			else if(iSegment3 > 31){
				return false;
			}
			else{
				return true;
			}

		}
		catch(Exception e){
			return false;
		}
	}

	public void reset(){
		DateDocument oDoc = (DateDocument) this.getDocument();
		oDoc.reset();
		this.invalidate();
	}

	public String getText(){
		String strText = super.getText();

		if(strText.equals(DateDocument.m_strInitString)){
			return "";
		}
		else if(this.isDateStringLegal(strText)){
			return strText;
		}
		else{
			return null;
		}

	}

}
