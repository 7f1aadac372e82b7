/*
 * Receives dispatched MQ messages and, for the resource-model delete event, closes the MDI frames
 * linked to the deleted resource through MDIFrameController. Messages without a type or payload
 * are ignored, as are all other types. The payload is cast to ResObject before the type is
 * compared.
 */
package com.velsano.nms.component.topo.integration.listener;

import com.velsano.nms.activemq.consumer.listener.MessageDispatchListener;
import com.velsano.nms.activemq.message.RCMQMessage;
import com.velsano.nms.component.topo.integration.closemdiframe.MDIFrameController;
import com.velsano.nms.resourcemodel.core.data.ResObject;

public class TopoResModelListener implements MessageDispatchListener {
    /**
     * 添加节点
     */
    public static final int TOPO_RES_NODE_ADD = 1;

    /**
     * 修改节点
     */
    public static final int TOPO_RES_NODE_MODIFY = 2;

    /**
     * 删除节点
     */
    public static final int TOPO_RES_NODE_DELETE = 3;

    @Override
    public void messageDispatchReceive(RCMQMessage rcMQMessage) {

        String messageType = rcMQMessage.getMessageType();
        Object object = rcMQMessage.getSerializedObject();
        if (messageType != null && object != null) {
            ResObject resobj = null;
            resobj = (ResObject) object;

            // The type is matched exactly and case-sensitively, unlike the IP listener's
            // equalsIgnoreCase check.
            if (messageType.equals("plateform.resmodel.core.delete")) {
                // 关闭此设备相关的页面
                MDIFrameController.getInstance().colseFrame(resobj);

            }
        }
    }
}
