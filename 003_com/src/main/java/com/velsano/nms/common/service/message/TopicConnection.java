/*
 * Holds the listeners for one topic, shared by every caller the factory handed this topic to.
 * refCount counts those callers, starting at 1. close passes the topic to releaseConnection, which
 * decrements the count and removes the connection from the cache at zero. registerListener makes
 * sure the receive channel exists before adding.
 */
package com.velsano.nms.common.service.message;

import java.util.LinkedHashSet;

public class TopicConnection {

	protected String topic;
	
	protected MessageConnectionFactory factory;
	
	protected LinkedHashSet<MessageListener> listeners = new LinkedHashSet<MessageListener>();
	
	//用于管理有几处使用此Topic,当引用数量减为0时，主动删除这个Topic
	protected int refCount = 0;
		
	protected TopicConnection(String topic,MessageConnectionFactory factory){
		this.topic = topic;
		this.factory = factory;
		refCount ++;
	}
	
	public String getTopic(){
		return topic;
	}
	
	//每个topic对应一个publisher即可
	public TopicPublisher createTopicPublisher(){
		return new TopicPublisher(topic,factory);
	}
	
	public void registerListener(MessageListener listener){
		factory.createReceiveChannel();
		
		// The lock on this matches the factory's snapshot of listeners under synchronized(conn).
		synchronized(this){
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(MessageListener listener){

		listeners.remove(listener);
	}	
	
	synchronized void increaseRef(){
		refCount ++;
	}
	
	synchronized void decreaseRef(){
		refCount --;
	}
	
	int getRefCount(){
		return refCount;
	}
	
	public void close(){
		factory.releaseConnection(topic);
	}
}
