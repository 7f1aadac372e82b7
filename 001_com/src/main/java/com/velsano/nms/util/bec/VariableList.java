package com.velsano.nms.util.bec;

/** 
 * The variable container, which keeps referencing relation between variable name and real value  
 */
public interface VariableList
{
	public void registerVariable(String key, Object value);

	/**
	 * A null result means the name is unregistered, and the calculator falls back to literal
	 * parsing.
	 */
	public Object getVariableValue(String key);
}
