/*
 * Message consumer that returns false from isFiltered for every destination and type and hands
 * every received message to broadMessage.
 */
package com.velsano.nms.topo.client.core.util;

import com.velsano.nms.activemq.consumer.BaseMessageConsumer;
import com.velsano.nms.activemq.message.RCMQMessage;

/**
 * 拓扑消息消费者：把收到的每条消息转给注册的监听器（如拓扑视图的增删改消息）
 */
public class TopoBaseConsumer extends BaseMessageConsumer {

	@Override
	protected void process(RCMQMessage message) {
		broadMessage(message);
	}

	@Override
	protected boolean isFiltered(String destination, String messageType) {
		return false;
	}
}
