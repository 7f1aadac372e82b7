package com.velsano.nms.platform.client;

/** 
 * 
 * This class defines all the parameters that could be used in a CNMS application
 * There are four properties defined in this class:
 * 			- Title: the name of the application
 * 			- Label: the description of the application
 * 			- LauncherName: the class name of the launcher of the application
 * 			- IsSingleton: a flag to specify whether this application could be only running one instance at a time
 * 
 */
public class AppEntry extends DefaultOperator {
	//the title of the application
	protected String m_strTitle = "Untiled";
	//the label of the application
	protected String m_strLabel = "Untiled";
	//the launcher class name, if it's null, the launcher must be specified explictly
	protected String m_strLauncherName = null;
	//whether this application could only be running one instance at a time
	protected boolean m_bSigleton = true;
	
	/**
	 * the Default constructor		 
	 */
	public AppEntry() {
	}
	
	/**
	 * the constructor with the 
	 * @param title - the title of the application
	 * @param label - the description of the application
	 * @param launcherName - the launcher name
	 * @param single - whether this application could have only one instance at a time
	 * @param param - the parameters for the launcher
	 */
	public AppEntry( String title,String label,String launcherName,boolean single,Object param ){
		// Values are stored as given. A null title or label replaces the "Untiled" default.
		m_strTitle = title;
		m_strLabel = label;
		m_strLauncherName = launcherName;
		m_bSigleton = single;
		super.setParameter(param);
	}
	
	/**
	 * set the title of the application
	 * @param title - the title of the application
	 */
	public void setTitle( String title ){
		m_strTitle = title;
	}
	
	/**
	 * to get the title of the application
	 * @return the title of the application
	 */
	public String getTitle(){
		return m_strTitle;
	}
	
	/**
	 * to set the label of the application
	 * @param label - the description of the application
	 */
	public void setLabel( String label ){
		m_strLabel = label;
	}
	
	/**
	 * to get the label of the application
	 * @return the description of the application
	 */
	public String getLabel(){
		return m_strLabel;
	}
	
	/**
	 * to set the launcher name 
	 * @param name - the launcher name
	 */
	public void setLauncherName( String name ){
		m_strLauncherName = name;
	}
	
	/**
	 * Null unless set by the constructor or setLauncherName.
	 */
	public String getLauncherName(){
		return m_strLauncherName;
	}
	
	/**
	 * to set whether this application could only be running one instance at a time
	 * @param flag - the flag to indicate whether this application could only be running one instance at a time
	 */
	public void setSingleton( boolean flag ){
		m_bSigleton = flag;
	}
	
	/**
	 * True by default, so an entry made with the no-argument constructor allows one running
	 * instance.
	 */
	public boolean isSingleton(){
		return m_bSigleton;
	}
	
	/**
	 * to override it to get this application's title
	 */
	@Override
	public String toString(){
		// Lists and combo boxes that render this entry show the title. A null title gives null
		// here.
		return m_strTitle;
	}
}
