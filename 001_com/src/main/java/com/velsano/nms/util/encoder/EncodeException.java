/*
 * Checked exception that every encoder here throws, carrying only a message.
 */
package com.velsano.nms.util.encoder;

public class EncodeException extends Exception
{
	public EncodeException(String desc)
	{
		super(desc);
	}
}
