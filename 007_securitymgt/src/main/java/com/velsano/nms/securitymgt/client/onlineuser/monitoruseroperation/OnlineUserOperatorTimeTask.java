/*
 * Periodically refreshes an OnlineUserOperatorPanel on a background timer, using a poll interval
 * read from the system-properties resource. start reads the interval and schedules this task, and
 * each run reloads the panel's data.
 */
package com.velsano.nms.securitymgt.client.onlineuser.monitoruseroperation;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 动态刷新在线用户操作
 * <p>
 */
public class OnlineUserOperatorTimeTask extends TimerTask
{
    
    private Timer timer;
    
    private OnlineUserOperatorPanel panel;
    
    /**
     * 构造函数
     * 
     * @param panel 需要定时刷新的面板
     *            -
     */
    public OnlineUserOperatorTimeTask(OnlineUserOperatorPanel panel)
    {
        this.panel = panel;
    }
    
    /**
     * 实现线程的刷新操作
     * 
     */
    @Override
    public void run()
    {
        panel.refreshData();
    }
    
    /**
     * 启动刷新线程
     */
    public void start()
    {
        long time = getIntervalTime();
        // A daemon timer does not keep the JVM alive. A TimerTask can be scheduled only once, so a
        // second call to start throws IllegalStateException.
        timer = new Timer(true);
        timer.schedule(this, time, time);
    }
    
    /**
     * 获取刷新的时间间隔
     * 
     * @return 返回刷新时间间隔 -
     */
    private long getIntervalTime()
    {
        // 从系统属性资源中读取轮询时间
        String restype = "RES_SYS_PROPERTIES";
        String resID = "Sec_OnlineuserOperation_PollTime";
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
                .createResOperator();
        ResObject resobj = resOperator.getSingleResObject(restype, resID);
        // VALUE is used as milliseconds for both the first delay and the period. A non-numeric
        // value throws NumberFormatException, and a value of zero or less makes schedule throw.
        long time = Long.parseLong(resobj.getProperty("VALUE"));
        return time;
    }
    
}
