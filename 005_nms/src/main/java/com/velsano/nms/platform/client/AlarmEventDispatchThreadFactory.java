/*
 * Creates alarm event dispatch threads named with a fixed prefix plus a counter that starts at 1
 * and rises per thread.
 */
package com.velsano.nms.platform.client;

import java.util.concurrent.ThreadFactory;

/**
 * @ClassName: AlarmEventDispatchThreadFactory
 * @description: 告警事件分发专用线程工厂
 */
public class AlarmEventDispatchThreadFactory implements ThreadFactory {

    private int threadIndex = 1;
    
    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "faultm_alarm_event_dispatch_pool_thread-" + threadIndex++);
    }

}
