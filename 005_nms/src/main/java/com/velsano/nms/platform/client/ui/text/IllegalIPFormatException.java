package com.velsano.nms.platform.client.ui.text;

public class IllegalIPFormatException extends Exception
{
	/**
	 * 构造非法IP地址异常.
	 */
	public IllegalIPFormatException()
	{
		// The message is fixed and carries no details of the rejected input.
		super("Illegal IP string format!");
	}
}
