/*
 * Builds a fixed seven-entry text snapshot of a ThreadPoolExecutor's state for monitoring; the
 * class holds only this static helper and cannot be instantiated.
 */
package com.velsano.nms.platform.cnet.jmx.utils;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * JVM监控工具类。
 * 
 */
public class JMXUtils {
    private JMXUtils(){
        //cannot instantiated.
    }
    
    /**
     * 返回一堆基本信息。
     * @param tpExe 线程池。
     * @return 信息串列表。
     */
    public static String[] getThreadPoolInfo(ThreadPoolExecutor tpExe){
        String[] poolInfo = new String[7];
        // With a null pool only index 0 is filled, so entries 1 to 6 stay null and callers must
        // allow for them.
        if ( tpExe == null ) {
            poolInfo[0]="Uninitiated";
        }else {
            if (tpExe.isShutdown()) {
                poolInfo[0]="Shutdown";
            } else {
                poolInfo[0]="Running";
            }
            poolInfo[1]="CorePoolSize: " + tpExe.getCorePoolSize();
            poolInfo[2]="PoolSize: " + tpExe.getPoolSize();
            poolInfo[3]="ActiveCount: " + tpExe.getActiveCount();
            poolInfo[4]="TaskCount: " + tpExe.getTaskCount();
            poolInfo[5]="CompletedTaskCount: " + tpExe.getCompletedTaskCount();
            poolInfo[6]="QueueLength: " + tpExe.getQueue().size();
        }
        return poolInfo;
    }
}
