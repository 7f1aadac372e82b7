/*
 * Closes the matching topology window when a port symbol is deleted. It listens on the message
 * queue for resource-model delete messages. When the deleted object is a main-view topology symbol
 * for a port, it closes the window labelled "topo:" plus that symbol's ID, if that window is open.
 */
package com.velsano.nms.component.topo.integration.listener;

import com.velsano.nms.activemq.consumer.listener.MessageDispatchListener;
import com.velsano.nms.activemq.message.RCMQMessage;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;

/**
 *<p>Title:PonViewListener.java</p>
 *<p>Description: 端口图标被删除时关闭对应的PON视图</p>
 */
public class PonViewListener implements MessageDispatchListener {
    public static final int TOPO_RES_NODE_ADD = 1;
    public static final int TOPO_RES_NODE_MODIFY = 2;
    public static final int TOPO_RES_NODE_DELETE = 3;

    /**
     * @param rcMQMessage
     * @see com.velsano.nms.activemq.consumer.listener.MessageDispatchListener#messageDispatchReceive(com.velsano.nms.activemq.message.RCMQMessage)
     */
    @Override
    public void messageDispatchReceive(RCMQMessage rcMQMessage) {
        String messageType = rcMQMessage.getMessageType();

        Object object = rcMQMessage.getSerializedObject();
        // Messages without a type or a payload are dropped. Any remaining payload is cast to
        // ResObject before the type is examined.
        if (messageType == null || object == null) {
            return;
        }
        ResObject resobj = (ResObject) object;
        // Only the plateform.resmodel.core.delete type is handled; the resource type and type-name
        // checks ignore case.
        if (messageType.equals("plateform.resmodel.core.delete")) {
            String restype = resobj.getResType();
            String resID = resobj.getResID();
            if (restype != null && restype.equalsIgnoreCase("TOPO_MAINVIEW_SYMBOL")) {
                String resTypeName = resobj.getProperty("REAL_RES_TYPE_NAME");
                if (resTypeName != null && resTypeName.equalsIgnoreCase("PORT")) {
                    // For example, a port symbol with resID 42 maps to window "topo:42".
                    // isFrameOpened is checked first, so closeWindow is called only for an open
                    // frame.
                    String label = "topo:" + resID;
                    WindowManager windowManager = WindowManager.getInstance();
                    if (windowManager.isFrameOpened(label)) {
                        windowManager.closeWindow(label);
                    }
                }

            }
        }
    }
}
