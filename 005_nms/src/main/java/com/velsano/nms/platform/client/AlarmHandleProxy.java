/*
 * Receives alarm events from AlarmCenter, filters them, keeps an AlarmCacheProxy in step and then
 * passes each alarm to every matching AlarmHandlePolicy. New and dumped alarms are filtered,
 * inserted into the cache and handled. Recovery, confirmation and manual clear notices are
 * filtered, applied to the cache and handled. Level updates only touch the cache, and an empty
 * notice clears it and calls an optional callback. Filtering applies only after
 * getAlarmFilterManager has created the manager, and cache steps are skipped while caching is
 * disabled.
 */
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.client.event.AlarmEvent;
import com.velsano.nms.platform.client.event.AlarmListener;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

/**
 *
 *<p>描述: 告警处理代理</p>
 */
public class AlarmHandleProxy implements AlarmListener,AlarmCachable{

    //是否允许告警缓存
    protected boolean m_CacheEnable=true;
    //告警缓存处理代理
    protected AlarmCacheProxy m_CacheProxy=null;
    //告警过滤管理器
    protected AlarmFilterManager m_FilterManager=null;
    //处理方针列表
    protected Vector<AlarmHandlePolicy> m_HandlePolicies=new Vector<AlarmHandlePolicy>();
        
    // 针对清空告警缓存需要做的一些处理设置的回调
    protected AlarmHandler m_CacheClearedCallBack = null;

    //构造函数会新建一个告警缓存
    public AlarmHandleProxy() {
        // Caching starts enabled, so a new proxy already owns an empty AlarmCacheProxy.
        setCacheEnable(true);
    }

    // 针对清空告警缓存需要做的一些处理
    public void setCacheClearedCallBack(AlarmHandler callback)
    {
    	// The callback receives the AlarmEvent itself, not an alarm record, each time an EMPTY
    	// notice arrives, whether or not caching is enabled.
    	m_CacheClearedCallBack = callback;
    }

    /**
     * 增加告警处理方式
     * 方法会根据策略进行处理
     * @param policy
     */
    public void addAlarmHandlePolicy(AlarmHandlePolicy policy) {
        // Policies run in the order they were added.
        m_HandlePolicies.addElement(policy);
    }

    public int getHandlePolicyCount() {
    	return m_HandlePolicies.size();
    }
    
    public AlarmHandlePolicy getAlarmHandlePolicyAt(int index) {
    	return m_HandlePolicies.elementAt(index);
    }
    
    public void removeAlarmHandlePolicyAt(int index) {
    	m_HandlePolicies.removeElementAt(index);
    }
    
    //设置是否使用告警缓存
    public void setCacheEnable(boolean enable) {
        // Disabling disposes of the cache and discards it. Enabling again builds a new empty one,
        // so listeners added to the old cache are not carried over, and anyone holding the old
        // reference keeps a disposed object.
        m_CacheEnable=enable;
        if(enable&&m_CacheProxy==null) {
            //新建一个告警缓存
            m_CacheProxy=new AlarmCacheProxy();
        }else if(!enable&&m_CacheProxy!=null){
            //释放告警缓存
            m_CacheProxy.dispose();
            m_CacheProxy=null;
        }
    }

    public boolean isCacheEnable() {
        return m_CacheEnable;
    }

    //获取告警过滤管理器，没有则新建
    public AlarmFilterManager getAlarmFilterManager() {
        // Created on first call. Until then m_FilterManager stays null and every alarm skips
        // filtering.
        if(m_FilterManager==null) {
            m_FilterManager=new AlarmFilterManager();
        }
        return m_FilterManager;
    }

    public AlarmCacheProxy getAlarmCacheProxy() {
        return m_CacheProxy;
    }

    /**
     * 在缓存扫描完成后，会转储前面缓存的告警
     * 这时告警需要处理
     * 是方针AlarmListener中的，即在告警中心加的方针
     */
    @Override
    public void onCacheDumped(AlarmEvent e) {
        // A filtered alarm stops here. Otherwise the cache is updated before the handle policies
        // run, so handlers already find the alarm in the cache.
        Object alarmInfo=e.getAlarmInfo();
        if(m_FilterManager!=null) {
            //过滤
            if(m_FilterManager.filtrate(alarmInfo)) {
                return;
            }
        }
        if(isCacheEnable()&&m_CacheProxy!=null) {
            //插入缓存
            m_CacheProxy.receiveAlarm(alarmInfo);
        }
        //处理
        handleAlarm(alarmInfo);
    }

