/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the resource side of the server
 * behind the command interface PosMgrCmd. deletePos deletes the splitters (POS) {child{POS_URL}}
 * from the table PON_POS_NEW by POS_URL.
 */
package com.velsano.nms.command.rsm.impl;

import com.velsano.nms.command.rsm.PosMgrCmd;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

import standin.server.ServerDb;

public class PosMgrCmdImpl implements PosMgrCmd {

	public ErrorObjService deletePos(ObjService para) {
		try {
			for (ObjService row : para.getAllChildObjects()) {
				ServerDb.update("DELETE FROM PON_POS_NEW WHERE POS_URL = ?", row.getStringValue("POS_URL"));
			}
			return new ErrorObjService();
		} catch (Exception e) {
			return new ErrorObjService("1", e.toString(), "1");
		}
	}
}
