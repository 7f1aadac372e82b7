/*
 * Receives TaskEvent notifications; unlike the other listeners here, it does not extend
 * EventListener.
 */
package com.velsano.nms.platform.client.event;

public interface TaskListener {

	public void onTaskStatusChanged(TaskEvent event);
}
