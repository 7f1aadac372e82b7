package com.velsano.nms.command.rsm;

import com.velsano.nms.common.service.command.RCCmdInterface;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

/**
 * Positions of devices.
 * Served by the command server through RCCmdFactory.getRemoteCmdObject; every method takes
 * its parameters in one ObjService and answers ErrCode "0" on success.
 */
public interface PosMgrCmd extends RCCmdInterface {

	public ErrorObjService deletePos(ObjService para);

}
