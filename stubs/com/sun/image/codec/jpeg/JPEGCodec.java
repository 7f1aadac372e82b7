/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec (the Sun JPEG codec, gone from the JDK since
 * Java 7). Only the members the project calls; the encoding is done by javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec
{
	public static JPEGImageEncoder createJPEGEncoder(OutputStream dest)
	{
		return new JPEGImageEncoder(dest);
	}
}
