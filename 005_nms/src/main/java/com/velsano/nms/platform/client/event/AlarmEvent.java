/*
 * Plain holder that pairs an alarm payload with a type code. It does not extend EventObject and
 * has no source.
 */
package com.velsano.nms.platform.client.event;

/**
* A event for informing the alarm model is changed.
*/
public  class AlarmEvent {
	/**
	 * The codes are not ordered by meaning; MANUAL_CLEAR is 7 while the others run 1 to 6, so
	 * compare against the constants and not against ranges.
	 */
	public static final int AUTO_CLEAR = 1;
	public static final int MANUAL_CLEAR = 7;
	public static final int CONFIRM = 2;
	public static final int NEW_COME = 3;
	public static final int REDUPLICATE = 4;
	public static final int EMPTY = 5;
	public static final int LEVEL_UPDATE = 6;
	
	protected Object m_AlarmInfo = null;
	protected int m_iType = 0;

	public AlarmEvent(Object alarmInfo,int type) {
		m_AlarmInfo = alarmInfo;
		m_iType = type;
	}
	public Object getAlarmInfo() {
		return m_AlarmInfo;
	}

	public int getType() {
		return m_iType;
	}
}
