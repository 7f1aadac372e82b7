package com.velsano.nms.command.topo;

import com.velsano.nms.common.service.command.RCCmdInterface;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

/**
 * Pre-configuration of devices.
 * Served by the command server through RCCmdFactory.getRemoteCmdObject; every method takes
 * its parameters in one ObjService and answers ErrCode "0" on success.
 */
public interface PreConfigCmdIf extends RCCmdInterface {

	public ErrorObjService importTemplate(ObjService para);

	public ErrorObjService pingDevice(ObjService para);

}
