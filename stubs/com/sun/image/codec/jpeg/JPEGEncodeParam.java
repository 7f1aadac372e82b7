/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGEncodeParam (the Sun JPEG codec, gone from the JDK
 * since Java 7). Holds the compression quality that JPEGImageEncoder hands to javax.imageio.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam
{
	float quality = 0.75f;

	/**
	 * quality from 0.0 (smallest file) to 1.0 (best image); forceBaseline is not used, the
	 * javax.imageio JPEG writer always writes baseline JPEGs for 8-bit images.
	 */
	public void setQuality(float quality, boolean forceBaseline)
	{
		this.quality = quality;
	}
}
