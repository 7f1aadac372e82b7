/*
 * Sets its topic on each message, overwriting any topic already present, then queues it for
 * sending.
 */
package com.velsano.nms.common.service.message;

public class TopicPublisher {

	protected MessageConnectionFactory factory;
	protected String topic;
	
	protected TopicPublisher(String topic,MessageConnectionFactory factory){
		this.topic = topic;
		this.factory = factory;
	}
	
	public void publish(BroadMessage msg){
		msg.setTopic(topic);
		factory.addMsg2Fifo(msg);
	}
	
}
