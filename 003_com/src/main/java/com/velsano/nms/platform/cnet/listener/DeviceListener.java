package com.velsano.nms.platform.cnet.listener;

import com.velsano.nms.platform.cnet.msg.DeviceEvent;

import java.util.EventListener;

/**
 * 设备模块监听器。
 * 
 */
public interface DeviceListener extends EventListener {
    /**
     * 对设备事件的处理。
     * @param event 设备事件。
     */
    public void deviceChanged(DeviceEvent event);
}
