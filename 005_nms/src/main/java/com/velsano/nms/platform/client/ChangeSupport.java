package com.velsano.nms.platform.client;

/**
 * to implement the ChangeSupport interface to support the changes checking
 * before it being saved.
 */
public interface ChangeSupport {
	
	/**
	 * to check whether anything has been changed
	 * @return - true indicate anything changed
	 */
	public boolean isChanged();
	
	/**
	 * to validate the changes, the implementation should do the validation
	 * work over the changes while before we save them.
	 * @return - true if the changes could be saved.
	 */
	public boolean validateChanges();
	
	/**
	 * to make changes persistent. the implementation should do the save work
	 * and if necessary, do the dialoging work 
	 */
	public boolean saveChanges();
	
}
