/*
 * Decoder base that holds a target file name, set by a constructor or setTarget, for subclasses to
 * read in decode().
 */
package com.velsano.nms.util.decoder;

public abstract class FileDecoder extends Decoder
{
	protected String m_strTarget;

	public FileDecoder()
	{
		this.m_strTarget = null;
	}
	
	public FileDecoder(String strFileName)
	{
		this.m_strTarget = strFileName;
	}
	
	public void setTarget(String strTarget)
	{
		this.m_strTarget = strTarget;
	}
	
	public String getTarget()
	{
		return this.m_strTarget;
	}
}
