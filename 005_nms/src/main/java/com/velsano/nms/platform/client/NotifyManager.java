/*
 * Hands incoming notifications to registered listeners on a background thread. Listeners are added
 * and removed through the Swing listener list. dispatchEvent reads the topic and type of each
 * ObjService notification and logs them. It then queues one task per listener on a single-thread
 * pool, and that worker calls onNotified. A slow listener therefore delays every later delivery,
 * but never the caller of dispatchEvent.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.event.EventDispatcher;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.client.event.NotifyListener;
import com.velsano.nms.platform.cnet.ObjService;

import java.io.Serializable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.event.EventListenerList;

public class NotifyManager implements EventDispatcher {
	/**
	 * Shared instance, created lazily by getInstance on its first call.
	 */
	protected static NotifyManager m_oThis = null;
	protected EventListenerList m_ListenerSet = new EventListenerList();
	ThreadPoolExecutor threadPool = null;

	protected NotifyManager() {

		// One core and one maximum thread means queued tasks run one at a time, in the order they
		// were submitted. The 300-second keep-alive applies only to threads above the core size,
		// so the single worker stays alive. The discard-oldest policy runs only when the executor
		// rejects a task.
		threadPool = new ThreadPoolExecutor(1, 1, 300, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(),
				new NofityDispatchThreadFactory(),
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	public static NotifyManager getInstance() {
		if(m_oThis == null) {
			m_oThis = new NotifyManager();
		}
		return m_oThis;
	}

	/*---------------------------------------------------------
	| EventDispatcher interface methods                         |
	----------------------------------------------------------*/

	/**
	 * dispatch notify info
	 */
	public synchronized void dispatchEvent(Object event) {
		// Events of any other type are ignored without logging.
		if(event instanceof ObjService) {
			ObjService notifyInfo = (ObjService) event;
			String topic = notifyInfo.getStringValue("topic");
			String type = notifyInfo.getStringValue("type");
			LogFactory.getLogger("Events").info("Receive notify event (" + topic + "," + type + ")");
			LogFactory.getLogger("Events").debug("\r\n");
			LogFactory.getLogger("Events").debug(notifyInfo);
			
			// The listeners are taken as a snapshot here, so a listener added or removed during
			// this loop does not change this dispatch.
			Object[] listeners = m_ListenerSet.getListeners(NotifyListener.class);
			
			//dispatch to listeners
			for(int i=0; i<listeners.length; i++) {
				NotifyListener etl = (NotifyListener) listeners[i];
				//create notifyEvent
				NotifyEvent aNotifyEvent = new NotifyEvent(notifyInfo);
				threadPool.execute(new NotifyTask(etl, aNotifyEvent));
				
			}
		}
	}	
	
	/**
	 * 异步处理监听方法
	 */
	protected class NotifyTask implements Runnable, Serializable {
		NotifyListener notifyListener;
		NotifyEvent notifyEvent;

		public NotifyTask(NotifyListener notifyListener, NotifyEvent notifyEvent) {
			this.notifyListener = notifyListener;
			this.notifyEvent = notifyEvent;
		}

		/**
		 * Runs on the pool's worker thread, not on the thread that called dispatchEvent.
		 */
		public void run() {
			notifyListener.onNotified(notifyEvent);
		}
	}
	
	/**
	 * add specific kind notify listener
	 */
	public void addNotifyListener(NotifyListener listener) {
		m_ListenerSet.add(NotifyListener.class, listener);
		LogFactory.getLogger("Events").debug("Register Notify Listener: " + listener.getClass().getName());
	}
	
	/**
	 * remove specific kind notify listener
	 */
	public void removeNotifyListener(NotifyListener listener) {
		m_ListenerSet.remove(NotifyListener.class, listener);
		LogFactory.getLogger("Events").debug("Remove Notify Listener: " + listener.getClass().getName());
	}
}
