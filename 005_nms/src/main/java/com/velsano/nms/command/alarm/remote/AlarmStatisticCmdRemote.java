/*
 * Requests current and historical alarm statistics by passing the caller's ObjService straight to
 * the inherited invoke, naming the operation after the method, and returning the ErrorObjService
 * unchanged; the two methods share no state beyond what RemoteRCCmdObject holds.
 */
package com.velsano.nms.command.alarm.remote;

import com.velsano.nms.command.alarm.AlarmStatisticCmd;
import com.velsano.nms.common.service.command.RemoteRCCmdObject;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

public class AlarmStatisticCmdRemote extends RemoteRCCmdObject implements
		AlarmStatisticCmd {

	/**
	 * @category 获取当前告警的统计信息.
	 * 
	 * @param input
	 *            ObjService,为AlarmCommonCommand
	 * 
	 * @return ObjService，错误码为0,结果集为List<AlarmCollisionResultData>
	 */
	public ErrorObjService queryCurrentAlarmInfo(ObjService input) {

		ErrorObjService errObj = invoke("queryCurrentAlarmInfo", input);

		return errObj;
	}

	/**
	 * @category 获取历史告警的统计信息.
	 * 
	 * @param input
	 *            ObjService,为AlarmCommonCommand
	 * 
	 * @return ObjService，错误码为0,结果集为List<AlarmCollisionResultData>
	 */
	public ErrorObjService queryHistoryAlarmInfo(ObjService input) {

		// Takes the same input type as the current-alarm query; only the operation name differs.
		ErrorObjService errObj = invoke("queryHistoryAlarmInfo", input);

		return errObj;
	}

}
