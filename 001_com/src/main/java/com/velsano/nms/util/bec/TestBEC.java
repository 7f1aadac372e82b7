/*
 * Registers sample variables, evaluates a bracketed range check on ZZ, and prints the result or
 * the stack trace.
 */
package com.velsano.nms.util.bec;

public class TestBEC 
{
	public static void main(String[] args) 
	{
		// The brackets matter here: comparisons have priority 4, below && at 8, so without them &&
		// would be applied to 12 and ZZ.
		String s = "(ZZ>=12)&&(ZZ<=24)";

		System.out.println("Calculate: " + s);
		BooleanExpressionCalculator bec = new BooleanExpressionCalculator();
		bec.registerVariable("AA", new Boolean( true));
		bec.registerVariable("BB", new Boolean( false));
		bec.registerVariable("CC", new Boolean( false));
		bec.registerVariable("DD", new Boolean( true));
		bec.registerVariable("EE", new String("ISCOM2826"));
		bec.registerVariable("ZZ", new Double( 15.345234));

		try 
		{
			Boolean result = bec.calculate( s );
			System.out.println("==result is ===" + result);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}

}
