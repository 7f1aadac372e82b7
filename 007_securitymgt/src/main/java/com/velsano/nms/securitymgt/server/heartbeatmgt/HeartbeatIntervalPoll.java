/*
 * Tracks online clients, keyed by user name, IP address and host name, together with the time of
 * each client's last heartbeat, and logs out any client that stays silent for more than six
 * intervals. start reads the interval from the RES_SYS_PROPERTIES resource and schedules run on a
 * named timer at that period. Meanwhile, other threads add, refresh, remove and read entries in
 * the shared concurrent map. The single instance is created eagerly, and time stays 0 until start
 * runs.
 */
package com.velsano.nms.securitymgt.server.heartbeatmgt;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ResOperatorFactoryBackend;
import com.velsano.nms.securitymgt.common.log.NMSLogger;
import com.velsano.nms.securitymgt.server.log.util.NMSLoggerFactoryBackend;
import com.velsano.nms.securitymgt.server.util.SecurityToolUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * <strong> 检查心跳间隔，如超过6个心跳间隔没有更新，视为将此用户登出 </strong>
 */
public class HeartbeatIntervalPoll extends TimerTask {
    /**
     * 心跳用户键
     * 
     */
    private class KeyBean {
        /**
         * 用户名
         */
        String userName;

        /**
         * 用户IP地址
         */
        String ipAddress;

        /**
         * 用户主机名
         */
        String hostName;

        @Override
        public int hashCode() {
            // Hashes the same joined string that toString returns, so keys with equal fields, as
            // compared in equals, get equal hashes.
            return (userName + "#" + ipAddress + "#" + hostName).hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || (!(o instanceof KeyBean))) {
                return false;
            } else {
                KeyBean obj = (KeyBean) o;
                return userName.equals(obj.userName) && ipAddress.equals(obj.ipAddress)
                        && hostName.equals(obj.hostName);
            }
        }

        @Override
        public String toString() {
            return userName + "#" + ipAddress + "#" + hostName;
        }
    }

    /**
     * Maps each client key to its last heartbeat time in milliseconds from
     * System.currentTimeMillis.
     */
    private ConcurrentHashMap<KeyBean, Long> cache = new ConcurrentHashMap<KeyBean, Long>();

    private Timer timer;

    private long time;

    private String operationDesc = SecurityToolUtil.getErrorDesc("40050");

    private static HeartbeatIntervalPoll instance = new HeartbeatIntervalPoll();

    private HeartbeatIntervalPoll() {
    }

    /**
     * 饿汉单例模式
     * 
     * @return 唯一实例
     */
    public static HeartbeatIntervalPoll getInstance() {
        return instance;
    }

    /**
     * 此方法为心跳管理启动方法
     */
    public void start() {
        // For example, a stored value of 10000 gives a first check after 10 s and then one every
        // 10 s, and a client expires once it has been silent for more than 60 s.
        time = getIntervalTime();// 获取心跳时间间隔
        timer = new Timer("Timer-SecurityHeartBeatPoll");
        // A Timer rejects a task that has already been scheduled with IllegalStateException and a
        // non-positive period with IllegalArgumentException, so start works for one call with a
        // positive interval.
        timer.schedule(this, time, time);// 每隔一个时间间隔时间执行一次
    }

    @Override
    public void run() {
        NMSLogger nmsLogger = NMSLoggerFactoryBackend.getInstance().createNMSLogger();
        // ConcurrentHashMap iterators are weakly consistent, so clients added or removed during
        // the sweep do not break the loop.
        Iterator<Map.Entry<KeyBean, Long>> it = cache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<KeyBean, Long> entry = it.next();
            long value = entry.getValue();
            KeyBean key = entry.getKey();
            // Exceptions are swallowed for each entry, so a failure on one client does not stop
            // the sweep of the rest.
            try {
                // 判断上次更新时间是否大于6个心跳时间间隔，如果超过6个心跳间隔没有更新，则记录用户登出
                if (System.currentTimeMillis() - value > time * 6 && cache.remove(key, value)) {
                    // The entry is removed only if no heartbeat refreshed it meanwhile. If logging
                    // throws, the entry is put back and retried on the next run.
                    try {
                        nmsLogger.logLogout(key.userName, key.ipAddress,
                                key.hostName, operationDesc, true);
                    } catch (Exception logException) {
                        // putIfAbsent is used so that a heartbeat arriving after the removal keeps
                        // its newer time instead of being overwritten with the stale one.
                        cache.putIfAbsent(key, value);
                    }
                }
            } catch (Exception exception) {
            }

        }
    }

    public void removeOnlineClient(String userName, String ipAddress, String hostName) {
        KeyBean key = new KeyBean();
        key.userName = userName;
        key.ipAddress = ipAddress;
        key.hostName = hostName;
        cache.remove(key);
    }

    public void addOnlineClient(String userName, String ipAddress, String hostName) {
        KeyBean key = new KeyBean();
        key.userName = userName;
        key.ipAddress = ipAddress;
        key.hostName = hostName;
        // put overwrites any earlier time, so a repeated add simply restarts that client's
        // six-interval window.
        cache.put(key, System.currentTimeMillis());
    }

    public void updateOnlineClient(String userName, String ipAddress, String hostName) {
        // A heartbeat from a client that is not tracked registers it, since update and add do the
        // same thing.
        addOnlineClient(userName, ipAddress, hostName);
    }

    public Long getOnlineClient(String userName, String ipAddress, String hostName) {
        KeyBean key = new KeyBean();
        key.userName = userName;
        key.ipAddress = ipAddress;
        key.hostName = hostName;
        // Returns the last heartbeat time, or null when the client is not tracked.
        return cache.get(key);
    }

    /**
     * 此方法为获取心跳时间间隔
     * 
     * @return 心跳时间
     */
    private long getIntervalTime() {
        String restype = "RES_SYS_PROPERTIES";
        String resID = "Sec_Heartbeat_Time";
        ResOperator resOperator = ResOperatorFactoryBackend.getInstance().createResOperator();
        ResObject resobj = resOperator.getSingleResObject(restype, resID);
        // The VALUE property is parsed as milliseconds, and a non-numeric value throws
        // NumberFormatException out of start.
        long time = Long.parseLong(resobj.getProperty("VALUE"));
        return time;
    }
}
