/*
 * Saves an image as JPEG at the quality held in quality, used through ImageFileEncoder.encode.
 */
package com.velsano.nms.util.encoder;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

public final class JPEGEncoder extends ImageFileEncoder
{
	/**图片质量*/
	public float quality = 1f;
	
	public JPEGEncoder(String target)
	{
		super(target);
	}
	
	public boolean saveImage(Image bi, OutputStream target) throws IOException
	{
		/** 非BufferedImage或带透明通道的图片先转换为RGB的BufferedImage */
		BufferedImage image = null;
		// BufferedImages other than TYPE_INT_ARGB are encoded as they are; ARGB and non-buffered
		// images are redrawn into a new TYPE_INT_RGB image, which drops the alpha channel.
		if ((bi instanceof BufferedImage) && (!(((BufferedImage)bi).getType() == BufferedImage.TYPE_INT_ARGB)))
		{
			image = (BufferedImage) bi;
		}
		else
		{
			image = new BufferedImage(bi.getWidth(null), bi.getHeight(null), BufferedImage.TYPE_INT_RGB);
			Graphics gr = image.createGraphics();
			gr.drawImage(bi, 0, 0, null);
		}
		try
		{
			/**保存为jpeg格式*/
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(target);
			/**确定JPEG图片的压缩质量*/
			JPEGEncodeParam jep = encoder.getDefaultJPEGEncodeParam(image);
			/** 设置图片的质量  (0.0 ~ 1.0) */
			jep.setQuality(quality, false);
			encoder.setJPEGEncodeParam(jep);
			encoder.encode(image);
			return true;
		}
		catch (Exception e)
		{
			// Encoder failures are printed and reported as false, so encode(Object) returns false
			// rather than throwing.
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * @return 返回 quality。
	 */
	public float getQuality()
	{
		return quality;
	}
	/**
	 * @param quality 要设置的 quality。
	 */
	public void setQuality(float quality)
	{
		// Out-of-range values are clamped, so 1.5 becomes 1 and -0.2 becomes 0; writing the public
		// field directly skips this.
		if (quality<0f)
		{
			quality = 0f; 
		}
		else if (quality>1f)
		{
			quality = 1f;
		}
		this.quality = quality;
	}
}
