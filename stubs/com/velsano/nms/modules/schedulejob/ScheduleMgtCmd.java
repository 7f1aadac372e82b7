/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the server module of the
 * scheduled tasks (schedulejob rows; ScheduleTaskMgtView, ScheduleTaskInfo, 006 DiscoverySettings),
 * "startAtOnce" and "stop" with jobid. Start marks the task running (adminstatus 1) and run now
 * (lastruntime); stop marks it stopped (adminstatus 0). The work of the tasks themselves is the
 * real server's. ErrCode 0 when the task exists, else 1.
 */
package com.velsano.nms.modules.schedulejob;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.module.RCMessage;

import standin.server.ServerDb;

public class ScheduleMgtCmd implements RCCommand {

	public Object execute(Object inData, Object envData) {
		RCMessage message = (RCMessage) inData;
		String jobid = ((ObjService) message.getMessage()).getStringValue("jobid");
		String command = message.getCommandLine();
		try {
			int n;
			if ("startAtOnce".equalsIgnoreCase(command)) {
				n = ServerDb.update("UPDATE schedulejob SET adminstatus = 1, lastruntime = NOW() WHERE jobid = ?", jobid);
			} else if ("stop".equalsIgnoreCase(command)) {
				n = ServerDb.update("UPDATE schedulejob SET adminstatus = 0 WHERE jobid = ?", jobid);
			} else {
				return new ErrorObjService("1003", "Unknown command " + command, "1");
			}
			return n == 1 ? new ErrorObjService() : new ErrorObjService("1", "No scheduled task " + jobid, "1");
		} catch (Exception e) {
			return new ErrorObjService("1", e.toString(), "1");
		}
	}

	public Object undo(Object inData, Object envData) {
		return null;
	}
}
