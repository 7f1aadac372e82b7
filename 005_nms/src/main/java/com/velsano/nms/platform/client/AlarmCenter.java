/*
 * Receives alarm and notify messages from a channel, checks the current user's domain rights, runs
 * alarms through the system filter manager, keeps an optional local alarm cache in step and
 * republishes each change as an AlarmEvent to registered AlarmListener objects. Incoming work
 * enters through ChannelChanged, which routes alarm records to dispatchEvent and notify records to
 * onNotified. Both paths end by handing one Runnable per listener to a shared fixed-size thread
 * pool, or to a new thread when the pool is missing or switched off. Acknowledge and clear
 * requests go the other way: each builds an ObjService condition, usually stamped with the current
 * user, sends it to the server and reports the outcome in the operation log and, for most clear
 * calls, in a message to the user. One instance is reached through getInstance, and the cache
 * proxy, listener list and pool are shared across these paths.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.command.alarm.AlarmClearCmd;
import com.velsano.nms.platform.client.event.AlarmCacheEvent;
import com.velsano.nms.platform.client.event.AlarmCacheListener;
import com.velsano.nms.platform.client.event.AlarmEvent;
import com.velsano.nms.platform.client.event.AlarmListener;
import com.velsano.nms.platform.client.event.EventDispatcher;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.client.event.NotifyListener;
import com.velsano.nms.platform.client.util.DomainAlarmFilter;
import com.velsano.nms.platform.cnet.ChannelListener;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;
import com.velsano.nms.securitymgt.client.log.util.NMSLoggerFactoryFrotend;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.securitymgt.common.log.NMSLogger;
import com.velsano.nms.util.ErrorObjService;

import java.util.EventListener;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.event.EventListenerList;

/**
 * 系统告警管理中心
 */
