package com.velsano.nms.command.sbframe.remote;

import com.velsano.nms.command.sbframe.AgentManager;
import com.velsano.nms.common.service.command.RemoteRCCmdObject;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

/**
 * Remote proxy for agent management. Each method sends its input untouched to the remote method
 * named by the string. It returns that result without checking the error code.
 */
public class AgentManagerRemote extends RemoteRCCmdObject implements AgentManager {
	/**
	 * Constructor.
	 * 
	 */
	public AgentManagerRemote() {

	}

	/**
	 * 增加一个Agent.
	 * 
	 * @param input
	 *            ObjService,Agent对象.
	 * 
	 * @return ObjService，错误码为0,空对象.
	 */
	public ErrorObjService addAgent(ObjService input) {
		ErrorObjService errObj = invoke("addAgent", input);
		return errObj;
	}

	/**
	 * 删除一个Agent.
	 * 
	 * @param input
	 *            ObjService,一个字符串,表示要删除的Agent的id.
	 * 
	 * @return ObjService，错误码为0,空对象.
	 */
	public ErrorObjService removeAgent(ObjService input) {
		ErrorObjService errObj = invoke("removeAgent", input);
		return errObj;
	}

	/**
	 * 修改一个Agent.
	 * 
	 * @param input
	 *            ObjService,Agent对象.
	 * 
	 * @return ObjService，错误码为0,空对象.
	 */
	public ErrorObjService modifyAgent(ObjService input) {
		ErrorObjService errObj = invoke("modifyAgent", input);
		return errObj;
	}

	/**
	 * 读入所有Agent.
	 * 
	 * @param input
	 *            ObjService,空对象
	 * 
	 * @return ObjService，错误码为0,ArrayList对象，每一个ArrayList的元素是一个Agent对象.
	 */
	public ErrorObjService loadAllAgents(ObjService input) {
		ErrorObjService errObj = invoke("loadAllAgents", input);
		return errObj;
	}

	/**
	 * 删除所有Agent.
	 * 
	 * @param input
	 *            ObjService,空对象
	 * 
	 * @return ObjService，错误码为0,空对象.
	 */
	public ErrorObjService removeAllAgents(ObjService input) {
		// This is a bulk removal with an empty input. No confirmation or filter is applied before
		// the remote call.
		ErrorObjService errObj = invoke("removeAllAgents", input);
		return errObj;
	}

	/**
	 * 获得一个Agent.
	 * 
	 * @param input
	 *            ObjService,表示要获得的Agent的id.
	 * 
	 * @return ObjService，错误码为0,Agent对象.
	 */
	public ErrorObjService getAgent(ObjService input) {
		ErrorObjService errObj = invoke("getAgent", input);
		return errObj;
	}

	/**
	 * The form of input and result is not fixed on this side. Both pass through unchanged.
	 */
	public ErrorObjService testAgent(ObjService input) {
		ErrorObjService errObj = invoke("testAgent", input);
		return errObj;
	}

	/**
	 * 读入所有Agent类型.
	 * 
	 * @param input
	 *            ObjService,空对象.
	 * 
	 * @return ObjService，错误码为0,ArrayList对象，每一个ArrayList的元素是一个String对象,代表这种Agent的类型名.
	 */
	public ErrorObjService loadAllAgentTypes(ObjService input) {
		ErrorObjService errObj = invoke("loadAllAgentTypes", input);
		return errObj;
	}

	/**
	 * 删除所有Agent Type.
	 * 
	 * @param input
	 *            ObjService,空对象.
	 * 
	 * @return ObjService，错误码为0,空对象.
	 */
	public ErrorObjService removeAllAgentTypes(ObjService input) {
		// This removes agent types, not agents. Keep it distinct from removeAllAgents when wiring
		// callers.
		ErrorObjService errObj = invoke("removeAllAgentTypes", input);
		return errObj;
	}
}
