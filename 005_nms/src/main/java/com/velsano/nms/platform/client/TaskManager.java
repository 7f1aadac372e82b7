/*
 * Keeps two task lists, batch and timed, each numbering its tasks from its own counter. Every
 * registered listener is told of each change through a TaskEvent delivered on a fresh thread. A
 * single background thread created by startBatchTaskRunner runs batch tasks one at a time in list
 * order. It sleeps on the runner's monitor when no task is waiting, and registBatchTask and
 * startBatchTaskByID wake it. Timed tasks are never run by that thread: startTimeTaskByID,
 * pauseTimeTaskByID and stopTimeTaskByID call the task's exit functions directly on the caller's
 * thread.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.event.TaskEvent;
import com.velsano.nms.platform.client.event.TaskListener;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.TaskManagerConsole;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Vector;

/**
 * 任务管理器<br>
 * 负责管理补发任务和定时任务<br>
 * <br>
 */
public class TaskManager {

	/**
	 * Lazily created single instance; getInstance builds it on first call without locking.
	 */
	protected static TaskManager m_oThis = null;

	/**
	 * Batch tasks in registration order; this order decides which waiting task the runner takes
	 * next.
	 */
	protected Vector<Task> m_BatchTaskSet = new Vector<Task>();

	protected Vector<Task> m_TimeTaskSet = new Vector<Task>();

	protected Vector<TaskListener> m_ListenerSet = new Vector<TaskListener>();

	/**
	 * Null until startBatchTaskRunner is called; tasks registered before then are only queued.
	 */
	protected Thread m_Thread = null;
	/**
	 * Shared runner whose monitor the worker waits on and wakeup notifies.
	 */
	protected BatchTaskRunner m_Runner = new BatchTaskRunner();
	/**
	 * Last id handed out for each list; each counter goes back to 0 when its list becomes empty,
	 * so ids restart at 1.
	 */
	protected int m_iBatchTaskCounter = 0;
	protected int m_iTimeTaskCounter = 0;

	/**
	 * 构造函数<br>
	 * 
	 */
	protected TaskManager() {
	}

	/**
	 * 取得唯一实例<br>
	 * 
	 */
	public static TaskManager getInstance() {
		if (m_oThis == null)
			m_oThis = new TaskManager();
		return m_oThis;
	}

	/**
	 * 显示任务管理控制台<br>
	 * 
	 */
	public void showTaskManagetConsole() {
		showTaskManagetConsole(null);
	}

	/**
	 * 显示任务管理控制台<br>
	 * 
	 */
	public void showTaskManagetConsole(Component anchor) {
		// The owner window comes from the anchor when one is given, otherwise from the main
		// frame's active window; the console is parented to it as a Dialog or a Frame.
		TaskManagerConsole console = null;
		if (anchor != null) {
			Window parent = ClientUtilities.findOwnerWindow(anchor);
			if (parent instanceof Dialog) {
				console = new TaskManagerConsole((Dialog) parent);
			} else if (parent instanceof Frame) {
				console = new TaskManagerConsole((Frame) parent);
			}
		} else { // 以通用方式支持
			Window parent = MainFrame.getInstance().getActivatedWindow();
			if (parent instanceof Dialog) {
				console = new TaskManagerConsole((Dialog) parent);
			} else if (parent instanceof Frame) {
				console = new TaskManagerConsole((Frame) parent);
			}
		}

		console.setVisible(true);
	}

	/**
	 * 启动补发任务执行线程，以后进入后台监视<br>
	 * 
	 */
	public void startBatchTaskRunner() {
		// Only the first call creates and starts the thread; later calls do nothing.
		if (m_Thread == null) {
			m_Thread = new Thread(m_Runner);
			m_Thread.start();
		}
	}

	/**
	 * 获取补发任务数量<br>
	 * 
	 * @return int，补发任务数量
	 */
	public int getBatchTaskCount() {
		return m_BatchTaskSet.size();
	}

	/**
	 * 获取预约定时任务数量<br>
	 * 
	 * @return int，预约定时任务数量
	 */
	public int getTimeTaskCount() {
		return m_TimeTaskSet.size();
	}