public class AlarmCenter
        implements EventDispatcher, AlarmCachable, AlarmCacheListener, AlarmFiltratable, Administrable, NotifyListener, ChannelListener {

    /**
     * Three states of m_SecurityStatus; the no-argument isSecurityAccredited moves it from
     * SECURITY_UNKNOWN to one of the other two on first use, and nothing shown sets it back.
     */
    protected static final int SECURITY_UNKNOWN = 0;

    protected static final int SECURITY_ENABLE = 1;

    protected static final int SECURITY_DISABLE = 2;

    /**
     * Server command class used only by clearDomainAlarms; the acknowledge calls name their
     * command class inline instead.
     */
    protected static final String ALARM_CMD = "com.velsano.nms.modules.alarm.AlarmConfirmCmd";

    /**
     * 系统告警中心的唯一实例
     */
    protected static AlarmCenter m_oThis = null;
    /**
     * 系统告警是否可过滤
     */
    protected boolean m_FiltrateEnable = false;
    /**
     * 系统告警缓冲代理
     */
    protected SystemAlarmCache m_CacheProxy = null;
    /**
     * 告警订阅者集合
     */
    protected EventListenerList m_ListenerSet = new EventListenerList();
    /**
     * 当前用户操作活动告警的授权状态
     * 取值如下：
     * 0-未设置, 1-授权, 2-非授权
     */
    protected int m_SecurityStatus = SECURITY_UNKNOWN;
    /**
     * 如果启用线程池，处理告警时将转交该线程池
     */
    protected ThreadPoolExecutor m_ThreadPool = null;

    /**
     * Milliseconds each dispatchEvent task sleeps after notifying its listener, holding its pool
     * thread for that time. With the default 5 threads and 20 ms, the pool finishes at most about
     * 5 × 1000 / 20 = 250 such tasks per second. initThreadPool overwrites it from the
     * event_dispatching.interval property.
     */
    protected int m_DispatchingInterval = 20;

    /**
     * Checked at every dispatch. When false, dispatchEvent and fireAlarmEvent fall back to one
     * thread per listener.
     */
    protected boolean m_ThreadPoolEnabled = true;


    /**
     * Builds the pool first, then creates the cache with this instance registered as its listener
     * and switches filtering on, so a new center starts with caching and filtering both active. If
     * pool creation fails, the field stays null and every dispatch starts its own threads.
     */
    protected AlarmCenter() {
        m_ThreadPool = initThreadPool();
        setCacheEnable(true);
        setFiltrateEnable(true);
    }

    /**
     * Reads three sizing properties from SystemRuntime and builds a pool whose core and maximum
     * thread counts are equal, so its size is fixed.
     */
    protected ThreadPoolExecutor initThreadPool() {
        int int_event_dispatch_size = 5;
        int int_event_buffer_size = 1000;
        String str_event_dispatching_size = SystemRuntime.getInstance().getProperty("event_dispatching.size");
        String str_event_buffer_size = SystemRuntime.getInstance().getProperty("event_buffer.size");
        String str_int_dispatch_interval = SystemRuntime.getInstance().getProperty("event_dispatching.interval");

        // A missing property keeps the default of 5 threads; a value that cannot be parsed also
        // falls back to 5.
        if (str_event_dispatching_size != null) {
            try {
                int_event_dispatch_size = Integer.parseInt(str_event_dispatching_size);
            } catch (Exception e) {
                int_event_dispatch_size = 5;
            }
        }

        // An unparsable buffer size becomes 100000, while an absent property keeps the 1000 set
        // above, so the two fallbacks differ.
        if (str_event_buffer_size != null) {
            try {
                int_event_buffer_size = Integer.parseInt(str_event_buffer_size);
            } catch (Exception e) {
                int_event_buffer_size = 100000;//default 100000
            }
        }

        // This setting writes the field rather than a local, so m_DispatchingInterval keeps its
        // field value of 20 when the property is absent and becomes 200 when the value cannot be
        // parsed.
        if (str_int_dispatch_interval != null) {
            try {
                m_DispatchingInterval = Integer.parseInt(str_int_dispatch_interval);
            } catch (Exception e) {
                m_DispatchingInterval = 200;
            }
        }

        // create a thread pool
        try {
            // DiscardPolicy drops any task offered while the bounded queue is full, so that
            // listener misses that one notification and the dispatcher never blocks. The 3-second
            // keep-alive has no effect here, since no threads beyond the core size are created.
            // Values the constructors reject, such as 0 threads or a queue size of 0, throw here;
            // the catch logs and returns null, which makes both dispatch paths fall back to one
            // new thread per listener.
            return new ThreadPoolExecutor(int_event_dispatch_size, int_event_dispatch_size, 3, TimeUnit.SECONDS, new LinkedBlockingQueue(int_event_buffer_size), new AlarmEventDispatchThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());
        } catch (Exception e) {
            LogFactory.getLogger("Events").error(getClass().toString() + ":" + e.toString());
            return null;
        }
    }

    /**
     * 返回系统告警中心的唯一实例
     *
     * @return AlarmCenter
     */
    public static AlarmCenter getInstance() {
        // Creates the instance on the first call; every later call returns that same object.
        if (m_oThis == null) {
            m_oThis = new AlarmCenter();
        }
        return m_oThis;
    }

    /**
     * 设置系统告警中心缓冲代理的启用标志
     *
     * @param enable boolean
     */
    public void setCacheEnable(boolean enable) {
        // Enabling while a cache already exists keeps it unchanged. Disabling first detaches this
        // instance as cache listener, then disposes the cache, and finally nulls the field, which
        // is what makes isCacheEnable report false.
        if (enable) {//Enable cache
            if (m_CacheProxy == null) {
                m_CacheProxy = new SystemAlarmCache();
                m_CacheProxy.addAlarmCacheListener(this);
            }
        } else if (m_CacheProxy != null) {//Disable cache
            m_CacheProxy.removeAlarmCacheListener(this);
            m_CacheProxy.dispose();
            m_CacheProxy = null;
        }
    }

    /**
     * 检查系统告警中心缓冲代理的启用标志
     *
     * @return boolean
     */
    public boolean isCacheEnable() {
        // Cache state is derived from the proxy reference alone, so there is no separate flag to
        // keep in step with it.
        return m_CacheProxy != null;
    }

    /**
     * 返回系统告警中心缓冲代理的唯一实例
     *
     * @return AlarmCacheProxy
     */
    public AlarmCacheProxy getAlarmCacheProxy() {
        // Returns null while caching is disabled, so callers must check the result before use.
        return m_CacheProxy;
    }

    /**
     * 设置系统活动告警的过滤启用标志
     *
     * @param enable boolean
     */
    public void setFiltrateEnable(boolean enable) {
        m_FiltrateEnable = enable;
    }

    /**
     * 检查系统活动告警的过滤启用标志
     *
     * @return boolean
     */
    public boolean isFiltrateEnable() {
        return m_FiltrateEnable;
    }

    /**
     * Decides whether the current user's domain covers the alarm's source, using the message's
     * first contained record. An IS_LOCAL value of "1" checks an NE resource by iRCNetNodeID; any
     * other value checks a REMOTE_DEV resource named by the URL cut after its card segment. A null
     * message returns false.
     */
    public boolean isSecurityAccredited(ObjService alarm) {
        boolean result = false;
        if (alarm == null) return result;
        ObjService alarmInfo = alarm.objectAt(0, 0);
        String isLocal = alarmInfo.getStringValue("IS_LOCAL");
        String iRCNetNodeID = alarmInfo.getStringValue("iRCNetNodeID");
        String URL = alarmInfo.getStringValue("URL");

        String resTypeName = "";
        String resID = "";
        if (isLocal.equals("1")) {
            resTypeName = "NE";
            resID = iRCNetNodeID;
        } else {
            resTypeName = "REMOTE_DEV";
            resID = getValidPartURL("card", URL);
        }

        // The result comes entirely from the security manager's domain check on the chosen
        // resource type and ID.
        result = SecurityManagerCenter.getInstance().validateDomain(resTypeName, resID);

        return result;
    }

    /**
     * 截取告警URL中到指定部分为止的前缀，该部分为空或不存在时返回null
     */
    private String getValidPartURL(String partmarker, String alarmurl) {
        // Example with partmarker "card" and URL "/ne=3/card=5/port=1": "/card=null" is not found,
        // "card" is found at index 6, the next "/" after it is at index 12, so the result is
        // "/ne=3/card=5". With no "/" after the marker, the whole URL is returned. A URL without
        // the marker, or one containing "/card=null" past index 0, gives null.
        String result = null;
        int nullindex = alarmurl.indexOf("/" + partmarker + "=null");
        if (nullindex <= 0) {
            int markindex = alarmurl.indexOf(partmarker, 1);
            // If the marker is absent, markindex is -1 and this search still finds the first "/",
            // but the markindex check below discards that value.
            int marker_next_mark = alarmurl.indexOf("/", markindex);

            if (markindex > 0) {
                if (marker_next_mark > 0) {
                    result = alarmurl.substring(0, marker_next_mark);
                } else {
                    result = alarmurl;
                }
            }
        }
        return result;
    }

    /**
     * 检查用户是否具备访问系统告警事件的授权
     */
    public boolean isSecurityAccredited() {
        // The answer is computed once and kept in m_SecurityStatus; every later call reuses it
        // without asking the security center again.
        if (m_SecurityStatus == SECURITY_UNKNOWN) {
            //当前用户是管理员组或公共组时候不再进行鉴权操作
            UserManager manager = UserManager.getInstance();
            // Members of the admin or public group are enabled without a check; any other user is
            // validated through a DefaultOperator built with (1, 1).
            if (!manager.isCurrentAdminGroup() && !manager.isCurrentPublicGroup()) {
                DefaultOperator operator = new DefaultOperator(1, 1);
                m_SecurityStatus = SecurityCenter.getInstance().validate(operator) ? SECURITY_ENABLE : SECURITY_DISABLE;
            } else {
                m_SecurityStatus = SECURITY_ENABLE;
            }
        }
        return m_SecurityStatus == SECURITY_ENABLE;
    }

    /**
     * 返回系统告警过滤器管理器的唯一实例
     *
     * @return AlarmFilterManager
     */
    public AlarmFilterManager getAlarmFilterManager() {
        // This is the same manager dispatchEvent consults, so filters added through it, such as by
        // setupDomainFilter, apply to incoming alarms.
        return SystemFiltrationCenter.getInstance();
    }

    /**
     * 添加系统告警的订阅者
     * 订阅者被添加后，若系统告警的缓冲功能开启，
     * 则通过接口AlarmListener.onCacheDumped()
     * 返回在添加之前的系统活动告警，然后接受新的告警
     *
     * @param listener AlarmListener
     */
    public void addAlarmListener(AlarmListener listener) {
        // A listener already present, compared by identity, is neither added again nor sent the
        // cache a second time. A new listener is added first and then receives every cached alarm
        // synchronously on the calling thread.
        if (!isListenerAdded(listener)) {
            m_ListenerSet.add(AlarmListener.class, listener);
            dumpCache(listener);
        }
    }

    /**
     * 检查系统告警的订阅者是否已经订阅
     *
     * @param listener AlarmListener
     * @return boolean
     */
    public boolean isListenerAdded(AlarmListener listener) {
        // Compares references rather than using equals, so two distinct but equal listener objects
        // both count as new.
        EventListener[] listeners = m_ListenerSet.getListeners(AlarmListener.class);
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == listener) return true;
        }
        return false;
    }

    /**
     * 将缓冲中的系统活动告警倾入到订阅者，
     * 该功能通过接口AlarmListener.onCacheDumped()实现
     *
     * @param listener AlarmListener
     */
    public void dumpCache(AlarmListener listener) {
        // Reads the cache by index, from 0 up to the size taken at the start. Each record is
        // wrapped as a NEW_COME event and passed to onCacheDumped, not onReceived, which keeps
        // replayed alarms apart from live deliveries.
        if (isCacheEnable() && m_CacheProxy != null) {
            int count = m_CacheProxy.getCacheSize();
            for (int i = 0; i < count; i++) {
                Object record = m_CacheProxy.getAlarmAt(i);
                AlarmEvent event = new AlarmEvent(record, AlarmEvent.NEW_COME);
                listener.onCacheDumped(event);
            }
        }
    }

    /**
     * 移除系统告警的订阅者
     *
     * @param listener AlarmListener
     */
    public void removeAlarmListener(AlarmListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        m_ListenerSet.remove(AlarmListener.class, listener);
    }

    /**
     * 返回订阅者个数
     *
     * @return int
     */
    public int getListenerCount() {
        // Counts only the entries registered under AlarmListener.class.
        return m_ListenerSet.getListenerCount(AlarmListener.class);
    }

    /**
     * 发布一条告警事件
     * 按事件类型通过接口AlarmListener.onNotified()或AlarmListener.onReceived()
     * 传送该事件给告警订阅者
     *
     * @param event AlarmEvent
     */
    public void fireAlarmEvent(final AlarmEvent event) {
        // Holding the listener list's monitor stops this loop from running alongside the publish
        // loop in dispatchEvent. Only the hand-off happens under the lock; listeners run later on
        // pool or new threads, so a slow listener does not hold it.
        synchronized (m_ListenerSet) {
            EventListener[] listeners = m_ListenerSet.getListeners(AlarmListener.class);
            for (int i = 0; i < listeners.length; i++) {
                final AlarmListener listener = (AlarmListener) listeners[i];
                Runnable run = new Runnable() {
                    public void run() {
                        int type = event.getType();
                        // EMPTY, both clear types, CONFIRM and LEVEL_UPDATE go to onNotified;
                        // NEW_COME and REDUPLICATE go to onReceived; any other type reaches no
                        // listener method. Unlike the tasks in dispatchEvent, these do not sleep
                        // after notifying.
                        switch (type) {
                            case AlarmEvent.AUTO_CLEAR:
                            case AlarmEvent.CONFIRM:
                            case AlarmEvent.EMPTY:
                            case AlarmEvent.LEVEL_UPDATE:
                            case AlarmEvent.MANUAL_CLEAR:
                                listener.onNotified(event);
                                break;
                            case AlarmEvent.NEW_COME:
                            case AlarmEvent.REDUPLICATE:
                                listener.onReceived(event);
                                break;
                            default:
                        }
                    }
                };

                // When the pool is disabled or null, a thread is started per listener, as in
                // dispatchEvent.
                if (m_ThreadPoolEnabled && m_ThreadPool != null) {
                    // With more than one pool thread, tasks for different events can run at the
                    // same time, so a listener may see a later event before an earlier one.
                    m_ThreadPool.execute(run);
                } else {
                    Thread theThread = new Thread(run);
                    theThread.start();
                }
            }
        }
    }

    /**
     * 接受一条告警消息，以作相应处理
     * 处理过程包括以下环节：
     * 鉴权、过滤、缓冲、发布，
     * 过滤由系统告警过滤器完成，
     * 缓冲按告警状态完成对告警确认、清除和新告警的处理，
     * 然后告警将会发布给每个告警订阅者，
     * 通过接口AlarmListener.onReceived()或AlarmListener.onNotified()完成
     *
     * @param event Object 告警消息，目前系统实现的是ObjService
     */
    public synchronized void dispatchEvent(Object event) {
        // The method is synchronized on this instance, so incoming alarms pass authorization,
        // filtering and caching one at a time, in arrival order; only the final per-listener
        // delivery runs concurrently. An argument that is not an ObjService is ignored without any
        // log entry.
        if (event instanceof ObjService) {
            // Authorization reads the outer message, whose first contained record is the alarm
            // itself; a denied alarm is neither cached nor delivered.
            if (!isSecurityAccredited((ObjService) event)) {
                LogFactory.getLogger("Events").info("Can not receive alarm event, permission denied!");
                return;
            }

            // Filtering, caching and every listener task below work on this contained record
            // rather than on the outer message.
            final ObjService alarmInfo = ((ObjService) event).objectAt(0, 0);

            LogFactory.getLogger("Events").info("Receive alarm event!");

            if (isFiltrateEnable()) {//过滤告警
                AlarmFilterManager manager = SystemFiltrationCenter.getInstance();
                // A true result means the alarm is dropped here, before it reaches the cache or
                // any listener.
                if (manager.filtrate(alarmInfo)) {//已被过滤
                    LogFactory.getLogger("Events").info("Filtered by system AlarmFilterManager!");
                    return;
                }
            }

            // iStatus chooses the action: 0 acknowledges, 1 recovers and 2 is a new or repeated
            // alarm. Any other value skips the cache, and each listener task then sends nothing
            // but still sleeps for the dispatch interval.
            final int status = alarmInfo.getIntValue("iStatus");

            LogFactory.getLogger("Events").info("No filtered, status is " + status + ", ready for cache operation.");

            // The cache is updated before any listener task is queued, so the change is already
            // applied when listeners run. The cache calls' own results are not checked; listeners
            // are notified either way.
            if (isCacheEnable() && m_CacheProxy != null) {//判断是否开启缓冲功能
                switch (status) {
                    case 0:
                        m_CacheProxy.confirmAlarm(alarmInfo);
                        LogFactory.getLogger("Events").info("Acknowledging alarm in the cache...");
                        break;
                    case 1:
                        m_CacheProxy.recoveryAlarm(alarmInfo);
                        LogFactory.getLogger("Events").info("Clearing alarm in the cache...");
                        break;
                    case 2:
                        m_CacheProxy.receiveAlarm(alarmInfo);
                        LogFactory.getLogger("Events").info("New alarm, sending to the cache...");
                        break;
                    default:
                }
            } else {//无缓冲模式
                LogFactory.getLogger("Events").info("Cache is disabled.");
            }

            LogFactory.getLogger("Events").info("Dispatching alarm event...");

            // 发布事件
            synchronized (m_ListenerSet) {
                // Each listener gets its own task, so one listener's delay holds up the others
                // only when all pool threads are busy.
                EventListener[] listeners = m_ListenerSet.getListeners(AlarmListener.class);
                for (int i = 0; i < listeners.length; i++) {
                    final AlarmListener listener = (AlarmListener) listeners[i];

                    Runnable run = new Runnable() {
                        public void run() {
                            // For status 2, iObject holds an occurrence count as a string.
                            // Example: "3" with isExistInDB "1" gives REDUPLICATE; "3" with
                            // isExistInDB "" gives NEW_COME; "3" with any other isExistInDB value
                            // sends nothing. A count of "1", or one that cannot be parsed such as
                            // null or "abc", is treated as 1 and gives NEW_COME.
                            if (status == 2) {
                                String strCount = (String) alarmInfo.getValue("iObject");
                                String isAlarmNew = alarmInfo.getStringValue("isExistInDB");
                                int iCount = 0;
                                try {
                                    iCount = Integer.parseInt(strCount);
                                } catch (Exception e) {
                                    iCount = 1;
                                }

                                if (iCount > 1) {
                                    LogFactory.getLogger("Events").info("Reduplicated alarm, notify " + listener.getClass().getName());
                                    AlarmEvent e = null;

                                    if (isAlarmNew.equals("1")) {
                                        e = new AlarmEvent(alarmInfo, AlarmEvent.REDUPLICATE);
                                    } else if (isAlarmNew.equals("")) {
                                        e = new AlarmEvent(alarmInfo, AlarmEvent.NEW_COME);
                                    }

                                    if (e != null) {
                                        listener.onReceived(e);
                                    }
                                } else {
                                    LogFactory.getLogger("Events").info("New comming alarm, notify " + listener.getClass().getName());
                                    AlarmEvent e = new AlarmEvent(alarmInfo, AlarmEvent.NEW_COME);
                                    listener.onReceived(e);
                                }
                            } else if (status == 0) {
                                LogFactory.getLogger("Events").info("Acknowledged alarm, notify " + listener.getClass().getName());
                                AlarmEvent e = new AlarmEvent(alarmInfo, AlarmEvent.CONFIRM);
                                listener.onNotified(e);
                            } else if (status == 1) {
                                LogFactory.getLogger("Events").info("Recovered alarm, notify " + listener.getClass().getName());
                                AlarmEvent e = new AlarmEvent(alarmInfo, AlarmEvent.AUTO_CLEAR);
                                listener.onNotified(e);
                            }

                            // delay between dispatched alarms
                            try {
                                // The sleep sits inside the task, so it spaces out deliveries per
                                // pool thread without blocking dispatchEvent; in the fallback,
                                // each new thread sleeps before it ends. An interrupt from
                                // shutdownNow lands in the catch below and is only logged.
                                Thread.sleep(m_DispatchingInterval);
                            } catch (Exception e) {
                                LogFactory.getLogger("Events").error(getClass().toString() + " : " + e.toString());
                            }
                        }
                    };

                    // m_ThreadPoolEnabled is read for each listener, so clearing it affects the
                    // next task created.
                    if (m_ThreadPoolEnabled && m_ThreadPool != null) {
                        m_ThreadPool.execute(run);
                    } else {
                        Thread theThread = new Thread(run);
                        theThread.start();
                    }
                }
            }
        }
    }

    /**
     * 确认一条活动告警，将确认动作通知服务器
     *
     * @param alarmInfo   ObjService 需确认活动告警
     * @param confirmInfo ObjService 确认信息
     * @return boolean 确认成功返回true，否则返回false
     */
    public boolean confirmAlarm(ObjService alarmInfo, ObjService confirmInfo) {
        // The fields added below go on the object returned by clone(), not on alarmInfo directly;
        // the clone is then sent as the single contained object of the condition.
        ObjService content = alarmInfo.clone();
        content.setValue("strAckLog", confirmInfo.getStringValue("strAckLog"));
        UserManager manager = UserManager.getInstance();
        content.setValue("strUserName", manager.getCurrentUserName());

        ObjService condition = new ObjService("");
        condition.addContainedObject(content);

        // A null result from SilentDBOperator counts as failure and writes neither a log line nor
        // an audit entry; only ErrCode 0 counts as success.
        ObjService result = SilentDBOperator.execute(condition, "com.velsano.nms.modules.alarm.AlarmOpenCmd", "open");

        if (result != null) {
            int errCode = result.getIntValue("ErrCode");
            if (errCode == 0) {
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.ACK_ALARM"), true);
                LogFactory.getLogger("Events").info("Acknowledge alarm successfully!");
                return true;
            } else {
                // A nonzero code is recorded as a failed operation in the audit log and the whole
                // request is written at debug level, but no message is shown to the user.
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.ACK_ALARM"), false);
                String error = result.getStringValue("ErrDesc");
                LogFactory.getLogger("Events").info("Failed to acknowledge alarm! The cause is " + error);
                LogFactory.getLogger("Events").debug("\r\n");
                LogFactory.getLogger("Events").debug(content);
            }
        }
        return false;
    }

    /**
     * 确认一系列活动告警，将确认动作通知服务器
     *
     * @param alarmInfos  ObjService 需确认活动告警
     * @param confirmInfo ObjService 确认信息
     * @return boolean 确认成功返回true，否则返回false
     */
    public boolean confirmAlarms(ObjService alarmInfos, ObjService confirmInfo) {
        // Only the Vector at index 0 is read. Its ObjService entries are changed in place, and
        // then the whole alarmInfos object, not the vector, is sent with "openAlarms". A missing
        // vector returns false without contacting the server.
        Vector alarms = alarmInfos.getVectorAt(0);
        if (alarms != null) {
            UserManager manager = UserManager.getInstance();
            String username = manager.getCurrentUserName();
            ObjService content;
            int count = alarms.size();
            for (int i = 0; i < count; i++) {
                content = (ObjService) alarms.elementAt(i);
                // Every entry gets the same confirmInfo values, so one acknowledgment note,
                // handling type and set of TT fields apply to the whole batch.
                content.setValue("strAckLog", confirmInfo.getStringValue("strAckLog"));
                content.setValue("HANDLE_TYPE_ID", confirmInfo.getStringValue("HANDLE_TYPE_ID"));
                content.setValue("TT_OWNER_ID", confirmInfo.getStringValue("TT_OWNER_ID"));
                content.setValue("TT_NUMBER", confirmInfo.getStringValue("TT_NUMBER"));
                content.setValue("strUserName", username);
                content.setValue("strAckHost", confirmInfo.getStringValue("strAckHost"));
            }

            ObjService result = SilentDBOperator.execute(alarmInfos, "com.velsano.nms.modules.alarm.AlarmOpenCmd", "openAlarms");

            // Results are judged as in confirmAlarm: null or a nonzero code gives false, with the
            // request written at debug level on failure.
            if (result != null) {
                int errCode = result.getIntValue("ErrCode");
                if (errCode == 0) {
                    logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.ACK_ALARM"), true);
                    LogFactory.getLogger("Events").info("Acknowledge alarm successfully!");
                    return true;
                } else {
                    logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.ACK_ALARM"), false);
                    String error = result.getStringValue("ErrDesc");
                    LogFactory.getLogger("Events").info("Failed to acknowledge alarm! The cause is " + error);
                    LogFactory.getLogger("Events").debug("\r\n");
                    LogFactory.getLogger("Events").debug(alarmInfos);
                }
            }
        }
        return false;
    }

    /**
     * 取消确认一系列活动告警，将取消确认动作通知服务器
     *
     * @param alarmInfos  ObjService 需取消确认的活动告警
     * @param confirmInfo ObjService 确认信息
     * @return boolean 取消成功返回true，否则返回false
     */
    public boolean cancelAcked(ObjService alarmInfos, ObjService confirmInfo) {
        // As in confirmAlarms, a missing vector at index 0 returns false without a server call;
        // otherwise alarmInfos is sent as given with "cancelAcked".
        Vector alarms = alarmInfos.getVectorAt(0);
        if (alarms != null) {
            UserManager manager = UserManager.getInstance();
            String username = manager.getCurrentUserName();
            ObjService content;
            int count = alarms.size();
            for (int i = 0; i < count; i++) {
                content = (ObjService) alarms.elementAt(i);
            }

            ObjService result = SilentDBOperator.execute(alarmInfos, "com.velsano.nms.modules.alarm.AlarmOpenCmd", "cancelAcked");

            if (result != null) {
                int errCode = result.getIntValue("ErrCode");
                if (errCode == 0) {
                    // Success and failure are both audited under the UNACK_ALARM description
                    // rather than ACK_ALARM.
                    logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.UNACK_ALARM"), true);
                    LogFactory.getLogger("Events").info("cancel Acknowledge alarm successfully!");
                    return true;
                } else {
                    logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.UNACK_ALARM"), false);
                    String error = result.getStringValue("ErrDesc");
                    LogFactory.getLogger("Events").info("Failed to cancel acknowledge alarm! The cause is " + error);
                    LogFactory.getLogger("Events").debug("\r\n");
                    LogFactory.getLogger("Events").debug(alarmInfos);
                }
            }
        }
        return false;
    }

    /**
     * 将通过设备清除对应的活动告警
     * 该方法不同于<code> clearAlarm </code>，
     * 这里用于清除一系列告警的客户端过滤条件
     * 这些过滤条件的值将写在参数信息中
     *
     * @param strNetNodeID 网元设备的标识
     * @param clearLog     清除告警的原因描述
     * @return boolean
     */
    public boolean clearNEAlarm(String strNetNodeID, String clearLog) {
        // Builds a "param" condition naming the NE, the reason and the current user object, and
        // asks the remote AlarmClearCmd to clear that NE's alarms. The local cache is not touched
        // here.
        ObjService condition = new ObjService("param");
        condition.setValue("iRCNetNodeID", strNetNodeID);
        condition.setValue("strClearLog", clearLog);
        condition.setValue("CLEAR_USER", UserManager.getInstance().getCurrentUser());

        try {
            // Any exception while obtaining or calling the remote command, including the one from
            // a null result, is shown to the user through Poster.exception and yields false.
            RCCmdFactory factory = ServerManager.getInstance().getCommandFactory();
            AlarmClearCmd clearCmd = (AlarmClearCmd) factory.getRemoteCmdObject(AlarmClearCmd.class);
            ErrorObjService result = clearCmd.clearNEAlarm(condition);

            // Only ErrCode 0 is success here; unlike the bulk clears below, code 1 is handled as a
            // failure.
            if (result.getErrCode() == 0) {
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.CLEAR_ALARM"), true);
                LogFactory.getLogger("Events").info("Clear alarms with Device " + strNetNodeID + " successfully!");
                return true;
            } else {
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.CLEAR_ALARM"), false);
                String error = result.getErrDesc();
                LogFactory.getLogger("Events").info("Failed to clear alarms with Device " + strNetNodeID + " :" + error);
                Poster.error(ResourceManager.getString("alarm", "msg.CLEAR_ALARM_FAILED", new String[]{error}));
            }
        } catch (Exception e) {
            Poster.exception(e);
        }
        return false;
    }

    /**
     * 清除所有已经确认的告警
     * 清除一系列告警的客户端过滤条件
     * 这些过滤条件的值将写在参数信息中
     */
    public boolean clearAckedAlarm(String clearLog) {
        // The condition carries ADMIN_STATUS "1" and no alarm list, so clearByStatus receives only
        // this selection by status.
        ObjService condition = new ObjService("param");
        condition.setValue("ADMIN_STATUS", "1");
        condition.setValue("strClearLog", clearLog);
        condition.setValue("CLEAR_USER", UserManager.getInstance().getCurrentUser());

        try {
            RCCmdFactory factory = ServerManager.getInstance().getCommandFactory();
            AlarmClearCmd clearCmd = (AlarmClearCmd) factory.getRemoteCmdObject(AlarmClearCmd.class);
            ErrorObjService result = clearCmd.clearByStatus(condition);

            if (result.getErrCode() == 0) {
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.CLEAR_ALARM"), true);
                LogFactory.getLogger("Events").info("Clear all acked alarm successfully!");
                return true;
            } else if (result.getErrCode() == 1) {
                Poster.info(ResourceManager.getString("alarm", "msg.CLEAR_LARGE_ALARM"));
                return true;
            } else {
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.CLEAR_ALARM"), false);
                String error = result.getErrDesc();
                LogFactory.getLogger("Events").info("Failed to clear all acked alarm :" + error);
                Poster.error(ResourceManager.getString("alarm", "msg.CLEAR_ALARM_FAILED", new String[]{error}));
            }
        } catch (Exception e) {
            Poster.exception(e);
        }
        return false;
    }


    /**
     * 将机框内的活动告警清除
     * 清除一个机框内的活动告警
     *
     * @param chassisID String
     * @param clearLog  String
     * @return boolean
     */

    public boolean clearChassisAlarm(String chassisID, String clearLog) {
        // Same request and result pattern as clearNEAlarm, keyed by CHASSIS_ID; code 1 is not
        // accepted here either.
        ObjService condition = new ObjService("param");
        condition.setValue("CHASSIS_ID", chassisID);
        condition.setValue("strClearLog", clearLog);
        condition.setValue("CLEAR_USER", UserManager.getInstance().getCurrentUser());

        try {
            RCCmdFactory factory = ServerManager.getInstance().getCommandFactory();
            AlarmClearCmd clearCmd = (AlarmClearCmd) factory.getRemoteCmdObject(AlarmClearCmd.class);
            ErrorObjService result = clearCmd.clearChassisAlarm(condition);

            if (result.getErrCode() == 0) {
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.CLEAR_ALARM"), true);
                LogFactory.getLogger("Events").info("Clear alarm with chassis " + chassisID + " successfully!");
                return true;
            } else {
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.CLEAR_ALARM"), false);
                String error = result.getErrDesc();
                LogFactory.getLogger("Events").info("Failed to clear alarm with chassis " + chassisID + " :" + error);
                Poster.error(ResourceManager.getString("alarm", "msg.CLEAR_ALARM_FAILED", new String[]{error}));
            }
        } catch (Exception e) {
            Poster.exception(e);
        }
        return false;

    }

    /**
     * 将某个网络位置的告警清除
     * 清除URL指定的网络位置的活动告警
     *
     * @param url      String
     * @param clearLog String
     * @return boolean
     */
    public boolean clearAlarmByLocation(String url, String clearLog) {
        // Keyed by URL; codes 0 and 1 both return true, and only code 0 writes the audit log.
        ObjService condition = new ObjService("param");
        condition.setValue("URL", url);
        condition.setValue("strClearLog", clearLog);
        condition.setValue("CLEAR_USER", UserManager.getInstance().getCurrentUser());

        try {
            RCCmdFactory factory = ServerManager.getInstance().getCommandFactory();
            AlarmClearCmd clearCmd = (AlarmClearCmd) factory.getRemoteCmdObject(AlarmClearCmd.class);
            ErrorObjService result = clearCmd.clearByLocation(condition);

            if (result.getErrCode() == 0) {
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.CLEAR_ALARM"), true);
                LogFactory.getLogger("Events").info("Clear alarm with location " + url + " successfully!");
                return true;
            } else if (result.getErrCode() == 1) {
                Poster.info(ResourceManager.getString("alarm", "msg.CLEAR_LARGE_ALARM"));
                return true;
            } else {
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.CLEAR_ALARM"), false);
                String error = result.getErrDesc();
                LogFactory.getLogger("Events").info("Failed to clear alarm with location " + url + " :" + error);
                Poster.error(ResourceManager.getString("alarm", "msg.CLEAR_ALARM_FAILED", new String[]{error}));
            }
        } catch (Exception e) {
            Poster.exception(e);
        }
        return false;
    }

    /**
     * 将相同的告警类型的告警清除掉
     * 清除相同的告警类型的活动告警
     *
     * @param typeID   String
     * @param clearLog String
     * @return boolean
     */
    public boolean clearAlarmByType(String typeID, String clearLog) {
        // Keyed by ALARM_TYPE_ID. No audit entry is written for any outcome, unlike the other
        // clear calls; codes 0 and 1 both return true.
        ObjService condition = new ObjService("param");
        condition.setValue("ALARM_TYPE_ID", typeID);
        condition.setValue("strClearLog", clearLog);
        condition.setValue("CLEAR_USER", UserManager.getInstance().getCurrentUser());

        try {
            RCCmdFactory factory = ServerManager.getInstance().getCommandFactory();
            AlarmClearCmd clearCmd = (AlarmClearCmd) factory.getRemoteCmdObject(AlarmClearCmd.class);
            ErrorObjService result = clearCmd.clearByType(condition);

            if (result.getErrCode() == 0) {
                LogFactory.getLogger("Events").info("Clear alarm with type ID " + typeID + " successfully!");
                return true;
            } else if (result.getErrCode() == 1) {
                LogFactory.getLogger("Events").info("Clear alarm with type ID " + typeID + " successfully!");
                Poster.info(ResourceManager.getString("alarm", "msg.CLEAR_LARGE_ALARM"));
                return true;
            } else {
                String error = result.getErrDesc();
                LogFactory.getLogger("Events").info("Failed to clear alarm with type ID " + typeID + ":" + error);
                Poster.error(ResourceManager.getString("alarm", "msg.CLEAR_ALARM_FAILED", new String[]{error}));
            }
        } catch (Exception e) {
            Poster.exception(e);
        }
        return false;
    }

    /**
     * 将某个位置的相同类型的告警清除掉
     *
     * @param typeID   String
     * @param url      String
     * @param clearLog String
     * @return boolean
     */

    public boolean clearAlarmByTypeAndLocation(String typeID, String url, String clearLog) {
        // Type and location go in one condition, so the server receives both keys together in a
        // single clearByTypeAndLocation call.
        ObjService condition = new ObjService("param");
        condition.setValue("ALARM_TYPE_ID", typeID);
        condition.setValue("URL", url);
        condition.setValue("strClearLog", clearLog);
        condition.setValue("CLEAR_USER", UserManager.getInstance().getCurrentUser());

        try {
            RCCmdFactory factory = ServerManager.getInstance().getCommandFactory();
            AlarmClearCmd clearCmd = (AlarmClearCmd) factory.getRemoteCmdObject(AlarmClearCmd.class);
            ErrorObjService result = clearCmd.clearByTypeAndLocation(condition);

            if (result.getErrCode() == 0) {
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.CLEAR_ALARM"), true);
                LogFactory.getLogger("Events").info("Clear alarm with type ID " + typeID + " and location " + url + " successfully!");
                return true;
            } else if (result.getErrCode() == 1) {
                Poster.info(ResourceManager.getString("alarm", "msg.CLEAR_LARGE_ALARM"));
                return true;
            } else {
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.CLEAR_ALARM"), false);
                String error = result.getErrDesc();
                LogFactory.getLogger("Events").info("Failed to clear alarm with type ID " + typeID + " and location " + url + " :" + error);
                Poster.error(ResourceManager.getString("alarm", "msg.CLEAR_ALARM_FAILED", new String[]{error}));
            }
        } catch (Exception e) {
            Poster.exception(e);
        }
        return false;
    }

    /**
     * 清除指定域中的活动告警
     * 清除动作通知服务器
     *
     * @param domainID String, 用于指定的域
     * @return boolean
     */
    public boolean clearDomainAlarms(String domainID) {
        // Delegates with an empty clear log.
        return clearDomainAlarms(domainID, "");
    }

    /**
     * 清除指定域中的活动告警
     * 清除动作通知服务器
     *
     * @param domainID String, 用于指定的域
     * @param log      String, 清除日志
     * @return boolean
     */
    public boolean clearDomainAlarms(String domainID, String log) {
        // Sent through SilentDBOperator with ALARM_CMD and "confirmAllAlarm" rather than through
        // AlarmClearCmd, and no user is attached. Failure is logged and audited but not shown to
        // the user, and a null result returns false with no log entry.
        ObjService condition = new ObjService("");
        condition.setValue("domainid", domainID);
        condition.setValue("strClearLog", log);

        ObjService result = SilentDBOperator.execute(condition, ALARM_CMD, "confirmAllAlarm");

        if (result != null) {
            int errCode = result.getIntValue("ErrCode");
            if (errCode == 0) {
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.CLEAR_ALARM"), true);
                LogFactory.getLogger("Events").info("Clear alarms in domain " + domainID + " successfully!");
                return true;
            } else {
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.CLEAR_ALARM"), false);
                String error = result.getStringValue("ErrDesc");
                LogFactory.getLogger("Events").info("Failed to clear alarms in domain " + domainID + "! The cause is " + error);
            }
        }
        return false;
    }

    /**
     * 清除活动告警，当前不做任何操作，总是返回true
     *
     * @param alarmInfo ObjService
     * @param clearLog  String
     * @return boolean
     */
    public boolean clearAlarm(ObjService alarmInfo, String clearLog) {
        return true;
    }

    /**
     * 清除一系列活动告警，当前不做任何操作，总是返回true
     *
     * @param alarmInfo ObjService
     * @param clearLog  String
     * @return boolean
     */
    public boolean clearAlarms(ObjService alarmInfo, String clearLog) {
        return true;
    }

    /**
     * 清除一系列活动告警
     * 清除一系列告警的客户端过滤条件
     * 这些过滤条件的值将写在参数信息中
     *
     * @param alarmInfos  ObjService
     * @param clearLog    String
     * @param faultReason String
     * @return boolean
     */
    public boolean clearSelectedAlarms(ObjService alarmInfos, String clearLog, String faultReason) {
        // The reason, log and user are written into alarmInfos itself, so the caller's object
        // carries these fields after the call.
        alarmInfos.setValue("FAULT_REASON_ID", faultReason);
        alarmInfos.setValue("strClearLog", clearLog);
        alarmInfos.setValue("CLEAR_USER", UserManager.getInstance().getCurrentUser());

        try {
            RCCmdFactory factory = ServerManager.getInstance().getCommandFactory();
            AlarmClearCmd clearCmd = (AlarmClearCmd) factory.getRemoteCmdObject(AlarmClearCmd.class);
            ErrorObjService result = clearCmd.clearAlarmSet(alarmInfos);

            if (result.getErrCode() == 0) {
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.CLEAR_ALARM"), true);
                LogFactory.getLogger("Events").info("Clear selected alarms successfully!");
                return true;
            } else if (result.getErrCode() == 1) {
                Poster.info(ResourceManager.getString("alarm", "msg.CLEAR_LARGE_ALARM"));
                return true;
            } else {
                logAlarmOperSystem("0201", ResourceManager.getString("alarm", "msg.CLEAR_ALARM"), false);
                String error = result.getErrDesc();
                LogFactory.getLogger("Events").info("Failed to clear selected alarms:" + error);
                Poster.error(ResourceManager.getString("alarm", "msg.CLEAR_ALARM_FAILED", new String[]{error}));
            }
        } catch (Exception e) {
            // Here an exception produces the CLEAR_ALARM_FAILED message with the exception text
            // appended, rather than going through Poster.exception.
            Poster.error(ResourceManager.getString("alarm", "msg.CLEAR_ALARM_FAILED") + e.getMessage());
        }
        return false;
    }

    /**
     * 将域过滤器添加到告警过滤器管理器
     */
    public void setupDomainFilter() {
        // Registers a new DomainAlarmFilter under the key "DomainFilter" with the manager that
        // dispatchEvent consults.
        DomainAlarmFilter filter = new DomainAlarmFilter();
        getAlarmFilterManager().addAlarmFilter("DomainFilter", filter);
    }

    /**
     * 清空缓冲区中的所有活动告警
     */
    public void clearCache() {
        // Does nothing while caching is disabled, and listeners are not told either way; the
        // confirmallalarm notify path fires its EMPTY event separately.
        if (isCacheEnable()) {
            m_CacheProxy.clearCache();
            LogFactory.getLogger("Events").info("Clear system alarm cache!");
        }
    }

    /**
     * 以异步方式初始化告警缓冲
     */
    public void initCacheAsynchronously() {
        // Each call starts a new thread to fill the cache and returns at once, so reads from the
        // cache right afterwards may come before the load ends.
        if (isCacheEnable()) {
            Runnable run = new Runnable() {
                public void run() {
                    m_CacheProxy.initCache();
                    LogFactory.getLogger("Events").info("Initialize system alarm asynchronously!");
                }
            };
            // A plain thread rather than the dispatch pool, so the load does not take a pool
            // thread away from alarm delivery.
            Thread thread = new Thread(run);
            thread.start();
        }
    }

    /**
     * 以同步方式初始化告警系统
     *
     * @return boolean
     */
    public boolean init() {
        // Blocks until the cache load ends and returns its result; with caching disabled there is
        // nothing to load and true is returned.
        if (isCacheEnable()) {
            LogFactory.getLogger("Events").info("Initialize system alarm synchronously!");
            return m_CacheProxy.initCache();
        }
        return true;
    }

    /**
     * 刷新告警系统，清空缓冲区
     *
     * @return boolean
     */
    public boolean refresh() {
        // Only empties the cache: unlike the confirmallalarm path it fires no EMPTY event and
        // leaves the pool alone, and it returns true in every case.
        if (isCacheEnable()) {
            m_CacheProxy.clearCache();
        }
        return true;
    }

    /**
     * 释放告警系统，当前不做任何操作
     *
     * @return boolean
     */
    public boolean dispose() {
        return true;
    }

    /**
     * 按通知信息对象所描述内容，以便需要更新
     * 整个警报系统
     *
     * @param e NotifyEvent
     */
    public void onNotified(NotifyEvent e) {
        // The payload must be an ObjService; only topic "alarm", compared without regard to case,
        // is handled, and any other topic is dropped. Authorization runs on the whole notify
        // message, so its first contained record needs the same IS_LOCAL and node or URL fields as
        // an alarm record.
        ObjService content = (ObjService) e.getNotifyInfo();
        String topic = content.getStringValue("topic");
        if (topic.equalsIgnoreCase("alarm")) {
            if (!isSecurityAccredited(content)) {
                LogFactory.getLogger("Events").info("Can not receive alarm event, permission denied!");
                return;
            }

            String subTopic = content.getStringValue("type");

            LogFactory.getLogger("Events").info("Receive notify event:" + subTopic);

            ObjService alarm;
            // Sub-types as coded: "open" acknowledges in the cache and fires CONFIRM, "confirm"
            // clears in the cache and fires MANUAL_CLEAR, "confirmnodealarm" handles every cached
            // alarm of one node, and "confirmallalarm" empties the cache and fires EMPTY. Any
            // other sub-type is ignored.
            if (subTopic.equalsIgnoreCase("open")) {
                alarm = content.objectAt(0, 0);
                processConfirmation(alarm);
            } else if (subTopic.equalsIgnoreCase("confirm")) {
                alarm = content.objectAt(0, 0);
                processClearAction(alarm);
            } else if (subTopic.equalsIgnoreCase("confirmnodealarm")) {
                ObjService data = content.objectAt(0, 0);
                String netnodeid = data.getStringValue("iRCNetNodeID");
                processConfrimationOfNode(netnodeid);
            } else if (subTopic.equalsIgnoreCase("confirmallalarm")) {
                clearCache();
                // shutdownNow interrupts running tasks and drops queued ones. A fresh pool is
                // then built from the current properties. An interrupted sleep in a dispatch task
                // is caught and logged.
                if (m_ThreadPool != null && m_ThreadPool.getActiveCount() > 0) {
                    m_ThreadPool.shutdownNow();
                    m_ThreadPool = initThreadPool();
                }
                // The type 5 event carries no alarm record, and it is fired after the cache is
                // emptied and the pool is replaced.
                AlarmEvent event = new AlarmEvent(null, AlarmEvent.EMPTY);
                fireAlarmEvent(event);
            }
        }
    }

    /**
     * With caching on, listeners get a CONFIRM event only when the cache accepts the
     * acknowledgment; with caching off the event is fired without a check. True is returned in
     * every case, so callers learn nothing from the result.
     */
    protected boolean processConfirmation(ObjService alarmInfo) {
        if (isCacheEnable()) {
            if (m_CacheProxy.confirmAlarm(alarmInfo)) {
                LogFactory.getLogger("Events").info("Acknowledge alarm in the cache successfully!");
                AlarmEvent e = new AlarmEvent(alarmInfo, AlarmEvent.CONFIRM);
                fireAlarmEvent(e);
            } else {
                LogFactory.getLogger("Events").info("Failed to acknowledge alarm in the cache!");
            }
        } else {
            AlarmEvent e = new AlarmEvent(alarmInfo, AlarmEvent.CONFIRM);
            fireAlarmEvent(e);
        }
        return true;
    }

    /**
     * Same pattern as processConfirmation, using the cache's clearAlarm and a MANUAL_CLEAR event.
     */
    protected boolean processClearAction(ObjService alarmInfo) {
        if (isCacheEnable()) {
            if (m_CacheProxy.clearAlarm(alarmInfo)) {
                LogFactory.getLogger("Events").info("Clear alarm in the cache successfully!");
                AlarmEvent e = new AlarmEvent(alarmInfo, AlarmEvent.MANUAL_CLEAR);
                fireAlarmEvent(e);
            } else {
                LogFactory.getLogger("Events").info("Failed to clear alarm in the cache!");
            }
        } else {
            AlarmEvent e = new AlarmEvent(alarmInfo, AlarmEvent.MANUAL_CLEAR);
            fireAlarmEvent(e);
        }
        return true;
    }

    /**
     * Same pattern again, using the cache's updateLevel and a LEVEL_UPDATE event.
     */
    protected boolean processLevelUpdate(ObjService trap) {
        if (isCacheEnable()) {
            if (m_CacheProxy.updateLevel(trap)) {
                LogFactory.getLogger("Events").info("Upgrade alarm level in the cache successfully!");
                AlarmEvent e = new AlarmEvent(trap, AlarmEvent.LEVEL_UPDATE);
                fireAlarmEvent(e);
            } else {
                LogFactory.getLogger("Events").info("Failed to upgrade alarm level in the cache!");
            }
        } else {
            AlarmEvent e = new AlarmEvent(trap, AlarmEvent.LEVEL_UPDATE);
            fireAlarmEvent(e);
        }
        return true;
    }

    /**
     * 以通知方式告知客户端，
     * 清楚指定的网元所有活动告警
     *
     * @param netnodeid String, 用于指定的网元ID
     * @return boolean
     */
    public boolean processConfrimationOfNode(String netnodeid) {
        // Selects cached alarms whose iRCNetNodeID equals netnodeid, sets ADMIN_STATUS "1" on
        // each, passes it to the cache's clearAlarm and fires a CONFIRM event for each success.
        // With caching disabled nothing is fired at all, unlike the single-alarm paths above.
        if (isCacheEnable()) {
            AlarmCacheProxy proxy = getAlarmCacheProxy();
            AlarmMatchPolicy matcher = new AlarmMatchPolicy();
            matcher.addCondition("iRCNetNodeID", netnodeid);
            Vector alarms = proxy.getAlarmInfos(matcher);
            for (int i = 0; i < alarms.size(); i++) {
                ObjService alarm = (ObjService) alarms.elementAt(i);
                alarm.setValue("ADMIN_STATUS", "1");
                if (proxy.clearAlarm(alarm)) {
                    LogFactory.getLogger("Events").info("Acknowledge alarm in the cache successfully!");
                    AlarmEvent e = new AlarmEvent(alarm, AlarmEvent.CONFIRM);
                    fireAlarmEvent(e);
                } else {
                    LogFactory.getLogger("Events").info("Failed to acknowledge alarm in the cache!");
                }
            }
        }

        return true;
    }

    /**
     * 处理告警缓冲状态变化事件
     *
     * @param event AlarmCacheEvent
     */
    public void onAlarmCacheStatusChanged(AlarmCacheEvent event) {
    }

    /**
     * 所有缓冲的告警全部发布给订阅者
     */
    protected void dumpCache2Listeners() {
        // Replays the whole cache to each listener in registration order, one after another, on
        // the calling thread, through dumpCache.
        EventListener[] listeners = m_ListenerSet.getListeners(AlarmListener.class);
        for (int i = 0; i < listeners.length; i++) {
            AlarmListener listener = (AlarmListener) listeners[i];
            dumpCache(listener);
        }
    }

    public void logAlarmOperSystem(String funID, String strDesc, boolean result) {
        // The audit entry uses the resolved "parent:name" function label, the ALARM resource
        // string as module, the given description and the success flag.
        String funName = getFunNameByfunID(funID);

        NMSLogger logger = NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
        logger.logSystemOperation(funName, ResourceManager.getString("alarm", "msg.ALARM"), strDesc, result);
    }

    public String getFunNameByfunID(String funID) {
        String funName = "";
        // IDs "" and "-1" give an empty label. Otherwise the function's name and its parent's name
        // are both looked up; for example, a parent FUN_NAME of "Alarm" and a function FUN_NAME of
        // "Ack" give "Alarm:Ack".
        if ((!funID.equals("")) && (!funID.equals("-1"))) {
            funName = MetadataBufferController.getEnumValue(ResTypeName.SEC_FUN, funID, "FUN_NAME");
            String pFunID = MetadataBufferController.getEnumValue(ResTypeName.SEC_FUN, funID, "P_FUN_ID");
            String pFunName = MetadataBufferController.getEnumValue(ResTypeName.SEC_FUN, pFunID, "FUN_NAME");
            funName = pFunName + ":" + funName;
        }
        return funName;
    }

    public void ChannelChanged(ObjService alarmEvent) {
        // Routes by class name: "alarm" records enter dispatchEvent on this channel thread,
        // "notify" records are wrapped and handed to onNotified, and any other class name is
        // ignored. Because dispatchEvent is synchronized, a channel thread waits while another
        // alarm is being processed.
        if (alarmEvent.getClsName().equals("alarm")) {
            dispatchEvent(alarmEvent);
        } else if (alarmEvent.getClsName().equals("notify")) {
            NotifyEvent e = new NotifyEvent(alarmEvent);
            onNotified(e);
        }
    }

}
