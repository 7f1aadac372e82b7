/*
 * Keeps open topology windows in step with resource-model messages about custom views. A delete
 * message closes the view's window, and a modify message retitles it with the new name. Windows
 * are looked up by a label built from "topo:", the resource type and the resource ID. The lookup
 * succeeds only if the frame was registered under exactly that label.
 */
package com.velsano.nms.component.topo.integration.custom.listener;

import com.velsano.nms.activemq.consumer.listener.MessageDispatchListener;
import com.velsano.nms.activemq.message.RCMQMessage;
import com.velsano.nms.component.topo.integration.custom.view.TopoViewFrame;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;

/**
 * 嗅探创建的自定义视图，以便第一时间看到视图名称的变化
 */
public class TopoCustomViewListener implements MessageDispatchListener {

    @Override
    public void messageDispatchReceive(RCMQMessage message) {
        String messageType = message.getMessageType();
        Object object = message.getSerializedObject();
        if (messageType != null && object != null) {
            // Every non-null payload is cast to ResObject, and a payload of any other class throws
            // ClassCastException here.
            ResObject cusviewResObject = (ResObject) object;
            // Messages about any other resource type fall through and are ignored, as are message
            // types other than delete and modify.
            if (cusviewResObject.getResType().equals("TOPO_CUSTOM_VIEW")) {
                if (messageType.equals("plateform.resmodel.core.delete")) {
                    String viewResType = cusviewResObject.getResType();
                    String viewResID = cusviewResObject.getResID();
                    // For example, type "TOPO_CUSTOM_VIEW" with ID "12" gives the label
                    // "topo:TOPO_CUSTOM_VIEW12".
                    String label = "topo:" + viewResType + viewResID;

                    WindowManager windowManager = WindowManager.getInstance();
                    // The window is closed only when one is open under the label, so a deleted
                    // view that was never opened needs no work.
                    if (windowManager.isFrameOpened(label)) {
                        windowManager.closeWindow(label);
                    }
                } else if (messageType.equals("plateform.resmodel.core.modify")) {
                    String viewResType = cusviewResObject.getResType();
                    String viewResID = cusviewResObject.getResID();
                    String label = "topo:" + viewResType + viewResID;
                    if (WindowManager.getInstance().isFrameOpened(label)) {
                        MDIFrame frame = WindowManager.getInstance().getFrameByLabel(label);
                        // A frame of another class registered under the same label is left
                        // untouched.
                        if (frame instanceof TopoViewFrame) {
                            TopoViewFrame cusViewFrame = (TopoViewFrame) frame;
                            String viewName = cusviewResObject.getName();
                            // The type here is always TOPO_CUSTOM_VIEW, so the new title takes the
                            // custom-view prefix.
                            cusViewFrame.updateFrameTitle(viewName, viewResType);
                        }
                    }
                }
            }
        }
    }
}
