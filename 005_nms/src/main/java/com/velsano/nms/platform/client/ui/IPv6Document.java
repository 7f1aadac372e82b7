/*
 * Limits a text document to hexadecimal digits in either case, colons and dots, checking inserts
 * against the one-character strings listed in the constructor. A rejected single character beeps;
 * set and reset rewrite the content without the check.
 */
package com.velsano.nms.platform.client.ui;

import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document accepting only IPv6 address characters
 * 
 */
public class IPv6Document extends PlainDocument
{
	protected Vector<String> vecString = new Vector<String>();

	public IPv6Document()
	{
		for (int i = 0; i <= 9; i++)
		{
			vecString.addElement(String.valueOf(i));
		}
		vecString.addElement("A");
		vecString.addElement("a");
		vecString.addElement("B");
		vecString.addElement("b");
		vecString.addElement("C");
		vecString.addElement("c");
		vecString.addElement("D");
		vecString.addElement("d");
		vecString.addElement("E");
		vecString.addElement("e");
		vecString.addElement("F");
		vecString.addElement("f");
		vecString.addElement(":");
		vecString.addElement(".");
	}

	public void insertString(int _offset, String _string, AttributeSet _set)
			throws BadLocationException
	{
		// An insert longer than one character at offset 0 first clears the document, so a string
		// holding any other character leaves it empty, with no beep.
		if (_offset == 0 && _string.length() > 1)
		{
			super.remove(0, getLength());
			int length = _string.length();
			for (int i = 0; i < length; i++)
			{
				String ch = "" + _string.charAt(i);
				if (!vecString.contains(ch))
				{
					return;
				}
			}
			super.insertString(_offset, _string, _set);
			return;
		}
		else if (!vecString.contains(_string))
		{
			// Multi-character strings at other offsets also land here, since the list holds single
			// characters only.
			alarm();
			return;
		}

		super.insertString(_offset, _string, _set);
	}

	protected void alarm()
	{
		Toolkit.getDefaultToolkit().beep();
	}

	public void set(String _text)
	{
		int length = getLength();
		try
		{
			super.remove(0, length);
			// Calling the superclass directly skips the character check.
			super.insertString(0, _text, null);
		}
		catch (Exception _ex)
		{
		}
	}

	public void reset()
	{
		int length = getLength();
		try
		{
			super.remove(0, length);
			super.insertString(0, "", null);
		}
		catch (Exception _ex)
		{
		}
	}
}
