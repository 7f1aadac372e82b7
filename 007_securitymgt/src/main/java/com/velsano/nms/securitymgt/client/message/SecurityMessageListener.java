/*
 * Callback receiving messages that passed the security check for a registered message name.
 */
package com.velsano.nms.securitymgt.client.message;

import com.velsano.nms.activemq.message.RCMQMessage;

public interface SecurityMessageListener {
	public void handleMessage(RCMQMessage rcMQMessage);
}
