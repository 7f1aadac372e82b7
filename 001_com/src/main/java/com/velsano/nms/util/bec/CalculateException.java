/*
 * Signals an operand value of the wrong type for an operator.
 */
package com.velsano.nms.util.bec;

public class CalculateException extends Exception
{
	public CalculateException( String message )
	{
		super( message );
	}
}
