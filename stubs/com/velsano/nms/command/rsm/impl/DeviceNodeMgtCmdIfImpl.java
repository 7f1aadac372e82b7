/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the node identifiers behind the
 * command interface DeviceNodeMgtCmdIf. getNextNodeID answers NextNodeID, the next free identifier
 * of rcnetnode from the database's sequence (DBSequence, procedure prcGetSequence), past any row
 * already there.
 */
package com.velsano.nms.command.rsm.impl;

import com.velsano.nms.command.rsm.DeviceNodeMgtCmdIf;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.tools.DBSequence;

import standin.server.ServerDb;

public class DeviceNodeMgtCmdIfImpl implements DeviceNodeMgtCmdIf {

	public ErrorObjService getNextNodeID(ObjService para) {
		try {
			String max = ServerDb.value("SELECT MAX(iRCNetNodeID) FROM rcnetnode");
			int next = Integer.parseInt(DBSequence.getNextValue("rcnetnode"));
			if (max != null && next <= Integer.parseInt(max)) {
				// the sequence is behind the rows: move it past them
				next = DBSequence.getNextValues("rcnetnode", Integer.parseInt(max) - next + 1)[1];
			}
			ErrorObjService result = new ErrorObjService();
			result.setValue("NextNodeID", String.valueOf(next));
			return result;
		} catch (Exception e) {
			return new ErrorObjService("1", e.toString(), "1");
		}
	}
}
