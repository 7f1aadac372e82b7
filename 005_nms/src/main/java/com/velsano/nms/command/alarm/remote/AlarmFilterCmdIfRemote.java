package com.velsano.nms.command.alarm.remote;

import com.velsano.nms.command.alarm.AlarmFilterCmdIf;
import com.velsano.nms.common.service.command.RemoteRCCmdObject;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

/**
 * Client-side proxy: each method sends its input unchanged to the remote method named by the
 * string and returns that result as is. No checking of input or error code happens here.
 */
public class AlarmFilterCmdIfRemote extends RemoteRCCmdObject implements AlarmFilterCmdIf
{
	/**
     * 获取所有告警过滤策略.
     * @param input ObjService ,参数可为null,获取所有过滤策略
     * 
     * @return ObjService,所有的过滤策略.
     */
	public ErrorObjService getAllFilterPolicys(ObjService input){
		
		// A null input is allowed here. It is forwarded as is and means all policies.
		ErrorObjService errObj =invoke("getAllFilterPolicys",input); 		
		
		return errObj;
	}

	/**
	 * @category 添加告警过滤规则.
	 * 
	 * @param input ObjService, 参数为规则的参数，对象类型为FilterRuleData.
	 * 
	 * @return ObjService,远程调用的结果.
	 */
	public ErrorObjService addFilterRules(ObjService input)
	{
		ErrorObjService errObj =invoke("addFilterRules",input); 		
		return errObj;
	}
	
	/**
	 * @category 根据设备IP+策略ID判断过滤规则是否存在.
	 * 
	 * @param input ObjService, 参数为过滤规则的设备IP+策略ID，不能为null. 
	 * 
	 * @return  ObjService,错误码为0，字符串值为0，规则未存在,1,规则已存在.
	 */
	public ErrorObjService isFilterRuleExist(ObjService input)
	{
		// The answer is in the result's string value: 0 means no rule for this IP and policy ID,
		// and 1 means one exists.
		ErrorObjService errObj =invoke("isFilterRuleExist",input); 		
		return errObj;
	}
	
	/**
	 * @category 删除选中的所有过滤规则.
	 * 
	 * @param input ObjService, 参数为List<FilterRuleData>集合.
	 * 
	 * @return ObjService，字符串值为0成功，为1：失败,对象为空.
	 */
	public ErrorObjService deleteFilterRules(ObjService input)
	{
		ErrorObjService errObj =invoke("deleteFilterRules",input); 		
		return errObj;
	}

	/**
	 * @category 获取过滤规则
	 * 
	 * @param input ObjService, 参数为可选参数，一个为PolicyID,一个为IP地址
	 * 
	 * @return ObjService,错误码为0,List<APDFilterRuleData>类型数据.
	 */
	public ErrorObjService getFilterRulesByPolicy(ObjService input)
	{
		ErrorObjService errObj =invoke("getFilterRulesByPolicy",input); 		
		return errObj;
	}

	/**
	 * @category 根据设备IP+策略ID获得规则.
	 * 
	 * @param input ObjService ,参数为设备IP+策略ID，IP地址不能为空.
	 * 
	 * @return ObjService,错误码为0，内容为List<APDFilterRuleData>类型数据.
	 */
	public ErrorObjService getFitlerRulesByCondition(ObjService input)
	{
		// The string spells the remote method exactly as this method is spelled. Keep the two
		// identical if either is renamed.
		ErrorObjService errObj =invoke("getFitlerRulesByCondition",input); 		
		return errObj;
	}

	/**
	 * @category 设置告警过滤条件状态
	 * 
	 * @param input ObjService 为规则参数设置List<FilterRuleData>.
	 * 
	 * @return ObjService, 错误码为0,返回执行成功.
	 */
	public ErrorObjService setFilterStatus(ObjService input)
	{
		ErrorObjService errObj =invoke("setFilterStatus",input); 		
		return errObj;
	}

	/**
	 * @category  设置告警过滤规则的处理方式
	 * 
	 * @param input ObjService,disposeWaylist中是FilterRuleData对象.
	 * 
	 * @return ObjService,返回类型，错误码为0,对象为成功信息.
	 */
	public ErrorObjService setDisposeWay(ObjService input)
	{
		ErrorObjService errObj =invoke("setDisposeWay",input); 		
		return errObj;
	}

	/**
	 *	修改告警过滤条件设置状态.
	 *  
	 * @param input ObjService,为规则参数设置List<FilterRuleData>.
	 * 
	 * @return ObjService,类型，错误码为0,返回执行成功.
	 */
	public ErrorObjService modifyFilterStatus(ObjService input)
	{
		ErrorObjService errObj =invoke("modifyFilterStatus",input); 		
		return errObj;
	}

}
