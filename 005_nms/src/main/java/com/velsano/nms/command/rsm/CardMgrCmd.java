package com.velsano.nms.command.rsm;

import com.velsano.nms.common.service.command.RCCmdInterface;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

/**
 * Cards of devices.
 * Served by the command server through RCCmdFactory.getRemoteCmdObject; every method takes
 * its parameters in one ObjService and answers ErrCode "0" on success.
 */
public interface CardMgrCmd extends RCCmdInterface {

	public ErrorObjService deleteCard(ObjService para);

}
