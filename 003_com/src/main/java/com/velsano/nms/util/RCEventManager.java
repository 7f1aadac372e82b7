/*
 * Sends event objects over the shared channel named "EventService" through one process-wide
 * instance. Each addEvent queues a task on a single worker thread, so events go out one at a time
 * in submission order. connect creates or joins the channel, and each task reconnects if needed
 * before sending, logging and dropping the event when the channel stays closed.
 */
package com.velsano.nms.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RCEventManager {
	private static RCEventManager manager = new RCEventManager();
	//单线程执行，只有前面的任务执行完，才能执行下一个任务
	private ThreadPoolExecutor threadPool = null;

	private RCEventManager()
	{
		// The queue is unbounded, so callers never wait when queuing an event.
		threadPool = new ThreadPoolExecutor(1, 1,3, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>(),new SendEventThreadFactory(),new ThreadPoolExecutor.DiscardOldestPolicy());
	}
	
	public static RCEventManager getInstance()
	{
		return manager;
	}
	
	/**
	 * Does nothing when the shared channel is already connected.
	 */
	public void connect(String ipAddress,int port)
	{
		//先从已有channel中找name为EventService的channel,若没有才new一个对象;若已连接上，直接返回;否则进行连接
		WFChannel eventChannel = WFChannel.getChannel("EventService");
		if (eventChannel == null)
			eventChannel = WFChannel.getChannel("EventService",true);
		if(eventChannel.isConnected())
			return ;
		eventChannel.connect(ipAddress, port);
	}
	
	public void addEvent(ObjService event)
	{
		// An empty destination name is passed to sendMessage when no target channel is named.
		threadPool.execute(new MyTask(event,""));
	}
	public void addEvent(ObjService event,String destChannelName)
	{
		threadPool.execute(new MyTask(event,destChannelName));
	}
	public void addEvent(ObjService event,ArrayList<String> destChannelNames)
	{
		// Queues one task per name, each holding its own clone of the event.
		for(String destChannelName:destChannelNames)
		{
			addEvent(event,destChannelName);
		}
	}
	
	/**
	 * Reports false when the channel has not been created yet.
	 */
	public boolean isConnected()
	{
		WFChannel eventChannel = WFChannel.getChannel("EventService");
		if(eventChannel == null)
			return false;
		else
			return eventChannel.isConnected();
	}

	private class MyTask implements Runnable {
		private ObjService event = null;
		//要发送给的channel的连接名
		private String destChannelName;

		MyTask(ObjService event,String destChannelName) {
			// The event is cloned at queue time, so changes the caller makes afterwards do not
			// alter what is sent.
			this.event = event.clone();
			this.destChannelName = destChannelName;
		}

		public void run() {
			try {
				//未连接时先重连，连接上才发送
				WFChannel eventChannel = WFChannel.getChannel("EventService");
				if(!eventChannel.isConnected())
					eventChannel.reconnect();
				if(eventChannel.isConnected())
					eventChannel.sendMessage(event,destChannelName);
				else
				{   
					Logger logger = LogFactory.getDefaultLogger();
					logger.warn("*********** Event channel closed,message was discarded !!! ************");
				}
			} catch (Exception e) {
				Logger logger = LogFactory.getDefaultLogger();
				logger.error(e);
			}
		}
	}
}
