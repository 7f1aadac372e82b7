/*
 * Keeps an in-memory list of active alarm records, each an ObjService found by its iRCAlarmLogID,
 * and tells registered AlarmCacheListeners about every change by firing an AlarmCacheEvent with a
 * numeric type code. New alarms go in at index 0, and a repeat with a count above 1 updates the
 * matching record in place. Confirm, recovery, level and clear calls find records by log ID or by
 * alarm ID and edit or remove them. The level queries read iLevel from the records, and the policy
 * queries select records through a MatchPolicy. Listeners run synchronously on the caller's
 * thread, while the mutating methods still hold the proxy's lock.
 */
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.client.event.AlarmCacheEvent;
import com.velsano.nms.platform.client.event.AlarmCacheListener;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.EventListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 *
 *<p>描述: 告警缓存代理</p>
 */
public class AlarmCacheProxy {

    //告警缓存容器
    protected Vector m_AlarmCache = new Vector();
    //事件监听器列表
    protected EventListenerList m_ListenerSet = new EventListenerList();

    /**
     * 从告警中心获取新接收到的告警
     * 保持排序在最前
     * @param alarm
     */
    public synchronized void receiveAlarm(Object alarm) {
        // Anything that is not an ObjService is ignored and no event fires. For an ObjService, the
        // iObject occurrence count decides whether the alarm becomes a new entry or updates an
        // existing one.
        if(alarm instanceof ObjService) {
            //解析告警的发生次数
            ObjService alarmInfo=(ObjService) alarm;
            String strCount=(String)alarmInfo.getValue("iObject");
            // A missing or "0" count is treated as a first occurrence. "1" is written back into
            // the incoming alarm, so the stored object and the listeners both read 1.
            if(strCount==null||strCount.equals("0")) {
                strCount="1";
                alarmInfo.setValue("iObject",strCount);
            }
            // Integer.parseInt throws NumberFormatException for a non-numeric count, before
            // anything is cached or fired.
            int iCount=Integer.parseInt(strCount);
            if(iCount==1) {
                // Inserting at 0 shifts every existing entry down by one, so the latest inserted
                // alarm sits at index 0.
                m_AlarmCache.insertElementAt(alarm,0);
                AlarmCacheEvent event=new AlarmCacheEvent(this,1,alarm);
                fireAlarmCacheEvent(event);
            }else {
                String alarmlogID=alarmInfo.getStringValue("iRCAlarmLogID");
                // Example: a count of "3" whose log ID is already cached at index 4 updates that
                // record in place, and it stays at index 4. If the ID is not cached, the alarm is
                // inserted as new with code 1.
                int index=getIndexByAlarmLogID(alarmlogID);
                if(index!=-1) {
                	//匹配到,则直接更新告警
                    ObjService record=(ObjService) m_AlarmCache.elementAt(index);
                    record.setValue("iObject",alarmInfo.getValue("iObject"));
                    record.setValue("strLastTime",alarmInfo.getValue("strLastTime"));
                    record.setValue("strDesc",alarmInfo.getValue("strDesc"));
                    // The event carries the incoming alarm, not the updated cached record.
                    AlarmCacheEvent event=new AlarmCacheEvent(this,5,alarm);
                    fireAlarmCacheEvent(event);
                }else {
                    //直接插入
                    m_AlarmCache.insertElementAt(alarm,0);
                    AlarmCacheEvent event=new AlarmCacheEvent(this,1,alarm);
                    fireAlarmCacheEvent(event);
                }
            }
        }
    }

    /**
     * 确认告警，更新缓存
     * @param alarm
     * @return
     */
    public synchronized boolean confirmAlarm(Object alarm) {
        // Sets ADMIN_STATUS to "1" on the cached record with the same log ID and copies over the
        // user, time and log text. Unlike most events here, this one carries the cached record.
        // Returns false and fires nothing if the ID is not cached.
        ObjService alarmInfo=(ObjService) alarm;
        String alarmlogID=alarmInfo.getStringValue("iRCAlarmLogID");
        int index=getIndexByAlarmLogID(alarmlogID);
        if(index!=-1) {
            ObjService record=(ObjService) m_AlarmCache.elementAt(index);
            record.setValue("ADMIN_STATUS","1");//确认状态
            record.setValue("strUserName",alarmInfo.getStringValue("strUserName"));
            record.setValue("strAckTime",alarmInfo.getStringValue("strAckTime"));
            record.setValue("strAckLog",alarmInfo.getStringValue("strAckLog"));
            AlarmCacheEvent event=new AlarmCacheEvent(this,8,record);
            fireAlarmCacheEvent(event);
            return true;
        }else {
            return false;
        }
    }

