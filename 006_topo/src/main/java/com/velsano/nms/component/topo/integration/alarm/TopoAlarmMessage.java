/*
 * Carries one alarm ResObject together with a message type code, which is one of the static codes
 * 1 to 5 for new, updated, repeated, cleared and removed alarms. Both fields are set only by the
 * constructor.
 */
package com.velsano.nms.component.topo.integration.alarm;

import com.velsano.nms.resourcemodel.core.data.ResObject;

/**
 * 该类实现定义新增告警或重复告警信息
 */
public class TopoAlarmMessage {

    /**
     * 告警信息
     */
    private ResObject alarmInfo;

    /**
     * 告警消息类型
     */
    private int alarmMessageType;

    /**
     * 该类构造函数，初始化告警类型与新增告警信息
     * 
     * @param alarmMessageType int
     * @param alarmInfo ResObject
     */
    public TopoAlarmMessage(int alarmMessageType, ResObject alarmInfo) {
        // The type is stored without checking that it is one of the declared codes.
        this.alarmMessageType = alarmMessageType;
        this.alarmInfo = alarmInfo;
    }

    /**
     * 取得告警信息内容
     * 
     * @return ResObject
     */
    public ResObject getAlarmInfo() {
        return alarmInfo;
    }

    /**
     * 取得告警消息类型
     * 
     * @return int
     */
    public int getalarmMessageType() {
        return alarmMessageType;
    }

    /**
     * 定义告警消息类型：新增告警
     */
    public static int NEW_ALARM = 1;

    /**
     * 定义告警消息类型：更新告警
     */
    public static int UPDATE_ALARM = 2;

    /**
     * 定义告警消息类型：重复告警
     */
    public static int REDUPLICATE_ALARM = 3;

    /**
     * 定义告警消息类型：清空告警
     */
    public static int EMPTY_ALARM = 4;

    /**
     * 定义告警消息类型：移除告警
     */
    public static int REMOVE_ALARM = 5;

}
