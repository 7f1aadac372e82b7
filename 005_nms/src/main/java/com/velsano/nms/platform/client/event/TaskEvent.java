/*
 * Holder for a task status code and the task object; it does not extend EventObject.
 */
package com.velsano.nms.platform.client.event;

public class TaskEvent {

	public static final int TASK_ADDED = 1;
	public static final int TASK_REMOVED = 2;
	/**
	 * TASK_READY is 7 although it is listed third, so code values do not follow the task's order
	 * of states.
	 */
	public static final int TASK_READY = 7;
	public static final int TASK_STARTED = 3;
	public static final int TASK_ENDED = 4;
	public static final int TASK_PAUSED = 5;
	public static final int TASK_RESUMED = 6;
	protected int m_iType = 0;
	protected Object m_Task = null;
	
	public TaskEvent(int type,Object task) {
		
		m_iType = type;
		m_Task = task;
	}
	public int getType(){
		return m_iType;
	}
	/**
	 * Returns the task object given to the constructor.
	 */
	public Object getSource(){
		return m_Task;
	}
}