	/**
	 * 获取补发任务集合<br>
	 * 
	 * @return Vector,补发任务集合
	 */
	public Vector getBatchTaskSet() {
		// Returns the live vector itself; changes made through it skip id assignment and listener
		// events.
		return m_BatchTaskSet;
	}

	/**
	 * 获取预约定时任务集合<br>
	 * 
	 * @return Vector,预约定时任务集合
	 */
	public Vector getTimeTaskSet() {
		return m_TimeTaskSet;
	}

	/**
	 * 注册补发任务<br>
	 * 
	 * @param task
	 * 
	 * @return int, 任务号，到时候用getBatchTaskByID来获取<br>
	 *         （返回-1表示任务已经存在没有添加成功）
	 */
	public int registBatchTask(Task task) {
		// contains uses equals, so a task already listed, or null, gives -1 without advancing the
		// counter.
		if (task != null && !m_BatchTaskSet.contains(task)) {
			m_iBatchTaskCounter++;
			task.setID(m_iBatchTaskCounter);
			m_BatchTaskSet.addElement(task);
			TaskEvent e = new TaskEvent(1, task);// 任务已添加
			fireTaskStatusChanged(e);
			// Wakes the runner in case it is sleeping with no waiting task.
			m_Runner.wakeup();

			return m_iBatchTaskCounter;
		}
		return -1;
	}

	/**
	 * 根据任务标识删除补发任务<br>
	 * <br>
	 * 
	 * @param id
	 *            - 任务标识
	 */
	public boolean removeBatchTaskByID(int id) {
		int count = getBatchTaskCount();
		for (int i = 0; i < count; i++) {
			Task task = m_BatchTaskSet.elementAt(i);
			if (task.getID() == id) {
				// The task is only taken out of the list; one the runner is already executing
				// keeps running.
				m_BatchTaskSet.removeElementAt(i);
				TaskEvent e = new TaskEvent(2, task);// 任务已删除
				fireTaskStatusChanged(e);
				// E.g. register two tasks (ids 1 and 2) and remove both, and the next registration
				// gets id 1 again. Removing only id 2 leaves the counter at 2, so the next id is
				// 3.
				if (getBatchTaskCount() == 0)
					m_iBatchTaskCounter = 0;

				return true;
			}
		}

		return false;
	}

	/**
	 * 删除所有的补发任务<br>
	 * 
	 * @return boolean
	 */
	public boolean removeAllBatchTask() {
		return false;
	}

	/**
	 * 根据任务标识执行补发任务<br>
	 * <br>
	 * 
	 * @param taskID
	 *            - 任务标识
	 */
	public boolean startBatchTaskByID(int taskID) {
		Task task = getBatchTaskByID(taskID);
		if (task != null) {
			int status = task.getStatus();
			// Only a stopped or failed task is requeued; WAIT, RUN and SUCCESS give false. Its
			// output is cleared and it keeps its list position, so it runs after earlier waiting
			// tasks.
			if (status == Task.STOP || status == Task.FAILED) {
				task.setStatus(Task.WAIT);
				task.setOutput("");
				TaskEvent e = new TaskEvent(7, task);// 任务重新排队
				fireTaskStatusChanged(e);
				m_Runner.wakeup();
				return true;
			}
		}

		return false;
	}

	/**
	 * 根据任务标识获取补发任务<br>
	 * <br>
	 * 
	 * @param id
	 *            - 任务标识
	 */
	public Task getBatchTaskByID(String id) {
		// Integer.parseInt throws NumberFormatException for text that is not a whole number.
		int iID = Integer.parseInt(id);
		return getBatchTaskByID(iID);
	}

	/**
	 * 根据任务标识获取补发任务<br>
	 * <br>
	 * 
	 * @param id
	 *            - 任务标识
	 */
	public Task getBatchTaskByID(int id) {
		int count = getBatchTaskCount();
		for (int i = 0; i < count; i++) {
			Task task = m_BatchTaskSet.elementAt(i);
			if (task.getID() == id)
				return task;
		}

		return null;
	}

	/**
	 * 注册定时任务<br>
	 * <br>
	 * 
	 * @param task
	 *            - 任务
	 * @return int, 任务号（返回-1表示任务已经存在没有添加成功）
	 */
	public int registTimeTask(Task task) {
		// Same rules as registBatchTask, but the runner is not woken because it never runs timed
		// tasks.
		if (task != null && !m_TimeTaskSet.contains(task)) {
			m_iTimeTaskCounter++;
			task.setID(m_iTimeTaskCounter);
			m_TimeTaskSet.addElement(task);
			TaskEvent e = new TaskEvent(1, task);// 任务已添加
			fireTaskStatusChanged(e);
			return m_iTimeTaskCounter;
		}
		return -1;
	}

