package com.velsano.nms.platform.client.event;

import java.util.EventListener;

/**
* The listener for the changed of alarm.
*/
public interface AlarmListener extends EventListener {

	/**
	 * All three callbacks take an AlarmEvent. getType tells what changed.
	 */
	public void onCacheDumped(AlarmEvent event);
	public void onReceived(AlarmEvent event);
	public void onNotified(AlarmEvent event);
}
