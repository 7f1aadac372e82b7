/*
 * Writes an AWT Image, or a snapshot of a Component, to the target file in the format chosen by
 * the subclass's saveImage. encode(Object) opens the target through getOutputStreamOfTargetFile,
 * dispatches by type to one of the protected encode overloads, and closes the stream in finally. A
 * Component is first painted off-screen by snapshot, which then walks the component tree and draws
 * any Java3dImageable content on top. The remaining methods pack bits and colours into bytes for
 * subclasses.
 */
package com.velsano.nms.util.encoder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class ImageFileEncoder extends FileEncoder
{
	public ImageFileEncoder(String target)
	{
		super(target);
	}

	public boolean encode(Object obj) throws EncodeException
	{
		// Stays false when obj is neither an Image nor a Component, including null, so such input
		// shows only in the return value.
		boolean result = false;
		if (obj instanceof Image)
		{
			OutputStream os = getOutputStreamOfTargetFile();
			if (os != null)
			{
				try
				{
					result = encode((Image) obj, os);
				}
				finally
				{
					// Close failures are printed, not thrown, so they cannot replace the encode
					// result or an exception already propagating.
					try
					{
						os.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		else if (obj instanceof Component)
		{
			OutputStream os = getOutputStreamOfTargetFile();
			if (os != null)
			{
				try
				{
					result = encode((Component) obj, os);
				}
				finally
				{
					try
					{
						os.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	protected OutputStream getOutputStreamOfTargetFile() throws EncodeException
	{
		String target = super.getTarget();
		File imageFile = new File(target);
		if (imageFile.exists())
		{
			imageFile.delete();
		}
		try
		{
			return new FileOutputStream(imageFile);
		}
		catch (Exception e)
		{
			throw new EncodeException("Fail to get the FileOutputStream of the file " + target);
		}
	}

	protected boolean encode(Image image, OutputStream os) throws EncodeException
	{
		try
		{
			return saveImage(image, os);
		}
		catch (IOException ioe)
		{
			throw new EncodeException("Error occurred when save image, the error is " + ioe.getMessage());
		}
	}

	protected boolean encode(Component c, OutputStream os) throws EncodeException
	{
		try
		{
			Image image = snapshot(c);
			// createImage gives null for a component that is not displayable, so such a component
			// yields false instead of an exception.
			if (image == null)
			{
				return false;
			}
			return saveImage(image, os);
		}
		catch (IOException ioe)
		{
			throw new EncodeException("Error occurred when save image, the error is " + ioe.getMessage());
		}
	}

	/**
	 * 给画面组件截图
	 * <p>
	 * 
	 * @param c
	 *            画面组件
	 * @return Image 截图
	 */
	public static Image snapshot(Component c)
	{
		Image image = c.createImage(c.getSize().width, c.getSize().height);
		if (image != null)
		{
			Graphics g = image.getGraphics();
			g.setClip(0, 0, c.getSize().width, c.getSize().height);
			// Normal AWT painting runs first so the Java3D images drawn next land on top of it.
			c.paint(g);
			snapshotJava3d(c, g);
		}

		return image;
	}

	/**
	 * 给Java3D画面组件截图
	 * <p>
	 * 
	 * @param c
	 *            画面组件
	 * @param g
	 *            组件上下文
	 */
	protected static void snapshotJava3d(Component c, Graphics g)
	{
		if (c instanceof Java3dImageable)
		{
			Point offset = new Point();
			Image image = ((Java3dImageable) c).getJava3dAsImage(offset);
			if (image != null)
			{
				g.drawImage(image, offset.x, offset.y, null);
			}
		}
		if (c instanceof Container && ((Container) c).getComponentCount() > 0)
		{
			Component[] comps = ((Container) c).getComponents();
			for (int i = 0; i < comps.length; i++)
			{
				Point p = comps[i].getLocation();
				// Shifting the origin by the child's location makes each offset relative to that
				// child; a child at (10,20) reporting offset (5,5) draws at (15,25) in the parent.
				// The reverse translate restores the parent's origin for the next sibling.
				g.translate(p.x, p.y);
				snapshotJava3d(comps[i], g);
				g.translate(-p.x, -p.y);
			}
		}
	}

	/**
	 * 把图片写入给定的输出流，图片格式由子类决定。
	 * 
	 * @param image
	 *            要保存的图片
	 * @param target
	 *            目标输出流
	 * @return boolean
	 */
	public abstract boolean saveImage(Image image, OutputStream target) throws IOException;

	/**
	 * 根据8个0、1的整数值创建一个Byte值。
	 */
	public byte createByte(int bit7, int bit6, int bit5, int bit4, int bit3, int bit2, int bit1, int bit0)
	{
		// Only an argument exactly equal to 1 sets its bit; createByte(1,0,0,0,0,0,0,1) gives
		// 0x81, which is -127 as a signed byte.
		byte result = 0x00;
		/** 置第位0为1 */
		if (bit0 == 1)
		{
			result |= 0x01;
		}
		/** 置第位1为1 */
		if (bit1 == 1)
		{
			result |= 0x02;
		}
		/** 置第位2为1 */
		if (bit2 == 1)
		{
			result |= 0x04;
		}
		/** 置第位3为1 */
		if (bit3 == 1)
		{
			result |= 0x08;
		}
		/** 置第位4为1 */
		if (bit4 == 1)
		{
			result |= 0x10;
		}
		/** 置第位5为1 */
		if (bit5 == 1)
		{
			result |= 0x20;
		}
		/** 置第位6为1 */
		if (bit6 == 1)
		{
			result |= 0x40;
		}
		/** 置第位7为1 */
		if (bit7 == 1)
		{
			result |= 0x80;
		}
		return result;
	}

	/**
	 * 从一个int值产生一个byte值，并将其返回。
	 * <p>
	 * 
	 * @param i
	 * @return
	 */
	public static byte byteFromInt(int i)
	{
		// Keeps the low 8 bits: 300 becomes 44, and 255 becomes -1 as a signed byte.
		int t = i & 0XFF;
		return (byte) t;
	}

	/**
	 * 产生一个4字节的数组
	 */
	public static byte[] bytesFromLong(long l)
	{
		byte[] result = new byte[4];
		// Big-endian over the low 32 bits only: 0x12345678 gives {0x12,0x34,0x56,0x78}; bits above
		// 31 are dropped.
		result[0] = (byte) ((l >> 24) & 0xff);
		result[1] = (byte) ((l >> 16) & 0xff);
		result[2] = (byte) ((l >> 8) & 0xff);
		result[3] = (byte) (l & 0xff);
		return result;
	}

	/**
	 * 写字符,返回byte
	 */
	public static byte byteFromChar(char value)
	{
		char ch = value;
		byte bytet = 0;
		for (int i = 0; i <= 7; i++)
		{
			if ((ch & ((byte) Math.pow(2, i))) != 0)
			{
				bytet |= (byte) Math.pow(2, i);
			}
		}
		return bytet;
	}

	/**
	 * 将24位色彩压缩至8bit
	 * <p>
	 * 
	 * @param value
	 *            给定的24位色彩值(RGB Mode)
	 * @return byte 返回的8bit色彩信息,含义由下 bit7-bit5:对应Red bit4-bit2:对应Green */
	public byte compressColor(int value)
	{
		// Splits a packed 0xRRGGBB value; any alpha in the top byte is discarded.
		int r = ((value) >> 16) & 0xFF;
		int g = ((value) >> 8) & 0xFF;
		int b = ((value) & 0xFF);
		return compressColor(r, g, b);
	}

	/**
	 * 压缩给定的色彩信息至8bit
	 * <p>
	 * 
	 * @param r
	 *            2^8=256个明暗层次的Red值
	 * @param g
	 *            2^8=256个明暗层次的Green值
	 * @param b
	 *            2^8=256个明暗层次的Blue值
	 * @return byte 压缩后的8bit信息bit7-bit5：对应Red;bit4-bit2:对应Green;
	 *         bit1-bit0:对应Blue
	 */
	public byte compressColor(int r, int g, int b)
	{
		// 0xE0=二进制形式的 11100000
		// 0x1c=二进制形式的 00011100
		// 0x03=二进制形式的 00000011
		byte result = (byte) (((r) & 0XE0) | ((g >> 3) & 0X1C) | ((b >> 6) & 0X03));
		// Keeps the top 3 bits of red, 3 of green and 2 of blue; r=0xFF, g=0x80, b=0x40 gives 0xE0
		// | 0x10 | 0x01 = 0xF1.
		return result;
	}

	/**
	 * Helper that turns a message into a thrown EncodeException; it never returns normally.
	 */
	protected void error(String msg) throws EncodeException
	{
		throw new EncodeException(msg);
	}
}
