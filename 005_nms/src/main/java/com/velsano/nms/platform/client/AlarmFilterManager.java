/*
 * Holds named FiltratePolicy objects and reports whether any of them claims an alarm; true means
 * the alarm is to be dropped.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *
 *<p>描述: 告警过滤策略管理器</p>
 */
public class AlarmFilterManager {

    //过滤策略集合，通过名称进行索引
    protected Hashtable<String, FiltratePolicy> m_Filters=
            new Hashtable<String, FiltratePolicy>(5);

    //增加告警过滤策略，若有重名者则替代旧的
    public void addAlarmFilter(String name, FiltratePolicy fPolicy) {
        // A filter added under an existing name replaces the earlier one.
        m_Filters.put(name, fPolicy);
    }

    //用策略名获取一个策略
    public FiltratePolicy getAlarmFilter(String name) {
        return m_Filters.get(name);
    }

    //获取管理的所有策略
    public Enumeration getAllFilters() {
        return m_Filters.elements();
    }

    //删除一个告警过滤策略
    public void removeAlarmFilter(String name) {
        m_Filters.remove(name);
    }

    //删除所有告警过滤策略
    public void removeAllFilters() {
        //加对象锁，防止此时正在获取正在做过滤的对象
        synchronized (m_Filters) {
            Enumeration keys=m_Filters.keys();
            while(keys.hasMoreElements()) {
                String key=(String)keys.nextElement();
                m_Filters.remove(key);
            }
        }

    }

    /**
     * 策略过滤
     * 将过滤策略与告警信息一一对比，看是否匹配
     * 加了对象锁，与删除告警冲突
     * @param alarmInfo
     * @return
     */
    public synchronized boolean filtrate(
            Object alarmInfo) {
        // Stops at the first filter that returns true and logs its class. Hashtable gives no fixed
        // order, so which filter is logged can vary. No filters gives false. Hashtable's own put
        // and remove lock this same table, so they wait for the pass to finish.
        synchronized (m_Filters) {
            Enumeration vlaues=m_Filters.elements();
            while(vlaues.hasMoreElements()) {
                FiltratePolicy filter=(FiltratePolicy)vlaues.nextElement();
                if(filter.filtrate(alarmInfo)) {
                    //打印到日志
                    LogFactory.getLogger(
                            "Events").info("The alarm is filtered by filter "+filter.getClass().getName());
                    return true;
                }
            }
            return false;
        }
    }
}
