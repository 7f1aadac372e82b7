package com.velsano.nms.command.alarm;

import com.velsano.nms.common.service.command.RCCmdInterface;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

/**
 * Clears alarms: by NE, status, chassis, location, type, an alarm set, all alarms by condition, and on the devices.
 * Served by the command server through RCCmdFactory.getRemoteCmdObject; every method takes
 * its parameters in one ObjService and answers ErrCode "0" on success.
 */
public interface AlarmClearCmd extends RCCmdInterface {

	public ErrorObjService clearNEAlarm(ObjService para);

	public ErrorObjService clearByStatus(ObjService para);

	public ErrorObjService clearChassisAlarm(ObjService para);

	public ErrorObjService clearByLocation(ObjService para);

	public ErrorObjService clearByType(ObjService para);

	public ErrorObjService clearByTypeAndLocation(ObjService para);

	public ErrorObjService clearAlarmSet(ObjService para);

	public ErrorObjService clearAllAlarm(ObjService para);

	public ErrorObjService clearAlarmAllFrmDev(ObjService para);

	public ErrorObjService clearAlarmSetFrmDev(ObjService para);

}