    /**
     * 过滤并放到缓存之后，通知ui界面进行显示
     * 方针AlarmListener中的
     */
    @Override
    public void onReceived(AlarmEvent e) {
        // Same order as onCacheDumped: filter, then cache, then handlers.
        Object alarmInfo=e.getAlarmInfo();
        if(m_FilterManager!=null) {
            //过滤
            if(m_FilterManager.filtrate(alarmInfo)) {
                return;
            }
        }
        if(isCacheEnable()&&m_CacheProxy!=null) {
            //插入缓存
            m_CacheProxy.receiveAlarm(alarmInfo);
        }
        //处理
        handleAlarm(alarmInfo);
    }

    /**
     * 告警恢复、告警确认、告警清除等通知
     * 方针AlarmListener中的
     */
    @Override
    public void onNotified(AlarmEvent e) {
        ObjService alarmInfo=(ObjService)e.getAlarmInfo();
        // Every branch except EMPTY and LEVEL_UPDATE filters first. A filtered notice changes
        // neither the cache nor anything the handlers do.
        switch (e.getType()) {
        case AlarmEvent.AUTO_CLEAR://恢复
            if(m_FilterManager!=null) {
                //过滤
                if(m_FilterManager.filtrate(alarmInfo)) {
                    return;
                }
            }
            if(isCacheEnable()&&m_CacheProxy!=null) {
                //更新恢复状态
                m_CacheProxy.recoveryAlarm(alarmInfo);
            }
            //处理
            handleAlarm(alarmInfo);
            break;
        // EMPTY skips filtering: the cache is cleared and the callback is called regardless of the
        // event's alarm info.
        case AlarmEvent.EMPTY://清空所有
            if(isCacheEnable()&&m_CacheProxy!=null) {
                //清除缓存
                m_CacheProxy.clearCache();
            }
			// 清空告警缓存需要做的一些处理
        	if(m_CacheClearedCallBack != null)
        	{
        		m_CacheClearedCallBack.handleAlarm(e);
        	}
            break;
        case AlarmEvent.CONFIRM://告警确认
            alarmInfo=(ObjService)e.getAlarmInfo();
            if(m_FilterManager!=null) {
                //过滤
                if(m_FilterManager.filtrate(alarmInfo)) {
                    return;
                }
            }
            if(isCacheEnable()&&m_CacheProxy!=null) {
                //更新确认状态
                m_CacheProxy.confirmAlarm(alarmInfo);
            }
            //处理
            handleAlarm(alarmInfo);
            break;
        case AlarmEvent.LEVEL_UPDATE:// 更新告警等级信息
            alarmInfo=(ObjService)e.getAlarmInfo();
            // Level updates bypass both filtering and the handle policies; only the cached records
            // change.
            if(isCacheEnable()&&m_CacheProxy!=null) {
                //更新缓存
                m_CacheProxy.updateLevel(alarmInfo);
            }
            break;
        case AlarmEvent.MANUAL_CLEAR://清除
            if(m_FilterManager!=null) {
                //过滤
                if(m_FilterManager.filtrate(alarmInfo)) {
                    return;
                }
            }
            if(isCacheEnable()&&m_CacheProxy!=null) {
                //从缓存中删除
                m_CacheProxy.clearAlarm(alarmInfo);
            }
            //处理
            handleAlarm(alarmInfo);
            break;
        default:
            break;
        }
    }

    //按处理方针依次处理告警
    protected void handleAlarm(Object alarm) {
    	// Every policy is tried in list order, and each matching one runs, not just the first.
    	// Holding the Vector's monitor makes addAlarmHandlePolicy and removeAlarmHandlePolicyAt
    	// wait until the loop finishes.
    	synchronized (m_HandlePolicies) {
            int counter=0;
            for(int i=0;i<m_HandlePolicies.size();i++) {
            	AlarmHandlePolicy policy=getAlarmHandlePolicyAt(i);
                if(policy.handleAlarm(alarm)) {
                    counter++;
                }
            }
        }
    }

    //注册告警中心，用于订阅
    public void registToAlarmCenter(boolean flag) {
        // true subscribes this proxy to the AlarmCenter singleton; false unsubscribes it.
        AlarmCenter center=AlarmCenter.getInstance();
        if(flag) {
            center.addAlarmListener(this);
        }else {
            center.removeAlarmListener(this);
        }
    }
}
