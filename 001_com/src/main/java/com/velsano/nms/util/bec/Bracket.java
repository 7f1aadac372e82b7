/*
 * Represents "(" or ")" on the operator stack. Priority 0 and zero operands mean a bracket is
 * never applied itself; the calculator handles it by matching "(" and ")".
 */
package com.velsano.nms.util.bec;

public class Bracket implements Operator
{
	public static final int LEFT = 0;

	public static final int RIGHT = 1;

	protected int m_Type = LEFT;

	public Bracket( int type )
	{
		m_Type = type;
	}

	public int getType()
	{
		return m_Type;
	}

	public String getOperator()
	{
		if ( m_Type == LEFT )
		{
			return "(";
		}
		else
		{
			return ")";
		}
	}

	public int getPriority()
	{
		return 0;
	}

	public int getOperandCount()
	{
		return 0;
	}

	public Boolean operate( Operand a, Operand b ) throws CalculateException
	{
		return null;
	}
}
