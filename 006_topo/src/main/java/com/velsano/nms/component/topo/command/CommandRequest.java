/*
 * Describes a command to run: the class name CommandManager loads, plus the context and parameter
 * passed to its execute.
 */
package com.velsano.nms.component.topo.command;

public interface CommandRequest {
	
	public String getCommandName();
	
	public Object getCommandContext();
	
	public Object getCommandParameter();

	void setCommandName(String className);

    void setCommandContext(Object context);

    void setCommandParameter(Object parameters);

}
