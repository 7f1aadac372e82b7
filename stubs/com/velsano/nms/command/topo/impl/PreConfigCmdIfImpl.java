/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the pre-configuration side of
 * the server behind the command interface PreConfigCmdIf. pingDevice{IRCNETNODEID} pings the node
 * (CheckNEOnlineStatusCommand) and records the outcome in rcnetnode.ISPINGOK (1 answers, 0 not).
 * importTemplate{IRCNETNODEID, iRCNETypeID} would load the type's configuration template into the
 * device; this stand-in keeps no templates and answers ErrCode 1.
 */
package com.velsano.nms.command.topo.impl;

import com.velsano.nms.command.topo.PreConfigCmdIf;
import com.velsano.nms.modules.detect.cmd.CheckNEOnlineStatusCommand;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

import standin.server.ServerDb;

public class PreConfigCmdIfImpl implements PreConfigCmdIf {

	public ErrorObjService importTemplate(ObjService para) {
		return new ErrorObjService("1", "No configuration template for NE type " + para.getStringValue("iRCNETypeID"), "1");
	}

	public ErrorObjService pingDevice(ObjService para) {
		String node = para.getStringValue("IRCNETNODEID");
		ErrorObjService result = CheckNEOnlineStatusCommand.ping(node);
		try {
			ServerDb.update("UPDATE rcnetnode SET ISPINGOK = ? WHERE iRCNetNodeID = ?", result.getErrCode() == 0 ? 1 : 0, node);
		} catch (Exception e) {
			return new ErrorObjService("1", e.toString(), "1");
		}
		return result;
	}
}
