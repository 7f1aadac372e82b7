/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the server side of the command
 * interface modules.alarm2.command.AlarmClearCmd. Clearing the alarms on the device needs the
 * device's clear adaptor (trapdecoders.CLEAR_ALARM_ADAPTOR), which this stand-in does not have:
 * both methods answer ErrCode -1.
 */
package com.velsano.nms.modules.alarm2.command.impl;

import com.velsano.nms.modules.alarm2.command.AlarmClearCmd;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

public class AlarmClearCmdImpl implements AlarmClearCmd {

	public ErrorObjService clearAlarmAllFrmDev(ObjService para) {
		return new ErrorObjService("-1", "Clearing alarms on the device is not served by this server", "1");
	}

	public ErrorObjService clearAlarmSetFrmDev(ObjService para) {
		return clearAlarmAllFrmDev(para);
	}
}
