/*
 * Creates threads for the notification dispatch pool, naming each thread with a running number.
 */
package com.velsano.nms.platform.client;

import java.util.concurrent.ThreadFactory;

/**
 * 线程工厂，用于产生notifym_notifydispatch_pool线程池中的线程，
 * 扩展自定义线程池。
 */
public class NofityDispatchThreadFactory implements ThreadFactory 
{
	private static int threadIndex=0;
	
	/**
	 * 新建线程方法，实现ThreadFactory接口，创建带编号名称的新线程
	 */
	public Thread newThread(Runnable r) 
	{
		// The counter is static, so numbering starts at 1 and continues across all factory
		// instances.
		threadIndex++;
		return new Thread(r,"notifym_NotifyManager_notifydispatch_pool_thread-"+threadIndex);
	}
	
}
