/*
 * Checked exception that carries only a message. Builders throw it when they cannot produce a
 * result.
 */
package com.velsano.nms.util.builder;

public class BuildException extends Exception
{
	public BuildException(String strMessage)
	{
		super(strMessage);
	}
}
