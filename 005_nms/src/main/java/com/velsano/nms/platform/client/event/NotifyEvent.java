package com.velsano.nms.platform.client.event;

/**
* A event for informing informing the notification is received.
*/
public  class NotifyEvent {
	
	/**
	 * The notification payload is kept exactly as passed in.
	 */
	protected Object m_NotifyInfo = null;
	
	public NotifyEvent(Object notifyInfo) {
		m_NotifyInfo = notifyInfo;
	}
	public Object getNotifyInfo() {
		return m_NotifyInfo;
	}
}