    /**
     * 告警清除事件，从缓存中拿掉
     * @param alarm
     * @return
     */
    public synchronized boolean clearAlarm(Object alarm) {
        ObjService alarmInfo=(ObjService) alarm;
        // removeFromCache copies the cached count and level into alarmInfo before removing, so the
        // event below carries them. Code 2 fires while entries remain and code 4 fires once the
        // cache is empty. When nothing matched, no event fires, yet true is returned either way.
        if(removeFromCache(alarmInfo)) {
            //通知调用监听器
            int size=getCacheSize();
            if(size>0) {
                AlarmCacheEvent event=new AlarmCacheEvent(this,2,alarmInfo);
                fireAlarmCacheEvent(event);
            }else {
                AlarmCacheEvent event=new AlarmCacheEvent(this,4,alarmInfo);
                fireAlarmCacheEvent(event);
            }
        }
        return true;
    }

    /**
     * 告警恢复事件，更新缓存中的告警状态
     * @param alarm
     * @return
     */
    public synchronized boolean recoveryAlarm(Object alarm) {
        ObjService alarmInfo=(ObjService) alarm;
        // Fires code 7 only when the log ID was found and its status, recovery time and lasting
        // time were copied onto the cached record. Returns true either way.
        if(updateStatusFromCache(alarmInfo)) {
            //通知调用监听器
            AlarmCacheEvent event=new AlarmCacheEvent(this,7,alarmInfo);
            fireAlarmCacheEvent(event);
        }
        return true;
    }

    /**
     * 从缓存中更新告警的等级信息
     * @param trap
     * @return
     */
    public synchronized boolean updateLevel(ObjService trap) {
        //通过告警id、网元类型id匹配来修改
        //判断是哪个告警，进而获取匹配到的告警
        String alarmID=trap.getStringValue("iRCAlarmID");
        String neType=trap.getStringValue("iRCNETypeID");
        String level=trap.getStringValue("iNEServerity");
        // This matches on alarm ID plus NE type, not on log ID. So every cached record of that
        // kind gets the new iLevel, and one event fires per record changed.
        AlarmMatchPolicy matchPolicy=new AlarmMatchPolicy();
        matchPolicy.addCondition("iRCAlarmID",alarmID);
        matchPolicy.addCondition("iRCNETypeID",neType);
        int size=m_AlarmCache.size();
        for(int i=size-1;i>=0;i--) {
            ObjService record=(ObjService) m_AlarmCache.elementAt(i);
            if(matchPolicy.isMatched(record)) {
                String oldLevel=record.getStringValue("iLevel");
                String count=record.getStringValue("iObject");
                record.setValue("iLevel", level);

                // The event carries a separate rcalarmlog object holding the old level, the new
                // level and the record's count, rather than the record itself.
                ObjService data=new ObjService("rcalarmlog");
                data.setValue("newlevel",level);
                data.setValue("oldlevel",oldLevel);
                data.setValue("iRCAlarmID", alarmID);
                data.setValue("iRCNETypeID", neType);
                data.setValue("iObject", count);
                AlarmCacheEvent event=new AlarmCacheEvent(this,6,data);
                fireAlarmCacheEvent(event);
            }
        }
        return true;
    }

    //更新缓存中告警的恢复状态
    protected boolean updateStatusFromCache(ObjService alarmInfo) {
        //先根据告警日志id找到对应的信息
        String alarmlogID=alarmInfo.getStringValue("iRCAlarmLogID");
        // Edits the cached object directly. An unknown ID leaves the cache unchanged and returns
        // false.
        ObjService alarm=getAlarmInfoByAlarmLogID(alarmlogID);
        if(alarm!=null) {
            //找到匹配的告警
            String status=alarmInfo.getStringValue("iStatus");
            String recoverytime=alarmInfo.getStringValue("strRecoveryTime");
            String lastingtime=alarmInfo.getStringValue("LASTING_TIME");
            alarm.setValue("iStatus",status);
            alarm.setValue("strRecoveryTime",recoverytime);
            alarm.setValue("LASTING_TIME",lastingtime);
            return true;
        }else {
            return false;
        }
    }

