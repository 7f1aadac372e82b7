package com.velsano.nms.activemq.consumer.listener;

import com.velsano.nms.activemq.message.RCMQMessage;

/**
 * Receives the messages a BaseMessageConsumer broadcasts.
 */
public interface MessageDispatchListener {

    void messageDispatchReceive(RCMQMessage message);
}
