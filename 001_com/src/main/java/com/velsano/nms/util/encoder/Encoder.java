/*
 * Root contract: encode takes any object, reports success as boolean, may throw EncodeException.
 */
package com.velsano.nms.util.encoder;

public abstract class Encoder
{
	public abstract boolean encode(Object obj)throws EncodeException;
}
