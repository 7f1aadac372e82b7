/*
 * Checked exception that carries only a message. Decoders throw it when they cannot produce a
 * result.
 */
package com.velsano.nms.util.decoder;

public class DecodeException extends Exception
{
	public DecodeException(String strMessage)
	{
		super(strMessage);
	}
}
