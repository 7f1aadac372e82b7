/*
 * Negates a Boolean as a unary operator. Only b, the operand after "!", is read, and the
 * calculator passes null for a. Priority 10 binds tighter than && and ||.
 */
package com.velsano.nms.util.bec;

public class NotOperator implements Operator
{
	
	public NotOperator() {}
	
	public String getOperator() {
		return "!";
	}
	
	public int getPriority() {
		return 10;
	}

	public int getOperandCount() {
		return 1;
	}
	
	public Boolean operate( Operand a, Operand b ) throws CalculateException {
		if ( !( b.getValue() instanceof Boolean ) )
			throw new CalculateException( "The value of " + b.getName() + " must be a Boolean!" );
        
		boolean bvalue = ( ( Boolean ) b.getValue() ).booleanValue();
		boolean rvalue = !bvalue;
		return new Boolean( rvalue );
	}

}
