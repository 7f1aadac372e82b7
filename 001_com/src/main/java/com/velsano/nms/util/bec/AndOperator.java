/*
 * Computes the logical AND of two Boolean operands for the expression calculator, and throws
 * CalculateException when either value is not a Boolean.
 */
package com.velsano.nms.util.bec;

public class AndOperator implements Operator
{

	public AndOperator()
	{
	}

	public String getOperator()
	{
		return "&&";
	}

	public int getPriority()
	{
		// Priority 8 is above the comparisons' 4, so in A==B&&C the && is applied to B and C
		// first.
		return 8;
	}

	public int getOperandCount()
	{
		return 2;
	}

	public Boolean operate(Operand a, Operand b) throws CalculateException
	{
		if ( !( a.getValue() instanceof Boolean ) )
			throw new CalculateException( "The value of " + a.getName() + " must be a Boolean!" );
		if ( !( b.getValue() instanceof Boolean ) )
			throw new CalculateException( "The value of " + b.getName() + " must be a Boolean!" );
        
		boolean avalue = ( ( Boolean ) a.getValue() ).booleanValue();
		boolean bvalue = ( ( Boolean ) b.getValue() ).booleanValue();
		boolean rvalue = avalue && bvalue;
		return new Boolean( rvalue );
	}
}
