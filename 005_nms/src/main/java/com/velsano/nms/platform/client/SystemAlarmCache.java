/*
 * Client-side alarm cache that accepts alarms only after it has been marked initialized, and
 * reports each change to its listeners as AlarmCacheEvent objects. Events carry type 0 when
 * initialization is signalled and type 1 for each alarm added. Type 1 events are fired on single
 * insertion and when refreshAlarmCache replays the cached alarms after clearing. Insert2Catche
 * copies the alarms from a query reply into the cache, passing them through SystemFiltrationCenter
 * when the AlarmCenter has filtering on. The query helpers build SQL over the rcalarmlog table:
 * admin and public group users see every alarm, and other users see only alarms whose hierarchy
 * lies within their domain's devices.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.event.AlarmCacheEvent;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;

import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>class name:SystemAlarmCache.java</p>
 * <p>description: 系统告警缓存</p>
 */
public class SystemAlarmCache extends AlarmCacheProxy
{

    /**
     * Page size for cache paging; setPageSize accepts only values above 10.
     */
    protected int m_PageSize = 500;

    /**
     * Capacity reported by getMaxSize, 6000 alarms by default.
     */
    protected int m_MaxSize = 6000;

    /**
     * Gate for receiveAlarm, read and written under this object's lock through the synchronized
     * accessors.
     */
    protected boolean m_IsCacheInited = false;
    
    /**
     * Executor with exactly one worker thread, so tasks submitted to it run one after another in
     * submission order.
     */
    protected ExecutorService poolThead = Executors.newFixedThreadPool(1);

    /**
     * Runnable that moves every alarm in the first vector of a query reply into the enclosing
     * cache, one at a time. Each alarm goes through insertAlarmIntoCache, so listeners receive one
     * event per alarm.
     */
    public class Insert2Catche implements Runnable
    {
        public AlarmCenter center = null;
        public ObjService result = null;

        public Insert2Catche(AlarmCenter center_,ObjService result_)
        {
            center = center_;
            result = result_;
        }

        public void run()
        {
            try {
                // Alarm records are expected as ObjService elements of the reply's vector at index
                // 0. Any exception, including a failed cast or a null reply, stops the remaining
                // elements and is only logged.
                Vector cache = result.getVectorAt(0);
                int size = cache.size();
                for (int j = 0; j < size; j++)
                {
                    ObjService alarmInfo = (ObjService) cache
                            .elementAt(j);
                    // With filtering enabled, an alarm is kept only when the global filter's
                    // filtrate returns false; true means it is filtered out.
                    if(center.isFiltrateEnable()){
                        SystemFiltrationCenter filterManager = SystemFiltrationCenter
                                .getInstance();
                        // 检查告警是否应该根据全局过滤器进行过滤
                        if (filterManager.filtrate(alarmInfo) == false){
                            SystemAlarmCache.this.insertAlarmIntoCache(alarmInfo);
                        }
                    }else
                    {
                        SystemAlarmCache.this.insertAlarmIntoCache(alarmInfo);
                    }
                }
            } catch (Exception e) {
                LogFactory.getLogger("Events").error("Initializing system alarm cache failed: " + e);
            }
        }
    }
    // ==============================================================
    /**
     * 设置缓存初始化状态
     */
    public synchronized void setCacheInitialized(boolean isInited_)
    {
        // Assigns the flag and tests the assigned value in one step. Every call with true fires
        // the type 0 event, even if the cache was already initialized, while false only clears the
        // flag.
        if ((m_IsCacheInited = isInited_) == true)
        {
            AlarmCacheEvent event = new AlarmCacheEvent(this, 0, null);
            this.fireAlarmCacheEvent(event);
        }
    }

    /**
     * 获取缓存初始化状态
     */
    public synchronized boolean isCacheInitialized()
    {
        return m_IsCacheInited;
    }

    /**
     * 接收一个新的告警放入缓存
     */
    @Override
    public synchronized void receiveAlarm(Object alarm_)
    {
        // 检查系统缓存是否做好接收告警的准备
        if (!isCacheInitialized())
            return;

        // Alarms arriving before setCacheInitialized(true) are dropped above, not queued.
        super.receiveAlarm(alarm_);
    }