    //删除，并把该告警在缓存中的次数和级别带回
    protected boolean removeFromCache(ObjService alarmInfo) {
        //先根据告警日志id找到对应的信息
        String alarmlogID=alarmInfo.getStringValue("iRCAlarmLogID");
        int index=getIndexByAlarmLogID(alarmlogID);
        if(index!=-1) {
            ObjService record=(ObjService) m_AlarmCache.elementAt(index);
            String counter=(String)record.getValue("iObject");
            String level=(String)record.getValue("iLevel");
            
            // The count and level are written into the caller's object first, so the caller still
            // has them after the record is removed.
            alarmInfo.setValue("iObject", counter);
            alarmInfo.setValue("iLevel", level);
            m_AlarmCache.removeElementAt(index);
            return true;
        }else {
            return false;
        }
    }

    //通过告警日志id匹配找到对应的告警
    protected int getIndexByAlarmLogID(String alarmlogID) {
        // An empty ID matches nothing and yields -1, and a null ID throws NullPointerException at
        // equals. Scanning from the end returns the highest matching index. Because new entries go
        // in at index 0, that is the oldest matching entry.
        if(!alarmlogID.equals("")) {
            AlarmMatchPolicy matchPolicy=new AlarmMatchPolicy();
            matchPolicy.addCondition("iRCAlarmLogID",alarmlogID);
            int size=getCacheSize();
            for(int i=size-1;i>=0;i--) {
                ObjService record=(ObjService) m_AlarmCache.elementAt(i);
                if(matchPolicy.isMatched(record)) {
                    return i;
                }
            }
        }
        return -1;
    }

    //通过告警日志id得到查询到的对象信息
    protected ObjService getAlarmInfoByAlarmLogID(String alarmlogID) {
        // Same backward search as getIndexByAlarmLogID, but returns the record itself, or null
        // when the ID is empty or not cached.
        if(!alarmlogID.equals("")) {
            AlarmMatchPolicy matchPolicy=new AlarmMatchPolicy();
            matchPolicy.addCondition("iRCAlarmLogID",alarmlogID);
            int size=getCacheSize();
            for(int i=size-1;i>=0;i--) {
                ObjService record=(ObjService) m_AlarmCache.elementAt(i);
                if(matchPolicy.isMatched(record)) {
                    return record;
                }
            }
        }
        return null;
    }

    /**
     * Returns the highest index whose node ID, location and alarm ID all match the given alarm's,
     * or -1 when none does.
     */
    protected int getSameAlarmIndex(ObjService alarmInfo) {
        //告警匹配策略
        AlarmMatchPolicy matchPolicy=new AlarmMatchPolicy();
        //从告警中获取网元id、物理位置及告警id
        String nodeID=(String)alarmInfo.getValue("iRCNetNodeID");
        String location=(String)alarmInfo.getValue("strLocation");
        String alarmID=(String) alarmInfo.getValue("iRCAlarmID");
        //放入匹配策略中
        matchPolicy.addCondition("iRCNetNodeID", nodeID);
        matchPolicy.addCondition("strLocation", location);
        matchPolicy.addCondition("iRCAlarmID", alarmID);
        //遍历告警缓存，找到匹配的
        int size=getCacheSize();
        for(int i=size-1;i>=0;i--) {
            ObjService record=(ObjService) m_AlarmCache.elementAt(i);
            if(matchPolicy.isMatched(record)) {
                return i;
            }
        }
        return -1;
    }

    //获取告警缓存数
    public int getCacheSize() {
        return m_AlarmCache.size();
    }

    //获取指定索引的告警对象
    public Object getAlarmAt(int index) {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to
        // getCacheSize()-1.
        return m_AlarmCache.elementAt(index);
    }

