/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the resource side of the server
 * behind the command interface ChassisMgrCmd. deleteChassis deletes the chassis
 * CHASSIS_SET{CHASSIS{CHASSIS_ID}} from the table chassis by CHASSIS_ID.
 */
package com.velsano.nms.command.rsm.impl;

import com.velsano.nms.command.rsm.ChassisMgrCmd;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

import standin.server.ServerDb;

public class ChassisMgrCmdImpl implements ChassisMgrCmd {

	public ErrorObjService deleteChassis(ObjService para) {
		try {
			for (ObjService row : para.getAllChildObjects()) {
				ServerDb.update("DELETE FROM chassis WHERE CHASSIS_ID = ?", row.getStringValue("CHASSIS_ID"));
			}
			return new ErrorObjService();
		} catch (Exception e) {
			return new ErrorObjService("1", e.toString(), "1");
		}
	}
}