    /**
     * 设置缓存页大小
     */
    public void setPageSize(int pageSize_)
    {
        // Values of 10 or less are ignored; for example, setPageSize(5) leaves the size at its
        // current value, 500 by default.
        if (pageSize_ > 10)
            m_PageSize = pageSize_;
    }

    /**
     * 获取缓存的最大容量：默认6000个告警
     */
    public int getMaxSize()
    {
        return m_MaxSize;
    }

    /**
     * 获取缓存的分页大小
     */
    public int getPageSize()
    {
        return m_PageSize;
    }

    /**
     * 缓存被初始化
     */
    public boolean initCache()
    {
        // Always reports success here, so refreshAlarmCache always goes on to replay the cache
        // contents.
        return true;
    }

    /**
     * 刷新当前的告警缓存
     */
    @Override
    public void refreshAlarmCache()
    {
        // 清除缓存并通知所有注册的侦听器,表示缓存正在被刷新
        super.clearCache();

        if (this.initCache() == true)
        {
            // 通知所有的侦听器,逐个填充缓存中的告警
            int size = this.getCacheSize();
            for (int i = 0; i < size; i++)
            {
                ObjService alarmInfo = (ObjService) m_AlarmCache.elementAt(i);
                AlarmCacheEvent e = new AlarmCacheEvent(this, 1, alarmInfo);
                this.fireAlarmCacheEvent(e);
            }
        }
    }

    /**
     * 将告警加入缓存
     */
    protected void insertAlarmIntoCache(ObjService alarm_)
    {
        // The alarm is appended before the event is fired, so listeners can already find it in the
        // cache when notified.
        m_AlarmCache.addElement(alarm_);

        // 通知侦听器某个告警被加入到缓存了
        AlarmCacheEvent event = new AlarmCacheEvent(this, 1, alarm_);
        this.fireAlarmCacheEvent(event);
    }

    /**
     * 构建告警缓存更新条件
     */
    protected ObjService getQueryConditions()
    {
        ObjService condition = new ObjService("");

        // 首先获得当前用户
        UserManager manager = UserManager.getInstance();
        // Admin and public group users get an unrestricted query with only a Tables entry. Other
        // users also get a Columns entry selecting rcalarmlog.* and a hierarchy filter.
        if (manager.isCurrentAdminGroup() || manager.isCurrentPublicGroup())
        {
            //如果是 admin组 或 public组 不进行任何筛选,直接查询
            ObjService tables = new ObjService("Tables");
            tables.setValue("rcalarmlog", "");
            condition.addContainedObject(tables);
            condition.setValue("Condition", "1=1 order by strLastTime DESC");
        }
        else
        {
            String domainID = manager.getCurrentDomainID();
			ObjService tables = new ObjService("Tables");
            tables.setValue("rcalarmlog", "");
			ObjService columns = new ObjService("Columns");
            columns.setValue("rcalarmlog.*", "");
            condition.addContainedObject(columns);
            condition.addContainedObject(tables);
			//条件
            StringBuffer strbuf = new StringBuffer("");

            //获取用户所在域的包括子域在内的所有设备的hierarchy
            Vector result = getHierarchy(domainID);
            // Each hierarchy h adds "rcalarmlog.hierarchy = 'h' or rcalarmlog.hierarchy like
            // 'h-%'", which matches the device itself and everything below it, and clauses are
            // joined by " or ". For hierarchies 1-2 and 3 this gives "hierarchy = '1-2' or
            // hierarchy like '1-2-%' or hierarchy = '3' or hierarchy like '3-%'", with the table
            // prefix omitted here.
            if(result.size() != 0){
                for (int i = 0; i < result.size(); i++) {
                    String hierarchy = (String)result.elementAt(i);
                    strbuf.append("rcalarmlog.hierarchy = '");
                    strbuf.append(hierarchy);
                    strbuf.append("' or ");
                    strbuf.append("rcalarmlog.hierarchy like '");
                    strbuf.append(hierarchy+"-%'");
                    if(i!=result.size()-1){
                       strbuf.append(" or ");
                    }
                }
            }else{
                // A domain with no devices falls back to the always-true 1=1, so such a user's
                // query is not narrowed.
                strbuf.append(" 1=1 ");
            }
            // The OR chain is wrapped in parentheses so it binds before the surrounding and; rows
            // come newest first by strLastTime.
            condition.setValue("Condition", "1=1"+" and ("+strbuf + ") order by strLastTime DESC");
		}
        return condition;
    }

