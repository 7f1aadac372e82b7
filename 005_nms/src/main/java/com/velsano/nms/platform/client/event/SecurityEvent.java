/*
 * Holder for a login or user-change status code and an untyped parameter; it does not extend
 * EventObject.
 */
package com.velsano.nms.platform.client.event;

public class SecurityEvent {

	public static final int USER_LOGINING = 0;
	public static final int USER_LOGINED = 1;
	public static final int USER_CHANGED = 2;
	/**
	 * Starts as USER_LOGINING (0), but the constructor always sets it.
	 */
	protected int m_iType = 0;
	protected Object m_Parameter = null;
	
	public SecurityEvent(int type,Object param) {
		
		m_iType = type;
		m_Parameter = param;
	}
	public int getType(){
		return m_iType;
	}
	public Object getParameter(){
		return m_Parameter;
	}
}
