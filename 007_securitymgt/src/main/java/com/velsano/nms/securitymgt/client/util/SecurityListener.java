package com.velsano.nms.securitymgt.client.util;

import java.util.EventListener;

/**
 *
 * FileName: SecurityListener.java
 * Note: 安全用户状态改变事件监听器
 */
public interface SecurityListener extends EventListener {
    /**
     * 状态改变
     * @param evt
     */
    public void onSecurityStatusChanged(SecurityEvent evt);
}