	/**
	 * 根据任务标识删除定时任务<br>
	 * <br>
	 * 
	 * @param id
	 *            - 任务标识
	 */
	public boolean removeTimeTaskByID(int id) {
		int count = getTimeTaskCount();
		for (int i = 0; i < count; i++) {
			Task task = m_TimeTaskSet.elementAt(i);
			if (task.getID() == id) {
				m_TimeTaskSet.removeElementAt(i);
				TaskEvent e = new TaskEvent(2, task);// 任务已删除
				fireTaskStatusChanged(e);
				if (getTimeTaskCount() == 0)
					m_iTimeTaskCounter = 0;

				return true;
			}
		}

		return false;
	}

	/**
	 * 根据任务标识获取预约定时任务<br>
	 * <br>
	 * 
	 * @param strID
	 *            - 任务标识
	 */
	public Task getTimeTaskByID(String strID) {
		int id = Integer.parseInt(strID);
		return getTimeTaskByID(id);
	}

	/**
	 * 根据任务标识获取预约定时任务<br>
	 * <br>
	 * 
	 * @param id
	 *            - 任务标识
	 */
	public Task getTimeTaskByID(int id) {
		int count = getTimeTaskCount();
		for (int i = 0; i < count; i++) {
			Task task = m_TimeTaskSet.elementAt(i);
			if (task.getID() == id)
				return task;
		}

		return null;
	}

	/**
	 * 获取定时任务在集合中的位置<br>
	 * 
	 * @return int, 位置，不存在时返回-1
	 */
	public int getTimeTaksID(Task task) {
		// Returns the list index found by reference identity, not the task id; the two differ once
		// tasks have been removed.
		int count = getTimeTaskCount();
		for (int i = 0; i < count; i++) {
			Task currentTask = m_TimeTaskSet.elementAt(i);
			if (currentTask == task)
				return i;
		}

		return -1;
	}

