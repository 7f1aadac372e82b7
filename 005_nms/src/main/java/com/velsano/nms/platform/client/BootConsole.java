package com.velsano.nms.platform.client;

/**
 * to define the interface of the Boot Console
 */
public interface BootConsole {
	/**
	 * to specify the boot task
	 * @param description - the description of the boot task
	 */
	public void setTaskDescription( String description );
	
	/**
	 * to report the result of the task
	 * @param result - the result of the task, true indicate success, and false represent fail
	 */
	public void setTaskResult( boolean result );
	
	/**
	 * to set whether the BootConsole is visible
	 * @param flag - the flag to indicate the visibility of BootConsole
	 */
	public void setVisible( boolean flag );
	
	/**
	 * to get whether the BootConsole is visible
	 * @return - the flag to indicate whether the BootConsole is visible
	 */
	public boolean isVisible();
	
	/**
	 * to set the shutdown enabled
	 * @param flag - the flag to indicate
	 */
	public void setShutdownEnabled( boolean flag );
	
}
