/*
 * Carries the index in the trimmed expression where parsing failed. The message-only constructor
 * leaves the index at 0.
 */
package com.velsano.nms.util.bec;

public class ParserException extends Exception
{

	private int errorposition;

	public int getPosition()
	{
		return errorposition;
	}

	public ParserException(String s, int epos)
	{
		super(s);
		errorposition = epos;
	}

	public ParserException(String s)
	{
		super(s);
	}
}
