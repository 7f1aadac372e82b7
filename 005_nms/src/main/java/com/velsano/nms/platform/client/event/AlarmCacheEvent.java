/*
 * Event that carries a cache change type code and an untyped alarm payload from its source to
 * AlarmCacheListener implementations.
 */
package com.velsano.nms.platform.client.event;

import java.util.EventObject;

public class AlarmCacheEvent extends EventObject {

	public static final int CACHE_INITIALIZED = 0;
	public static final int CACHE_INCERASE = 1;
	public static final int CATCH_DECREASE = 2;
	public static final int CACHE_CLEARED = 4;
	public static final int CACHE_DUPLICATED = 5;
	public static final int LEVEL_UPDATED = 6;
	public static final int STATUS_CHANGED = 7; 
	public static final int ADMIN_STATUS_CHANGED = 8; 
	
	/**
	 * Expected to hold one of the constants above; the constructor does not check it.
	 */
	protected int m_iType;
	protected Object m_Parameter = null;
	protected Object m_Source = null;

	/**
	 * source goes to EventObject; alarmInfo is stored as given, null included.
	 */
	public AlarmCacheEvent(Object source, int type, Object alarmInfo) {
		super(source);
		m_iType = type;
		m_Parameter = alarmInfo;
	}

	public int getType() {
		return m_iType;
	}

	public Object getAlarmInfo() {
		return m_Parameter;
	}
}
