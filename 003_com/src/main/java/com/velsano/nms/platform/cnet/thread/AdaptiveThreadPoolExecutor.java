/*
 * A ThreadPoolExecutor whose core pool size rises while the queue stays long and falls while
 * threads sit idle, once setAdaptiveProperties or setAdaptive has switched it on. Each execute
 * call runs the growth check before handing the task to the pool, and each finished task runs the
 * shrink check from afterExecute. Both checks are synchronized on the executor and count
 * consecutive qualifying calls against tickThreshold.
 */
package com.velsano.nms.platform.cnet.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AdaptiveThreadPoolExecutor  extends ThreadPoolExecutor {
	private boolean isAdaptive;
	private int tickIncr = 0;
	private int tickDesc = 0;
	private int tickThreshold;
	private int queueThreshold;
	private int oldQueueSize = 0;
	private int maxCoreSize;

	public AdaptiveThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue,
			ThreadFactory threadFactory,
			RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory,
				handler);
		this.isAdaptive = false;
	}
	
	public void setAdaptiveProperties(boolean isAdaptive, int tickThreshold, int queueThreshold, int maxCoreSzie) {
		this.isAdaptive = isAdaptive;
		// Non-positive inputs fall back to 100, 100 and 1; with a cap of 1, growth stops as soon
		// as the core size is 1 or more.
		this.tickThreshold = (tickThreshold > 0) ? tickThreshold : 100;
		this.queueThreshold = (queueThreshold > 0) ? queueThreshold : 100;
		this.maxCoreSize = (maxCoreSzie > 0) ? maxCoreSzie : 1;
	}
	
	public void setAdaptive(boolean isAdaptive) {
		this.isAdaptive = isAdaptive;
	}
	
	@Override
	public void execute(Runnable command) {
		//This synchronized controlling access between afterExecute()
		
		this.adaptIncrement();
		
		super.execute(command);
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		//Running is synchronized with below
		this.adaptDescendant();
		
	}
	
	private synchronized void adaptIncrement() {
		if (!this.isAdaptive) return;
		
		int queueSize = super.getQueue().size();
		int core = super.getCorePoolSize();
		
		if (core >= this.maxCoreSize) {
			this.tickIncr = 0;
			return;
		}
		
		if (queueSize >= this.queueThreshold) {
			this.tickIncr++;
			if (tickIncr >= this.tickThreshold) {
				// Growth also needs the queue to be longer than at the previous growth, and
				// oldQueueSize only ever rises. Example with both thresholds at 100: oldQueueSize
				// is 0 and the 100th consecutive call sees 150 queued tasks, so core grows by one
				// and 150 is recorded.
				if (oldQueueSize < queueSize) {
					oldQueueSize = queueSize;
					core += 1;
					super.setCorePoolSize(core);
				}
			} else {
				return;
			}
		}
		// A short queue, reaching the threshold, or core at or above maxCoreSize each restart the count.
		this.tickIncr = 0;
	}
	
	private synchronized void adaptDescendant() {
		if (!this.isAdaptive) return;
		
		int core = super.getCorePoolSize();
		int pool = super.getPoolSize();
		int active = super.getActiveCount();
		
		// Shrinks only while core exceeds one and some pool thread is not active. After
		// tickThreshold such completions in a row, core drops by one; any other completion
		// restarts the count.
		if ((core > 1) && (pool - active > 0)) {
			this.tickDesc++;
			if (this.tickDesc >= this.tickThreshold) {
				core -= 1;
				super.setCorePoolSize(core);
			} else {
				return;
			}
		}
		this.tickDesc = 0;
	}

}
