package com.velsano.nms.command.config;

import com.velsano.nms.common.service.command.RCCmdInterface;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

/**
 * Reads a file kept on the server.
 * Served by the command server through RCCmdFactory.getRemoteCmdObject; every method takes
 * its parameters in one ObjService and answers ErrCode "0" on success.
 */
public interface FileCmd extends RCCmdInterface {

	public ErrorObjService getFileContent(ObjService para);

}
