/*
 * Tracks whether the message broker connection is up in a static flag that starts out true.
 * Constructing an instance starts a watcher whose close and resume callbacks set the flag, and
 * only a real change of state refreshes the status display and releases any pending wait.
 */
package com.velsano.nms.platform.client;

import com.oss.nms.msgmw.boot.AbstractConnectionStatusWatcher;
import com.velsano.nms.platform.client.view.StatusManager;

public class ServiceDetect {
	private static boolean isActiveMQconnected = true;

	public static boolean isOnline() {
		return isActiveMQconnected;
	}

	public ServiceDetect() {
		new AbstractConnectionStatusWatcher() {
			@Override
			public void onConnectionClosed() {
				logger.error("Connection to ActiveMQ failed!");
				// Comparing with the previous value keeps repeated close notifications from
				// refreshing the display again.
				boolean oldStatus = isActiveMQconnected;
				isActiveMQconnected = false;
				if (oldStatus != isActiveMQconnected) {
					updateOfflineHint();
				}
			}

			@Override
			public void onConnectionResumed() {
				logger.info("Connection to ActiveMQ resumed!");
				boolean oldStatus = isActiveMQconnected;
				isActiveMQconnected = true;
				if (oldStatus != isActiveMQconnected) {
					updateOfflineHint();
				}
			}
		}.start();
	}

	/**
	 * Synchronized on this instance, so the close and resume callbacks cannot run the refresh at
	 * the same time.
	 */
	private synchronized void updateOfflineHint() {
		StatusManager manager = StatusManager.getInstance();
		manager.setSystemInfo();
		if (SystemRuntime.isWaiting()) 
			SystemRuntime.waiting(false);
	}
}