	/**
	 * 根据任务标识执行定时任务<br>
	 * <br>
	 * 
	 * @param taskID
	 *            int 任务号
	 */
	public boolean startTimeTaskByID(int taskID) {
		Task task = getTimeTaskByID(taskID);
		if (task != null) {
			int status = task.getStatus();
			// For STOP or WAIT, output is cleared and status set to RUN before run(), which
			// executes on the calling thread. Its result is ignored, and the start event goes out
			// only after it returns. A paused task is resumed instead; any other status gives
			// false.
			if (status == Task.STOP || status == Task.WAIT) {
				task.setOutput("");
				task.setStatus(Task.RUN);
				task.run();
				TaskEvent e = new TaskEvent(3, task);// 任务已开始
				fireTaskStatusChanged(e);
				return true;
			} else if (status == Task.PAUSE) {
				task.setStatus(Task.RUN);
				task.resume();
				TaskEvent e = new TaskEvent(6, task);// 任务已恢复
				fireTaskStatusChanged(e);
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据任务标识暂停定时任务<br>
	 * <br>
	 * 
	 * @param taskID
	 *            - 任务标识
	 */
	public boolean pauseTimeTaskByID(int taskID) {
		Task task = getTimeTaskByID(taskID);
		if (task != null) {
			int status = task.getStatus();
			// Pause and stop are allowed only from RUN; the status changes before the task's exit
			// function is called.
			if (status == Task.RUN) {
				task.setStatus(Task.PAUSE);
				task.pause();
				TaskEvent e = new TaskEvent(5, task);// 任务已暂停
				fireTaskStatusChanged(e);
				return true;
			}
		}

		return false;
	}

	/**
	 * 根据任务标识停止定时任务<br>
	 * <br>
	 * 
	 * @param taskID
	 *            - 任务标识
	 */
	public boolean stopTimeTaskByID(int taskID) {
		Task task = getTimeTaskByID(taskID);
		if (task != null) {
			int status = task.getStatus();
			if (status == Task.RUN) {
				task.setStatus(Task.STOP);
				task.stop();
				TaskEvent e = new TaskEvent(4, task);// 任务已停止
				fireTaskStatusChanged(e);
				return true;
			}
		}

		return false;
	}

	/**
	 * 添加任务状态改变的监听器<br>
	 * <br>
	 * 
	 * @param listener
	 *            TaskListener 监听器
	 */
	public void addTaskListenr(TaskListener listener) {
		// A listener equal to one already present is not added again.
		if (!m_ListenerSet.contains(listener))
			m_ListenerSet.addElement(listener);
	}

	/**
	 * 删除任务状态改变的监听器<br>
	 * <br>
	 * 
	 * @param listener
	 *            TaskListener 监听器
	 */
	public void removeTaskListener(TaskListener listener) {
		m_ListenerSet.removeElement(listener);
	}

	/**
	 * 触发任务状态改变，每个监听器在单独的线程中通知<br>
	 * <br>
	 * 
	 * @param e
	 *            TaskEvent 任务状态改变事件
	 */
	public void fireTaskStatusChanged(TaskEvent e) {
		// Each listener gets a new thread per event, so listeners run concurrently with the caller
		// and with each other, and the order of successive events is not fixed.
		int count = m_ListenerSet.size();
		for (int i = 0; i < count; i++) {
			final TaskListener listener = m_ListenerSet
					.elementAt(i);
			Runnable run = new Runnable() {
				public void run() {
					listener.onTaskStatusChanged(e);
				}
			};
			new Thread(run).start();
		}
	}

	/**
	 * 获取正在等待的补发任务<br>
	 * <br>
	 * 
	 * @return Task, 第一个处于等待状态的补发任务，没有时返回null
	 */
	public synchronized Task getCurrentWaitingTask() {
		// Holds both the manager's lock and the vector's lock while scanning, and returns the
		// first WAIT task in list order, giving first-in-first-out execution.
		synchronized (m_BatchTaskSet) {
		int count = getBatchTaskCount();
		for (int i = 0; i < count; i++) {
			Task task = m_BatchTaskSet.elementAt(i);
			int status = task.getStatus();
			if (status == Task.WAIT)
				return task;
		}

		return null;
		}
	}

	// 补发任务运行线程
	protected class BatchTaskRunner implements Runnable {

		public void run() {

			// Runs for the life of the process; nothing in the loop ends it.
			while (true) {
				//从补发任务列表中获取等待中的任务
				Task currentTask = getCurrentWaitingTask();
				if (currentTask == null) {//如果没有等待中的任务，线程挂起
					synchronized (this) {
						try {
							// Rechecking under the runner's monitor closes the gap after the first
							// check. A task added earlier is seen here, and a later add's wakeup
							// needs this monitor, so it can notify only once wait has released it.
							if (getCurrentWaitingTask() == null)
								wait();
						} catch (Exception e) {
							LogFactory.getLogger("Platform").error("\r\n");
							LogFactory.getLogger("Platform").error(e);
						}
					}
				} else {//否则, 执行任务
					// The whole task runs on this thread, so a long run() delays every other
					// waiting batch task.
					currentTask.setStatus(Task.RUN);//设置任务为运行状态
					String startTime = ClientUtilities.getCompleteCurrentTime();
					currentTask.setStartTime(startTime);
					currentTask.setStopTime("");
					// 产生任务开始运行事件
					TaskEvent startEvent = new TaskEvent(3,currentTask);
					// After the start event, run() returning true marks SUCCESS and false marks
					// FAILED; then the stop time and end event follow.
					fireTaskStatusChanged(startEvent);
					//开始运行任务
					if (currentTask.run())
						currentTask.setStatus(Task.SUCCESS);
					else
						currentTask.setStatus(Task.FAILED);
					//结束运行任务
					String stopTime = ClientUtilities.getCompleteCurrentTime();
					currentTask.setStopTime(stopTime);
					// 产生任务结束运行事件
					TaskEvent endEvent = new TaskEvent(4,currentTask);
					fireTaskStatusChanged(endEvent);
				}
			}
		}

		public void wakeup() {
			synchronized (this) {
				// notify wakes the waiting runner; a notify sent while it is not waiting is lost,
				// which the recheck before wait allows for.
				this.notify();
			}
		}
	}
}
