package com.velsano.nms.platform.client;

/**
 * 
 * <p>Title: The boot task</p>
 * <p>Description: Define the boot task which will be executed
 * 					when CAM3000 is under the boot phase
 * 		The task is loaded from a specified profile and
 * 		executed orderly. There are four parameters
 * 		in each task:
 * 			- Order: the order to execute the tasks
 *  		- Name: the class name of the task
 *  		- Ignore:the flag to indicate if ignore this task if it fails
 *  		- describ:the describes of the task
 * 			- startup: 启动任务
 * 			- reboot: 重启任务
 * 			- shutdown: 关闭任务
 * 		</p>
 * */
public abstract class BootTask {

	/**
	 * To execute a boot task. For boot task, the returned value represents whether
	 * the task executes successfully. -- true means success and false represents failure
	 * @return - whether the task executes successfully
	 */
	public abstract boolean execute();
}
