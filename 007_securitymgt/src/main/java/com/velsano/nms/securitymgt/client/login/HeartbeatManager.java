/*
 * Sends a heartbeat message to the server on a fixed schedule from one lazily created TimerTask.
 * The first getInstance call builds the instance. Its constructor reads the interval in
 * milliseconds from the VALUE of the RES_SYS_PROPERTIES object Sec_Heartbeat_Time and schedules
 * itself on a named Timer. Later calls only return the task that is already running.
 */
package com.velsano.nms.securitymgt.client.login;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.util.ClientSendMessageUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description：心跳管理器，发送心跳给服务端。
 */
public class HeartbeatManager extends TimerTask {
    private static HeartbeatManager instance = null;

    private Timer timer = null;

    private HeartbeatManager() {
        start();
    }

    /**
     * Synchronized so two concurrent first calls cannot build two instances; a TimerTask can be
     * scheduled only once, so a second instance would be needed for a second schedule.
     */
    public static synchronized HeartbeatManager getInstance() {
        if (instance == null) {
            instance = new HeartbeatManager();
        }

        return instance;
    }

    @Override
	public void run() {
        // 发送心跳
        ClientSendMessageUtil.sendHeartbeatMessage();
    }

    private void start() {
        String restype = "RES_SYS_PROPERTIES";
        String resID = "Sec_Heartbeat_Time";
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
        ResObject resobj = resOperator.getSingleResObject(restype, resID);
        //取得心跳间隔时间
        int time = Integer.parseInt(resobj.getProperty("VALUE"));

        timer = new Timer("resmodel_heartbeatmanager_sendheartbeat_timer");
        // The same value is used as first delay and period, e.g. VALUE "30000" gives a first beat
        // after 30 s and then one every 30 s; zero or a negative value makes schedule throw, and a
        // non-numeric value already fails in parseInt.
        timer.schedule(this, time, time);
    }
}