    /**
     * 私有方法，用来查询满足条件的告警
     */
    private ObjService queryAlarms(WFChannel channel, ObjService condition)
    {
        UserManager manager = UserManager.getInstance();
        String userName = manager.getCurrentUserName();
        // Same request as SilentDBOperator.query with the default module, but a non-zero ErrCode
        // yields null without logging. The channel must be non-null because it is called directly.
        ObjService result = channel.claimFunction(SilentDBOperator.DEFAULT_DB_MODULE, SilentDBOperator.QUERY, userName, condition);
        if (result != null)
        {
            String errorCode = (String) result.getValue("ErrCode");
            if (errorCode.equals("0"))
            {
                ObjService content = result.objectAt(0, 0);
                return content;
            }
        }
        return null;
    }

    /**
     * 私有方法，用来查询满足条件的告警数量
     */
    private int getRecordSize()
    {
        String sql;
        UserManager manager = UserManager.getInstance();
        if (manager.isCurrentAdminGroup() || manager.isCurrentPublicGroup())
        {
            // The count mirrors getQueryConditions: all rows for admin and public groups,
            // otherwise the same hierarchy OR chain. The number is read from the column aliased
            // count.
            sql = "Select Count(*)"
                    + " as count from rcalarmlog where 1=1";
        }
        else
        {
            String domainID = manager.getCurrentDomainID();
            StringBuffer strbuf = new StringBuffer("");
            Vector result = getHierarchy(domainID);
            if(result.size() != 0){
                for (int i = 0; i < result.size(); i++) {
                    String hierarchy = (String)result.elementAt(i);
                    strbuf.append("rcalarmlog.hierarchy = '");
                    strbuf.append(hierarchy);
                    strbuf.append("' or ");
                    strbuf.append("rcalarmlog.hierarchy like '");
                    strbuf.append(hierarchy+"-%'");
                    if(i!=result.size()-1){
                       strbuf.append(" or ");
                    }
                }
            }else{
                strbuf.append(" 1=1 ");
            }
             sql = "Select Count(*)"
                    + " as count from rcalarmlog where "
                    + strbuf;
        }
        ObjService condition = new ObjService("");
        condition.setValue("Condition", sql);
        ObjService result = SilentDBOperator.execute(condition, SilentDBOperator.DEFAULT_DB_MODULE, "execquery");
        if (result != null)
        {
            String errorCode = (String) result.getValue("ErrCode");
            if (errorCode.equals("0"))
            {
                // The count row sits two levels deep: the reply's first contained object, then
                // that object's first contained object.
                ObjService data = result.objectAt(0, 0).objectAt(0, 0);
                return data.getIntValue("count");
            }
            // Returns 0 for a reply with an error code and -1 when there was no reply at all, so
            // callers can tell the two apart.
            return 0;
        }
        return -1;
    }

    //获得域内所有设备(含子域)的hierarchy
    private Vector getHierarchy(String domainID){
        Vector result = new Vector();
        // Selects the hierarchy of each non-shortcut symbol linked to the domain through
        // domain2subnet. The raw reply from query(String) is unpacked below.
        ObjService record = SilentDBOperator.query("select b.hierarchy from domain2subnet a,rcsymbol b where a.symbolid=b.symbolid and b.isShortcut=0 and a.domainid=" + domainID);
        Vector records = null;
        try{
            // Any failure while unpacking, such as a null reply or a missing contained object,
            // returns the empty vector instead of propagating.
            records = record.objectAt(0, 0).getVectorAt(0);
        }catch(Exception e){
            return result;
        }
        if(records == null || records.size() == 0){
             return result;
        }
        // Collects the hierarchy strings in query order; both callers turn an empty result into
        // the 1=1 fallback.
        for(int i = 0;i < records.size();i++){
            ObjService obj = (ObjService)records.elementAt(i);
            result.add(obj.getStringValue("hierarchy"));
        }
        return result;
    }
}
