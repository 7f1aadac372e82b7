/*
 * process hands every received message to the base class broadMessage, and isFiltered returns
 * false for any type and filter.
 */
package com.velsano.nms.securitymgt.server.message;

import com.velsano.nms.activemq.consumer.BaseMessageConsumer;
import com.velsano.nms.activemq.message.RCMQMessage;

public class SecurityBaseConsumer extends BaseMessageConsumer {

	protected void process(RCMQMessage rcmqMessage) {
		super.broadMessage(rcmqMessage);
	}


	@Override
	protected boolean isFiltered(String messageType, String messageFilter) {
		return false;
	}

}
