package com.velsano.nms.command.sbframe;

import com.velsano.nms.common.service.command.RCCmdInterface;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

/**
 * Agents and agent types.
 * Served by the command server through RCCmdFactory.getRemoteCmdObject; every method takes
 * its parameters in one ObjService and answers ErrCode "0" on success.
 */
public interface AgentManager extends RCCmdInterface {

	public ErrorObjService addAgent(ObjService para);

	public ErrorObjService removeAgent(ObjService para);

	public ErrorObjService modifyAgent(ObjService para);

	public ErrorObjService loadAllAgents(ObjService para);

	public ErrorObjService removeAllAgents(ObjService para);

	public ErrorObjService getAgent(ObjService para);

	public ErrorObjService testAgent(ObjService para);

	public ErrorObjService loadAllAgentTypes(ObjService para);

	public ErrorObjService removeAllAgentTypes(ObjService para);

}
