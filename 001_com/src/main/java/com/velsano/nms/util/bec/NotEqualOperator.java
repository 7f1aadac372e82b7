/*
 * Tests inequality by negating EqualOperator's result. It therefore applies the same checks,
 * comparable values of one class, and throws the same CalculateException.
 */
package com.velsano.nms.util.bec;

public class NotEqualOperator implements Operator {
	
	public NotEqualOperator() {}
	
	public String getOperator() {
		return "!=";
	}
	
	public int getPriority() {
		return 4;
	}

	public int getOperandCount() {
		return 2;
	}
	
	public Boolean operate( Operand a, Operand b ) throws CalculateException {
		EqualOperator eoper = new EqualOperator();
		Boolean result = eoper.operate( a, b );
		return new Boolean ( !result.booleanValue() );
	}

}
