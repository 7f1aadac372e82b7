/*
 * Consumer that filters out no message, whatever its origin or type, and hands each received
 * message to broadMessage.
 */
package com.velsano.nms.securitymgt.client.message;

import com.velsano.nms.activemq.consumer.BaseMessageConsumer;
import com.velsano.nms.activemq.message.RCMQMessage;

public class SecurityBaseConsumer extends BaseMessageConsumer {

	@Override
	protected boolean isFiltered(String origin, String messageType) {
		return false;
	}

	@Override
	protected void process(RCMQMessage message) {
		super.broadMessage(message);
	}

		
}
