package com.velsano.nms.util.bec;

/**
 * An element of a boolean expression is called an operand, 
 *  it's a complex object with a name and value. 
 *  The type of the value is Java object.
 */
public class Operand
{
	protected String m_Name = "";
	
	/**
	 * Stays null until the calculator resolves the name: a registered value, a Double, a Boolean
	 * or the name as a String.
	 */
	protected Object m_Value = null;
	
	public Operand( String name ) {
		m_Name = name;
	}
	
	public void setName( String name ) {
		m_Name = name;
	}
	
	public String getName() {
		return m_Name;
	}
	
	public void setValue( Object value ) {
		m_Value = value;
	}
	
	public Object getValue() {
		return m_Value;
	}
	
	@Override
	public String toString()
	{
		return new String( "The value of " + getName() + " is " + getValue() );
	}
}
