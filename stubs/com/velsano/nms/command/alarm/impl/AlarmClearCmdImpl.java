/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the server side of the command
 * interface AlarmClearCmd (RCCmdFactory.getLocalCmdObject finds it by the "impl.<Name>Impl" rule).
 * Each clear moves the active alarms it selects from rcalarmlog to rcalarmhistory with strClearLog
 * and the user (CLEAR_USER, or strUser), and tells the clients (notify alarm "confirm" per alarm,
 * "confirmnodealarm" for a node). ErrCode 0 is done, -1 failed. The clears through the device
 * (clearAlarmAllFrmDev, clearAlarmSetFrmDev) need the device's clear adaptor, which this stand-in
 * does not have: they answer -1.
 */
package com.velsano.nms.command.alarm.impl;

import com.velsano.nms.command.alarm.AlarmClearCmd;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

import java.util.ArrayList;
import java.util.List;

import standin.server.AlarmStore;

public class AlarmClearCmdImpl implements AlarmClearCmd {

	public ErrorObjService clearNEAlarm(ObjService para) {
		String node = para.getStringValue("iRCNetNodeID");
		ErrorObjService result = clear(para, "iRCNetNodeID = ?", node);
		if (result.getErrCode() == 0) {
			ObjService event = AlarmStore.notice("confirmnodealarm");
			ObjService data = new ObjService("data");
			data.setValue("iRCNetNodeID", node);
			event.addContainedObject(data);
			AlarmStore.send(event);
		}
		return result;
	}

	public ErrorObjService clearByStatus(ObjService para) {
		return confirm(para, "ADMIN_STATUS = ?", para.getStringValue("ADMIN_STATUS"));
	}

	public ErrorObjService clearChassisAlarm(ObjService para) {
		return confirm(para, "CHASSIS_ID = ?", para.getStringValue("CHASSIS_ID"));
	}

	public ErrorObjService clearByLocation(ObjService para) {
		return confirm(para, "URL = ?", para.getStringValue("URL"));
	}

	public ErrorObjService clearByType(ObjService para) {
		return confirm(para, "ALARM_TYPE_ID = ?", para.getStringValue("ALARM_TYPE_ID"));
	}

	public ErrorObjService clearByTypeAndLocation(ObjService para) {
		return confirm(para, "ALARM_TYPE_ID = ? AND URL = ?", para.getStringValue("ALARM_TYPE_ID"),
				para.getStringValue("URL"));
	}

	/** The selected alarms (children with iRCAlarmLogID), with the fault reason FAULT_REASON_ID. */
	public ErrorObjService clearAlarmSet(ObjService para) {
		List<Object> ids = new ArrayList<Object>();
		StringBuilder where = new StringBuilder("iRCAlarmLogID IN (0");
		for (ObjService alarm : para.getAllChildObjects()) {
			ids.add(alarm.getStringValue("iRCAlarmLogID"));
			where.append(", ?");
		}
		where.append(")");
		try {
			String reason = para.getStringValue("FAULT_REASON_ID");
			if (reason.length() > 0) {
				List<Object> args = new ArrayList<Object>(ids);
				args.add(0, reason);
				standin.server.ServerDb.update("UPDATE rcalarmlog SET FAULT_REASON_ID = ? WHERE " + where, args.toArray());
			}
		} catch (Exception e) {
			return new ErrorObjService("-1", e.toString(), "1");
		}
		return confirm(para, where.toString(), ids.toArray());
	}

	/** condition: the client's where clause on rcalarmlog (e.g. "ircalarmlogid in (3,4)"). */
	public ErrorObjService clearAllAlarm(ObjService para) {
		return confirm(para, para.getStringValue("condition"));
	}

	public ErrorObjService clearAlarmAllFrmDev(ObjService para) {
		return new ErrorObjService("-1", "Clearing alarms on the device is not served by this server", "1");
	}

	public ErrorObjService clearAlarmSetFrmDev(ObjService para) {
		return clearAlarmAllFrmDev(para);
	}

	private ErrorObjService confirm(ObjService para, String where, Object... params) {
		List<ObjService> rows = new ArrayList<ObjService>();
		ErrorObjService result = clear(para, where, params, rows);
		AlarmStore.notifyRows("confirm", rows);
		return result;
	}

	private ErrorObjService clear(ObjService para, String where, Object... params) {
		return clear(para, where, params, new ArrayList<ObjService>());
	}

	private ErrorObjService clear(ObjService para, String where, Object[] params, List<ObjService> rows) {
		String user = para.getStringValue("CLEAR_USER");
		if (user.length() == 0) {
			user = para.getStringValue("strUser");
		}
		try {
			rows.addAll(AlarmStore.clear(where, params, para.getStringValue("strClearLog"), user));
			return new ErrorObjService();
		} catch (Exception e) {
			return new ErrorObjService("-1", e.toString(), "1");
		}
	}
}
