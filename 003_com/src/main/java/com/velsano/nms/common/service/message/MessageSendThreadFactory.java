/*
 * Names the send pool's threads with the channel name and a counter: PublishEvent(1), then (2).
 */
package com.velsano.nms.common.service.message;

import java.util.concurrent.ThreadFactory;

/**
 *@Description 推送消息线程厂
 */
public class MessageSendThreadFactory implements ThreadFactory {
	private int threadIndex = 1;
	private String channelName = "";
	public MessageSendThreadFactory(String channelName){
		this.channelName = channelName;
	}

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "RCEvent-"+channelName+"-PublishEvent(" + (threadIndex++)+")");
	}
}
