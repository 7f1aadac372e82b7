/*
 * Callback that SecurityListener.message invokes on every registered implementation.
 */
package com.velsano.nms.securitymgt.client.buffer;

/**
 * 《描述》: 节点更新监听
 */

public interface SecurityResUpdateInterface {
    public void update();
}
