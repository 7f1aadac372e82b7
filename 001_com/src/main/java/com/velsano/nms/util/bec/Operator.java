package com.velsano.nms.util.bec;

/**
 * An element of a boolean expression is called an operator, 
 * it could perform an operation. Generally, it has two operands in most cases.
 * A operator also has a priority attribute, the development framework will push it 
 * into a stack and pop the top element out when a new operator has been reading.
 * Meanwhile, it performs the operation with this stack operator and the rank order 
 * operand in the waiting line.
 */
public interface Operator
{

	public String getOperator();

	public int getOperandCount();

	public int getPriority();

	/**
	 * Unary operators receive null as a and their operand as b. Brackets return null.
	 */
	public Boolean operate( Operand a, Operand b ) throws CalculateException;
}
