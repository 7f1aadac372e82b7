package com.velsano.nms.command.alarm;

import com.velsano.nms.common.service.command.RCCmdInterface;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

/**
 * Alarm types.
 * Served by the command server through RCCmdFactory.getRemoteCmdObject; every method takes
 * its parameters in one ObjService and answers ErrCode "0" on success.
 */
public interface AlarmTypeCmdIf extends RCCmdInterface {

	public ErrorObjService getAlarmTypesByCondition(ObjService para);

	public ErrorObjService refreshAlarmTypeCache(ObjService para);

}
