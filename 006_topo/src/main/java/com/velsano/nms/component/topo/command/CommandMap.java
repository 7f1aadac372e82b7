/*
 * Maps short command keys to simple class names and expands them into fully qualified names under
 * the command package; unregistered keys yield null.
 */
package com.velsano.nms.component.topo.command;

import java.util.Hashtable;

public class CommandMap{
	
	public static final String COMMAND_BASE = "com.velsano.nms.component.topo.command.";
	
	
	protected Hashtable<String,String> m_Map;
	
	public CommandMap(){
        m_Map=new Hashtable<String,String>();
        initMap();
    }
	
	/**
	 * Empty hook called from the constructor, which runs before any subclass fields are
	 * initialized.
	 */
	protected void initMap(){
		
	}
	
	public void registCommand(String command,String classname){
		m_Map.put(command,classname);
	}
	
	public String getCommand(String command){
		String className=m_Map.get(command);
		if (className!=null){
			return COMMAND_BASE+className;
		}else{
			return null;
		}
	}

}
