package com.velsano.nms.platform.client;

/**
 * Operation description carried by entries such as AppEntry: id, read/write type, parameter and a
 * security flag.
 */
public interface Operator {

	/**
	 * Values for setOperationType / getOperationType.
	 */
	public static final int READ_OPERATION = 1;
	public static final int WRITE_OPERATION = 2;
	
	/**
	 * get operation id
	 */
	public int getOperationID();

	/**
	 * set operation id
	 */
	public void setOperationID(int operationID);
	
	/**
	 * get operation type
	 */
	public int getOperationType();

	/**
	 * set operation type
	 */
	public void setOperationType(int operationType);
	
	/**
	 * get operation parameter
	 */
	public Object getParameter();

	/**
	 * set operation parameter
	 */
	public void setParameter(Object parameter);

	/**
	 * check if the security is available
	 */
	public boolean isSecurityEnabled();
	
	/**
	 * set the security enabled status
	 */
	public void setSecurityEnabled(boolean enabled);
}
