package com.velsano.nms.platform.client;

import com.velsano.nms.platform.client.util.Outputer;

import java.util.Vector;

public abstract class Task {

	public static final int BATCH_TASK = 0;// 补发任务
	public static final int TIME_TASK = 1;// 定时任务

	public static final int WAIT = 1;// 等待，补发任务指加入列队，尚未开始；定时任务指开始等待执行时间
	public static final int RUN = 2;// 运行，任务开始运行
	public static final int SUCCESS = 3;// 成功，任务运行成功
	public static final int FAILED = 4;// 失败，任务运行失败
	/**
	 * PAUSE is 5 and STOP is 6, out of declaration order. Type and status codes overlap (TIME_TASK
	 * and WAIT are both 1), so keep them in their separate fields.
	 */
	public static final int STOP = 6;// 停止，调用stop出口函数
	public static final int PAUSE = 5;// 暂停，调用pause出口函数
	protected int m_iType = BATCH_TASK;
	protected String m_strID = null;// 任务编号
	protected int m_iStatus = WAIT;// 任务状态
	protected String m_strName = null;// 任务名称
	protected String m_strDescription = "";// 任务描述

	protected String m_strOutput = "";// 任务的输出
	protected Outputer m_Outputer = null;// 任务输出器

	protected String m_StartTime = "";// 任务开始时间：预约定时任务是执行的开始时间
	protected String m_StopTime = "";// 任务结束时间：预约定时任务是执行的结束时间

	/**
	 * 构造函数<br>
	 * 
	 * @param type
	 */
	public Task(int type) {
		m_iType = type;
	}

	/**
	 * 构造函数<br>
	 * 
	 * @param name
	 * @param type
	 */
	public Task(String name, int type) {
		m_strName = name;
		m_iType = type;
	}

	/**
	 * 获取任务标识<br>
	 * 
	 * @return Int, 任务标识
	 */
	public int getID() {
		// Requires setID first. m_strID is only written from an int, so once set it always parses
		// back.
		return Integer.parseInt(m_strID);
	}

	/**
	 * 获取任务类型<br>
	 * 
	 * @return Int, 任务类型
	 */
	public int getType() {
		return m_iType;
	}

	/**
	 * 获取字符串形式的任务标识<br>
	 * 
	 * @return String, 任务标识
	 */
	public String getStringID() {
		return m_strID;
	}

	/**
	 * 获取任务名称<br>
	 * 
	 * @return String, 任务名称
	 */
	public String getTaskName() {
		return m_strName;
	}

	/**
	 * 获取任务描述<br>
	 * 
	 * @return String, 任务描述
	 */
	public String getDescription() {
		return m_strDescription;
	}

	/**
	 * 获取任务状态<br>
	 * 
	 * @return Int, 任务状态
	 */
	public int getStatus() {
		return m_iStatus;
	}

	/**
	 * 获取任务开始时间<br>
	 * 
	 * @return String, 任务开始时间
	 */
	public String getStartTime() {
		return m_StartTime;
	}

	/**
	 * 获取任务结束时间<br>
	 * 
	 * @return String, 任务结束时间
	 */
	public String getStopTime() {
		return m_StopTime;
	}

	/**
	 * 设置任务名称<br>
	 * 
	 * @param name
	 *            - 任务名称
	 */
	public void setTaskName(String name) {
		m_strName = name;
	}

	/**
	 * 设置输出器<br>
	 * 
	 * @param outputer
	 *            - 输出器
	 */
	public void setOutputer(Outputer outputer) {
		// Requires a non-null outputer. Text buffered so far is handed over, after which output
		// goes only to the outputer and m_strOutput stays stale until removeOutputer copies it
		// back.
		m_Outputer = outputer;
		m_Outputer.setOutput(m_strOutput);
	}

	/**
	 * 设置任务开始时间<br>
	 * 
	 * @param time
	 *            - 任务开始时间
	 */
	public void setStartTime(String time) {
		m_StartTime = time;
	}

	/**
	 * 设置任务结束时间<br>
	 * 
	 * @param time
	 *            - 任务结束时间
	 */
	public void setStopTime(String time) {
		m_StopTime = time;
	}

	/**
	 * 删除绑定内部的输出器对象<br>
	 * 
	 */
	public void removeOutputer() {
		// Requires an attached outputer; its accumulated text becomes the local buffer again.
		m_strOutput = m_Outputer.getOutput();
		m_Outputer = null;
	}

	/**
	 * 设置输出/m_strOutput<br>
	 * 
	 * @param output
	 */
	public void setOutput(String output) {
		m_strOutput = output;
		// Keeps the local copy and any attached outputer in step.
		if (m_Outputer != null)
			m_Outputer.setOutput(output);
	}

	/**
	 * 输出字符串，将字符串追加到原输出/m_strOutput的尾部<br>
	 * 
	 * @param info
	 *            - 输出字符串
	 */
	public void output(String info) {
		if (m_Outputer != null)
			m_Outputer.output(info);
		else
			m_strOutput += info;
	}

	/**
	 * 输出字符串，<br>
	 * 与output相同，同时添加回车换行
	 * 
	 * @param info
	 *            - 输出字符串
	 */
	public void outputln(String info) {
		// Without an outputer the line ends with "\n".
		if (m_Outputer != null)
			m_Outputer.outputln(info);
		else
			m_strOutput += (info + "\n");
	}

	/**
	 * 获取输出/m_strOutput<br>
	 * 
	 * @return String, m_strOutput
	 */
	public String getOutput() {
		if (m_Outputer != null) {
			return m_Outputer.getOutput();
		}
		return m_strOutput;
	}

	/**
	 * 设置任务标识<br>
	 * 
	 * @param id
	 *            - 任务的标识
	 */
	public void setID(int id) {
		m_strID = Integer.toString(id);
	}

	/**
	 * 设置任务描述<br>
	 * 
	 * @param desc
	 *            - 任务描述
	 */
	public void setDescription(String desc) {
		m_strDescription = desc;
	}

	/**
	 * 设置任务状态<br>
	 * 
	 * @param status
	 *            - 任务状态
	 */
	public void setStatus(int status) {
		m_iStatus = status;
	}

	/**
	 * 获取任务属性信息<br>
	 * 
	 * @return Vector, 依次包含任务标识、名称、状态、开始时间、结束时间和描述
	 */
	public Vector getTaskProperties() {
		Vector properties = new Vector();
		properties.addElement(m_strID);
		properties.addElement(m_strName);
		properties.addElement(new Integer(m_iStatus));
		properties.addElement(m_StartTime);
		properties.addElement(m_StopTime);
		properties.addElement(m_strDescription);
		return properties;
	}

	/**
	 * 出口函数，任务开始<br>
	 * 
	 * @return boolean，任务是否运行成功
	 */
	public abstract boolean run();

	/**
	 * 出口函数，任务停止<br>
	 * 
	 * @return boolean，是否已经停止
	 */
	public abstract boolean stop();

	/**
	 * 出口函数，将任务暂停<br>
	 * 
	 * @return boolean，是否已经暂停
	 */
	public abstract boolean pause();

	/**
	 * 出口函数，将任务恢复<br>
	 * 
	 * @return boolean，是否已经恢复
	 */
	public abstract boolean resume();

	/**
	 * 出口函数，任务是否可以进行操作<br>
	 * 
	 * @return
	 */
	public abstract boolean canInterrupt();

	/**
	 * 出口函数，任务是否可以设置参数<br>
	 * 
	 * @return
	 */
	public abstract boolean canConfig();

}
