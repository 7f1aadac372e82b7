/*
 * Computes the logical OR of two Boolean operands and throws CalculateException when either value
 * is not a Boolean.
 */
package com.velsano.nms.util.bec;

public class OrOperator implements Operator
{

	public OrOperator()
	{
	}

	public String getOperator()
	{
		return "||";
	}

	public int getPriority()
	{
		// Priority 6 is below && at 8, so A||B&&C evaluates B&&C first.
		return 6;
	}

	public int getOperandCount()
	{
		return 2;
	}

	public Boolean operate(Operand a, Operand b) throws CalculateException
	{
		if (!(a.getValue() instanceof Boolean))
			throw new CalculateException("The value of " + a.getName()
					+ " must be a Boolean!");
		if (!(b.getValue() instanceof Boolean))
			throw new CalculateException("The value of " + b.getName()
					+ " must be a Boolean!");

		boolean avalue = ((Boolean) a.getValue()).booleanValue();
		boolean bvalue = ((Boolean) b.getValue()).booleanValue();
		boolean rvalue = avalue || bvalue;
		return new Boolean(rvalue);
	}
}
