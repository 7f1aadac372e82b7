package com.velsano.nms.platform.client.event;

import java.util.EventListener;

/**
* The listener for  notification is received.
*/
public interface NotifyListener extends EventListener {

	/**
	 * Receives the NotifyEvent that wraps the received notification.
	 */
	public void onNotified(NotifyEvent event);
}