    /**
     * 一个网元多个物理位置都有告警发生时，需要取最大告警级别
     * 一个位置多个告警，也要取最大的级别
     * @return
     */
    public int getMaxLevel() {
        // Locks the Vector itself rather than the proxy. So it waits on clearCache and on single
        // Vector operations, but not on a whole receiveAlarm or updateLevel call.
        synchronized (m_AlarmCache) {
            int maxLevel=-1;
            //取列表中的最大值
            int size=getCacheSize();
            if(size>0) {
                for(int j=0;j<size;j++) {
                    ObjService record=(ObjService) m_AlarmCache.elementAt(j);
                    String strLevel=(String)record.getValue("iLevel");
                    int level=Integer.parseInt(strLevel);

                    if(maxLevel==-1) {
                        maxLevel=level;
                    }else {
                        // The numerically smallest iLevel wins: levels "3", "1", "2" give 1. An
                        // empty cache returns -1, and a null or non-numeric iLevel throws
                        // NumberFormatException.
                        if(level<maxLevel)
                            maxLevel=level;
                    }
                }
            }
            return maxLevel;
        }
    }

    /**
     * 获取未确认的告警中最大值
     * 返回0则代表都已确认，无未确认告警
     * @return
     */
    public int getUnackedMaxLevel() {
        synchronized (m_AlarmCache) {
            int maxLevel=0;
            //取列表中的最大值
            int size=getCacheSize();
            if(size>0) {
                for(int j=0;j<size;j++) {
                    ObjService record=(ObjService) m_AlarmCache.elementAt(j);
                    // Only records whose ADMIN_STATUS reads as 0 count. confirmAlarm sets it to
                    // "1", which drops that record from this result.
                    if(record.getIntValue("ADMIN_STATUS")==0) {
                        String strLevel=(String)record.getValue("iLevel");
                        int level=Integer.parseInt(strLevel);

                        if(maxLevel==0) {
                            maxLevel=level;
                        }else {
                            if(level<maxLevel)
                                maxLevel=level;
                        }
                    }
                }
            }
            // 0 means no unacknowledged record was found. Otherwise the result is the smallest
            // level among them: unacknowledged "4" and "2" give 2.
            return maxLevel;
        }
    }

    public boolean isAllAlarmAcked() {
        synchronized (m_AlarmCache) {
            int size=getCacheSize();
            // An empty cache counts as all acknowledged. The first record with ADMIN_STATUS 0
            // returns false.
            if(size>0) {
                for(int i=0;i<size;i++) {
                    ObjService record=(ObjService) m_AlarmCache.elementAt(i);
                    if(record.getIntValue("ADMIN_STATUS")==0) {
                        return false;
                    }
                }
                return true;
            }
            return true;
        }
    }

    /**
     * Same smallest-level rule as getMaxLevel(), limited to records the policy matches. Returns -1
     * when none match.
     */
    public int getMaxLevel(MatchPolicy policy) {
        synchronized (m_AlarmCache) {
            int maxLevel=-1;
            //取列表中的最大值
            int size=getCacheSize();
            if(size>0) {
                for(int j=0;j<size;j++) {
                    ObjService record=(ObjService) m_AlarmCache.elementAt(j);
                    if(policy.isMatched(record)) {
                        String strLevel=(String)record.getValue("iLevel");
                        int level=Integer.parseInt(strLevel);

                        if(maxLevel==-1) {
                            maxLevel=level;
                        }else {
                            if(level<maxLevel)
                                maxLevel=level;
                        }
                    }
                }
            }
            return maxLevel;
        }
    }

    //清空缓存，方法加了个同步块，避免冲突
    public synchronized void clearCache() {
        // Holds both the proxy lock and the Vector lock while emptying the list and while
        // listeners handle the code 4 event, whose alarm is null.
        synchronized (m_AlarmCache) {
            m_AlarmCache.removeAllElements();
            //通知调用监听器，补发个事件即可
            AlarmCacheEvent event=new AlarmCacheEvent(this,4,null);
            fireAlarmCacheEvent(event);
        }
    }

    public int getAlarmCount(MatchPolicy policy) {
        int count=0;
        // Counts every record the policy matches. An empty cache gives 0.
        for(int i=0;i<m_AlarmCache.size();i++) {
            Object alarmInfo=m_AlarmCache.elementAt(i);
            if(policy.isMatched(alarmInfo)) {
                count++;
            }
        }
        return count;
    }

