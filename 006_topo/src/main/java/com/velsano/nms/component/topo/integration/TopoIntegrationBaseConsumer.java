/*
 * Message consumer that filters nothing, since isFiltered returns false for every destination and
 * type, and passes each processed message to the inherited broadMessage.
 */
package com.velsano.nms.component.topo.integration;

import com.velsano.nms.activemq.consumer.BaseMessageConsumer;
import com.velsano.nms.activemq.message.RCMQMessage;

/**
 * 拓扑消费者基类，由拓扑启动的消费者可以继承该类
 */
public class TopoIntegrationBaseConsumer extends BaseMessageConsumer {

	@Override
	protected void process(RCMQMessage message) {
		super.broadMessage(message);
	}

	@Override
	protected boolean isFiltered(String destination, String type) {
		return false;
	}


}
