/*
 * Plain holder of a command request's class name, context and parameter, each null until set.
 */
package com.velsano.nms.component.topo.command;

public class DefaultCommandRequest implements CommandRequest {
	
	/**
	 * A name kept apart from the class name; CommandManager uses only getCommandName, never this
	 * field.
	 */
	protected String m_Name=null;
	
    protected String m_ClassName = null;
    
    protected Object m_Context = null;
    
    protected Object m_Parameter = null;
    
    public void setName(String name){
    	m_Name=name;
    }
    
    public String getName(){
    	return m_Name;
    }


    /**
     * Stores into m_ClassName the value that CommandManager passes to Class.forName.
     */
    public void setCommandName(String commandName) {

        this.m_ClassName = commandName;
    }

    public String getCommandName() {

        return m_ClassName;
    }

    public void setCommandContext(Object context) {

        this.m_Context = context;
    }

    public Object getCommandContext() {

        return this.m_Context;
    }

    public void setCommandParameter(Object parmeter) {

        this.m_Parameter = parmeter;
    }

    public Object getCommandParameter() {

        return m_Parameter;
    }

}
