package com.velsano.nms.command.logger;

import com.velsano.nms.common.service.command.RCCmdInterface;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

/**
 * The log level of the server (Level high, medium or low).
 * Served by the command server through RCCmdFactory.getRemoteCmdObject; every method takes
 * its parameters in one ObjService and answers ErrCode "0" on success.
 */
public interface LoggerMgrCmd extends RCCmdInterface {

	public ErrorObjService getLoggerLevel(ObjService para);

	public ErrorObjService setLoggerLevel(ObjService para);

}
