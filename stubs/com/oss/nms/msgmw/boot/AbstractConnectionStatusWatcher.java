/*
 * Stand-in for the message middleware com.oss.nms.msgmw (outside code no registry serves):
 * watches the registered broker connection and reports each change of its state.
 */
package com.oss.nms.msgmw.boot;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractConnectionStatusWatcher {

	protected Logger logger = LogFactory.getLogger("msgmw");

	private boolean connected = true;

	public abstract void onConnectionClosed();

	public abstract void onConnectionResumed();

	public void start() {
		new Timer("msgmw-connection-watcher", true).schedule(new TimerTask() {
			public void run() {
				boolean now = ConnectionRegister.getInstance().isConnected();
				if (now != connected) {
					connected = now;
					if (now) {
						onConnectionResumed();
					} else {
						onConnectionClosed();
					}
				}
			}
		}, 0L, 5000L);
	}
}
