/*
 * Names the notify pool's threads with the channel name and a counter: ProcessEvent(1), then (2).
 */
package com.velsano.nms.common.service.message;

import java.util.concurrent.ThreadFactory;

/**
 *@Description 接收消息线程厂
 */
public class MessageReceiveThreadFactory implements ThreadFactory {
	private int threadIndex = 1;
	private String channelName = "";
	
	public MessageReceiveThreadFactory(String channelName){
		this.channelName = channelName;
	}

	public Thread newThread(Runnable r) {
		return new Thread(r, "RCEvent-"+channelName+"-ProcessEvent(" + (threadIndex++)+")");
	}

}