    //用于刷新所有的监听器，例如用于告警排序后刷新界面
    public synchronized void refreshAlarmCache() {
        //补发一个缓存被清空的事件，先把告警界面清空了
        AlarmCacheEvent e=new AlarmCacheEvent(this,4,null);
        // Listeners first get code 4 with a null alarm, then one code 1 event per record from
        // index 0 upward.
        fireAlarmCacheEvent(e);
        //再发一个告警界面重新插入一次
        int size=getCacheSize();
        for(int i=0;i<size;i++) {
            ObjService alarmInfo=(ObjService) m_AlarmCache.elementAt(i);
            e=new AlarmCacheEvent(this,1,alarmInfo);
            fireAlarmCacheEvent(e);
        }
    }

    //增加告警缓存的监听器
    public synchronized void addAlarmCacheListener(AlarmCacheListener listener) {
        // A listener already registered, compared by identity, is ignored, so it gets neither a
        // second entry nor a second replay.
        if(isListenerAdded(listener)) {
            return;
        }
        //放入订阅列表中
        m_ListenerSet.add(AlarmCacheListener.class,listener);
        //订阅时给出已有的告警信息
        int size=getCacheSize();
        // Replays every cached alarm as a code 1 event to the new listener only, in index order,
        // so it starts from the current state. Other listeners get nothing.
        for(int i=0;i<size;i++) {
            ObjService alarmInfo=(ObjService) m_AlarmCache.elementAt(i);
            AlarmCacheEvent e=new AlarmCacheEvent(this,
                    1,alarmInfo);
            listener.onAlarmCacheStatusChanged(e);
        }
    }

    //删除指定的某个监听器
    public void removeAlarmCacheListener(AlarmCacheListener listener) {
        m_ListenerSet.remove(AlarmCacheListener.class,listener);
    }

    //判断指定的监听器是否在订阅列表中
    public boolean isListenerAdded(AlarmCacheListener listener) {
        EventListener[] listeners=m_ListenerSet.getListeners(
                AlarmCacheListener.class);
        for(int i=0;i<listeners.length;i++) {
            // Compares references, not equals.
            if(listeners[i]==listener) {
                return true;
            }
        }
        return false;
    }

    //获取监听器的订阅数
    public int getListenerCount() {
        return m_ListenerSet.getListenerCount(AlarmCacheListener.class);
    }

    //触发事件产生，通知各个监听器去做相应处理
    public void fireAlarmCacheEvent(AlarmCacheEvent event) {
        // Listeners run one after another on the caller's thread. An exception from one ends the
        // loop and reaches the caller, so later listeners miss that event.
        synchronized (m_ListenerSet) {
            EventListener[] listeners=m_ListenerSet.getListeners(
                    AlarmCacheListener.class);
            for(int i=0;i<listeners.length;i++) {
                AlarmCacheListener listener=(AlarmCacheListener)listeners[i];
                listener.onAlarmCacheStatusChanged(event);
            }

        }
    }

    public synchronized ObjService getAlarmInfosInObjService(MatchPolicy policy) {
        // Matching records are added as contained objects of a new rcalarmlog container. When
        // nothing matches, the empty container is still returned.
        ObjService result=new ObjService("rcalarmlog");
        int size=m_AlarmCache.size();
        for(int i=0;i<size;i++) {
            ObjService record=(ObjService) m_AlarmCache.elementAt(i);
            if(policy.isMatched(record)) {
                result.addContainedObject(record);
            }
        }
        return result;
    }

    public synchronized Vector getAlarmInfos(MatchPolicy policy) {
        // The returned Vector holds the cached record objects themselves, so changes made through
        // it show up in the cache.
        Vector result=new Vector();
        int size=m_AlarmCache.size();
        for(int i=0;i<size;i++) {
            ObjService record=(ObjService) m_AlarmCache.elementAt(i);
            if(policy.isMatched(record)) {
                result.addElement(record);
            }
        }
        return result;
    }

    public void dispose() {
        // Empties the list without firing any event and then drops the listener set.
        m_AlarmCache.removeAllElements();
        m_ListenerSet=null;
    }
}
