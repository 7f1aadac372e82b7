/*
 * Client-side command object for three history-alarm deletions. Each method passes its ObjService
 * argument to the inherited invoke under an operation name equal to its own method name, and
 * returns the resulting ErrorObjService as is, so the class keeps no state of its own.
 */
package com.velsano.nms.command.alarm.remote;

import com.velsano.nms.command.alarm.AlarmInfoCmdIf;
import com.velsano.nms.common.service.command.RemoteRCCmdObject;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

public class AlarmInfoCmdIfRemote extends RemoteRCCmdObject implements
		AlarmInfoCmdIf {

	/**
	 * @category 删除告警
	 * 
	 * @param paramObjService
	 *            ,为告警id
	 * 
	 * @return ObjService,错误码为0,返回告警删除成功
	 */
	public ErrorObjService deleteHistoryAlarms(ObjService paramObjService) {

		// The string, not the Java method name, selects the operation, so renaming the method
		// leaves this call unchanged.
		ErrorObjService errObj = invoke("deleteHistoryAlarms", paramObjService);

		return errObj;
	}

	/**
	 * @category 删除指定条件的所有历史告警
	 * 
	 * @param paramObjService
	 * 
	 * @return ObjService,错误码为0,返回删除成功
	 */
	public ErrorObjService deleteEntireHisAlarms(ObjService paramObjService) {

		ErrorObjService errObj = invoke("deleteEntireHisAlarms",
				paramObjService);

		return errObj;
	}

	/**
	 * @category 删除所有历史告警
	 * 
	 * @param paramObjService
	 * 
	 * @return ObjService,错误码为0，返回所有历史告警删除成功
	 */
	public ErrorObjService deleteAllHisAlarms(ObjService paramObjService) {

		ErrorObjService errObj = invoke("deleteAllHisAlarms", paramObjService);

		return errObj;
	}

}
