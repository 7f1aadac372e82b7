/*
 * Adds a target path to the encoder contract; subclasses read it via getTarget inside encode, so
 * set it before encoding.
 */
package com.velsano.nms.util.encoder;

public abstract class FileEncoder extends Encoder
{
	/**目标文件路径*/
	protected String m_strTarget = null;

	public FileEncoder()
	{
	}
	public FileEncoder(String target)
	{
		m_strTarget = target;
	}
	public void setTarget(String target)
	{
		m_strTarget = target;
	}
	public String getTarget()
	{
		return m_strTarget;
	}
}
