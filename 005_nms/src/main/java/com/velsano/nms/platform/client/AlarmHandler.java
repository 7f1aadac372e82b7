package com.velsano.nms.platform.client;

/**
 *
 * <p>
 * 描述: 告警处理接口
 * </p>
 */
public interface AlarmHandler
{
	/**
	 * 处理告警
	 * @param alarmInfo
	 */
	public void handleAlarm(Object alarmInfo);
}
