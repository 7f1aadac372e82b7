/*
 * Keeps variables in a Hashtable keyed by name. An unknown name yields null, and the calculator
 * then treats the name as a literal.
 */
package com.velsano.nms.util.bec;

import java.util.Hashtable;

public class DefaultVariableList extends Hashtable<String,Object> implements VariableList {
	
	public DefaultVariableList() {}
	
	public void registerVariable( String key, Object value ) {
		super.put( key, value );
	}
	
	public Object getVariableValue( String key ) {
		return super.get( key );
	}

}
