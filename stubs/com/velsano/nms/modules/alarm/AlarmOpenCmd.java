/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the server module that
 * acknowledges active alarms (AlarmCenter: "open" with the alarm as child [0][0], "openAlarms" with
 * the alarms in column 0) and takes acknowledgements back ("cancelAcked"), on rcalarmlog; each
 * change goes to the clients as a notify alarm event.
 */
package com.velsano.nms.modules.alarm;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.module.RCMessage;

import java.util.Vector;

import standin.server.AlarmStore;

public class AlarmOpenCmd implements RCCommand {

	public Object execute(Object inData, Object envData) {
		RCMessage message = (RCMessage) inData;
		String command = message.getCommandLine();
		ObjService content = (ObjService) message.getMessage();
		Vector<?> alarms = content.getVectorAt(0);
		if (alarms == null || alarms.isEmpty()) {
			return new ErrorObjService("1", "No alarm given", "1");
		}
		try {
			int done = 0;
			for (Object alarm : alarms) {
				if ("cancelAcked".equalsIgnoreCase(command)) {
					done += AlarmStore.cancelAcknowledge((ObjService) alarm) ? 1 : 0;
				} else if ("open".equalsIgnoreCase(command) || "openAlarms".equalsIgnoreCase(command)) {
					done += AlarmStore.acknowledge((ObjService) alarm) ? 1 : 0;
				} else {
					return new ErrorObjService("1003", "Unknown command " + command, "1");
				}
			}
			if (done < alarms.size()) {
				return new ErrorObjService("1", (alarms.size() - done) + " alarm(s) are no longer active", "1");
			}
			return new ErrorObjService();
		} catch (Exception e) {
			return new ErrorObjService("1", e.toString(), "1");
		}
	}

	public Object undo(Object inData, Object envData) {
		return null;
	}
}
