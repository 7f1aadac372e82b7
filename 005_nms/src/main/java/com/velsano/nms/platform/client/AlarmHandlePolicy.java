/*
 * Pairs a MatchPolicy with an AlarmHandler so that an alarm reaches the handler only when the
 * policy matches it.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;

/**
 *
 *<p>描述: 告警处理程序</p>
 */
public class AlarmHandlePolicy {

    protected MatchPolicy m_MatchPolicy=null;
    protected AlarmHandler m_Handler=null;

    public AlarmHandlePolicy() {

    }

    public AlarmHandlePolicy(
            MatchPolicy policy,
            AlarmHandler handler) {
        this.m_MatchPolicy=policy;
        this.m_Handler=handler;
    }

    //设置匹配规则
    public void setAlarmMatchPolicy(MatchPolicy policy) {
        m_MatchPolicy=policy;
    }

    public MatchPolicy getAlarmMatchPolicy() {
        return m_MatchPolicy;
    }

    public void setAlarmHandler(AlarmHandler handler) {
        m_Handler=handler;
    }

    public AlarmHandler getAlarmHandler() {
        return m_Handler;
    }

    //完成处理
    public boolean handleAlarm(Object alarmInfo) {
        // Returns false without calling anything if either part is unset or the alarm does not
        // match. On a match the handler runs first and the log line follows, so an exception from
        // the handler skips both the log and the return.
        if(null!=m_MatchPolicy&&m_Handler!=null) {
            if(m_MatchPolicy.isMatched(alarmInfo)) {
                m_Handler.handleAlarm(alarmInfo);
                //打印到日志
                LogFactory.getLogger("Event").info("Alarm is handled by "+m_Handler.getClass().getName());
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }
}
