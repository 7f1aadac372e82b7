/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the server module that checks
 * whether a network element answers ("pingDevice" with IRCNETNODEID): it pings the node's
 * rcnetnode.ipaddress from the server (003's Ping). ErrCode 0 when it answers, 1 when not or when
 * the node is unknown.
 */
package com.velsano.nms.modules.detect.cmd;

import com.adventnet.util.Ping;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.module.RCMessage;

import standin.server.ServerDb;

public class CheckNEOnlineStatusCommand implements RCCommand {

	public Object execute(Object inData, Object envData) {
		RCMessage message = (RCMessage) inData;
		if (!"pingDevice".equalsIgnoreCase(message.getCommandLine())) {
			return new ErrorObjService("1003", "Unknown command " + message.getCommandLine(), "1");
		}
		return ping(((ObjService) message.getMessage()).getStringValue("IRCNETNODEID"));
	}

	/** Pings the node; ErrCode 0 when it answers. */
	public static ErrorObjService ping(String node) {
		try {
			String ip = ServerDb.value("SELECT ipaddress FROM rcnetnode WHERE iRCNetNodeID = ?", node);
			if (ip == null) {
				return new ErrorObjService("1", "No network element " + node, "1");
			}
			return Ping.ping(ip) ? new ErrorObjService() : new ErrorObjService("1", ip + " does not answer", "1");
		} catch (Exception e) {
			return new ErrorObjService("1", e.toString(), "1");
		}
	}

	public Object undo(Object inData, Object envData) {
		return null;
	}
}
