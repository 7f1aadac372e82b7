/*
 * Builds the plain ThreadPoolExecutor from a ThreadPoolConf, using core 2 and max 20 when no conf
 * is given.
 */
package com.velsano.nms.platform.cnet.thread;

import com.velsano.nms.platform.cnet.conf.ThreadPoolConf;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorFactory {

	private ThreadPoolExecutorFactory() {
	}

	public static ThreadPoolExecutor createExecutor(ThreadFactory tFactory,
			ThreadPoolConf conf) {
		if (conf == null) {
			conf = new ThreadPoolConf(2, 20, false, 100, 100);
		}

		// The one-slot queue makes the pool add threads towards max early. Once max threads are
		// busy and the slot is taken, DiscardOldestPolicy drops the waiting task to admit the new
		// one. Zero keep-alive ends idle extra threads at once.
		return new ThreadPoolExecutor(conf.getCoreSize(), conf.getMaxSize(),
				0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(1),
				tFactory,
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}
}
