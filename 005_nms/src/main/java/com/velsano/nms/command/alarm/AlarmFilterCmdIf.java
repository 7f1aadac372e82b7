package com.velsano.nms.command.alarm;

import com.velsano.nms.common.service.command.RCCmdInterface;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

/**
 * Alarm filter policies and their rules.
 * Served by the command server through RCCmdFactory.getRemoteCmdObject; every method takes
 * its parameters in one ObjService and answers ErrCode "0" on success.
 */
public interface AlarmFilterCmdIf extends RCCmdInterface {

	public ErrorObjService getAllFilterPolicys(ObjService para);

	public ErrorObjService addFilterRules(ObjService para);

	public ErrorObjService isFilterRuleExist(ObjService para);

	public ErrorObjService deleteFilterRules(ObjService para);

	public ErrorObjService getFilterRulesByPolicy(ObjService para);

	public ErrorObjService getFitlerRulesByCondition(ObjService para);

	public ErrorObjService setFilterStatus(ObjService para);

	public ErrorObjService setDisposeWay(ObjService para);

	public ErrorObjService modifyFilterStatus(ObjService para);

}
