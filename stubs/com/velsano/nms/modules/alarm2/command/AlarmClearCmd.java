/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the command interface of the
 * server's second alarm module, whose clears go through the device (006's clear-alarm commands call
 * it through RCCmdFactory with the alarm and USERNAME, userId, loginIp).
 */
package com.velsano.nms.modules.alarm2.command;

import com.velsano.nms.common.service.command.RCCmdInterface;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

public interface AlarmClearCmd extends RCCmdInterface {

	public ErrorObjService clearAlarmAllFrmDev(ObjService para);

	public ErrorObjService clearAlarmSetFrmDev(ObjService para);
}
