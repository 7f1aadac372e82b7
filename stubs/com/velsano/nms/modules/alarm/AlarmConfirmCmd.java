/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the server module of
 * AlarmCenter.clearDomainAlarms ("confirmAllAlarm" with domainid and strClearLog): clears the
 * active alarms of the domain's subnets (domain2subnet -> rcsymbol hierarchy, the rule of
 * SystemAlarmCache), or all of them for domain 0 (the whole network) or none, into
 * rcalarmhistory; the clients get a notify alarm "confirmallalarm", or "confirm" per alarm of a
 * domain.
 */
package com.velsano.nms.modules.alarm;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.module.RCMessage;

import java.util.List;

import standin.server.AlarmStore;

public class AlarmConfirmCmd implements RCCommand {

	public Object execute(Object inData, Object envData) {
		RCMessage message = (RCMessage) inData;
		ObjService content = (ObjService) message.getMessage();
		if (!"confirmAllAlarm".equalsIgnoreCase(message.getCommandLine())) {
			return new ErrorObjService("1003", "Unknown command " + message.getCommandLine(), "1");
		}
		String domain = content.getStringValue("domainid");
		try {
			if (domain.length() == 0 || "0".equals(domain)) {
				AlarmStore.clear("1=1", new Object[0], content.getStringValue("strClearLog"), message.getUser());
				AlarmStore.send(AlarmStore.notice("confirmallalarm"));
			} else {
				List<ObjService> cleared = AlarmStore.clear("EXISTS (SELECT 1 FROM domain2subnet d, rcsymbol s"
						+ " WHERE d.domainid = ? AND d.symbolid = s.symbolid AND s.isShortcut = 0 AND (rcalarmlog.hierarchy = s.hierarchy OR rcalarmlog.hierarchy LIKE CONCAT(s.hierarchy, '-%')))",
						new Object[] { domain }, content.getStringValue("strClearLog"), message.getUser());
				AlarmStore.notifyRows("confirm", cleared);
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
