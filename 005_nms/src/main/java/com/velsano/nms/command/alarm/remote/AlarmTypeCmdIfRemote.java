/*
 * Wraps alarm-type lookup and alarm-type cache refresh as calls to the inherited invoke, each
 * forwarding its ObjService and returning the ErrorObjService without inspecting it.
 */
package com.velsano.nms.command.alarm.remote;

import com.velsano.nms.command.alarm.AlarmTypeCmdIf;
import com.velsano.nms.common.service.command.RemoteRCCmdObject;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

public class AlarmTypeCmdIfRemote extends RemoteRCCmdObject implements AlarmTypeCmdIf
{
	/**
	 * @category 根据条件查询告警类型，目标与源为空时查询所有告警类型.
	 * 
	 * @param input
	 *            ObjService参数为AlarmTypeCommonCommand
	 * 
	 * @return ObjService,错误码为0,结果集为List<AlarmType>
	 */
	public ErrorObjService getAlarmTypesByCondition(ObjService input)
	{
		ErrorObjService errObj = invoke("getAlarmTypesByCondition", input);

		return errObj;
	}

	/**
	 * @category 刷新告警类型缓存.
	 * 
	 * @param input
	 *            ObjService,空对象
	 * 
	 * @return ObjService,远程调用的结果
	 */
	public ErrorObjService refreshAlarmTypeCache(ObjService input)
	{
		// The input is forwarded even though the contract expects an empty object, so any value
		// given reaches invoke.
		ErrorObjService errObj = invoke("refreshAlarmTypeCache", input);

		return errObj;
	}

}
