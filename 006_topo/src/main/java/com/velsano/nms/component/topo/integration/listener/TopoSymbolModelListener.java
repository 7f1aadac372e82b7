/*
 * Registers as an MQ dispatch listener for symbol messages; messageDispatchReceive has an empty
 * body, so each message it receives is accepted with no effect.
 */
package com.velsano.nms.component.topo.integration.listener;

import com.velsano.nms.activemq.consumer.listener.MessageDispatchListener;
import com.velsano.nms.activemq.message.RCMQMessage;

public class TopoSymbolModelListener implements MessageDispatchListener {
    /**
     * 添加节点
     */
    public static final int TOPO_SYMBOL_NODE_ADD = 1;

    /**
     * 修改节点
     */
    public static final int TOPO_SYMBOL_NODE_MODIFY = 2;

    /**
     * 删除节点
     */
    public static final int TOPO_SYMBOL_NODE_DELETE = 3;

    @Override
    public void messageDispatchReceive(RCMQMessage rcMQMessage) {
    }
}
