/*
 * Tests a >= b with compareTo. Both values must be Comparable and of the same class, or
 * CalculateException is thrown.
 */
package com.velsano.nms.util.bec;

public class MoreEqualOperator implements Operator {
	
	public MoreEqualOperator() {}
	
	public String getOperator() {
		return ">=";
	}
	
	public int getPriority() {
		return 4;
	}

	public int getOperandCount() {
		return 2;
	}
	
	public Boolean operate( Operand a, Operand b ) throws CalculateException {
		if ( !( a.getValue() instanceof Comparable ) )
			throw new CalculateException( "The value of " + a.getName() + " must be comparable!" );
		if ( !( b.getValue() instanceof Comparable ) )
			throw new CalculateException( "The value of " + b.getName() + " must be comparable!" );
		
		if ( b.getValue().getClass() != a.getValue().getClass() )
			throw new CalculateException( "The variable " + a.getName() + " and " + b.getName() + " must be the same type!" );
		
		Comparable va = ( Comparable ) a.getValue();
        Comparable vb = ( Comparable ) b.getValue();

		int result = va.compareTo( vb );
		
		// For Double 15.345234 against Double 12.0, compareTo is positive, giving true. Because of
		// the class check, a Double is never compared with a Boolean.
		return new Boolean ( result >= 0 );
	}

}
