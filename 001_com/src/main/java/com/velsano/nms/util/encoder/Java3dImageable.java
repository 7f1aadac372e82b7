package com.velsano.nms.util.encoder;

import java.awt.Image;
import java.awt.Point;

/**
 * 为使画面能够保存为图片，画面的界面要实现此接口，并将Java3D效果转化为图片返回。
 */
public interface Java3dImageable
{
	
	/**
	 * 将Java3D返回成一个图片。
	 * <p>
	 * @param offset Java3D图片在原来画面中的位置
	 */
	public Image getJava3dAsImage(Point offset);
}
