package com.velsano.nms.common.service.command;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

/** A command interface of the test: its client proxy is generated (no remote.EchoCmdRemote exists). */
public interface EchoCmd extends RCCmdInterface {
	ErrorObjService echo(ObjService para);
}
