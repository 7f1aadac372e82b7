/*
 * Callback for one broadcast message on a subscribed topic.
 */
package com.velsano.nms.common.service.message;

public interface MessageListener {
	
	public void OnMessage(BroadMessage msg);
	
}
