/*
 * Opens an EventView for the first selected node of a TopoView. The view mode comes from the
 * entity type, and the entity's properties are passed in with an isshortcut flag. Returns false
 * when the context is not a TopoView or the node has no entity.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.common.EventView;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.component.topo.view.TopoView;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * 类功能：
 * 查看告警信息
 */
public class ViewNodeEventCmd extends Command {
    public ViewNodeEventCmd() {
    }

    public Object execute(Object context, Object param) {
        if (context instanceof TopoView) {
            Selection selection = ((TopoView) context).getSelection();
            NetworkNode node = selection.getNodeAt(0);
            EntityObject entity = node.getEntityObject();
            if (entity != null) {
                //根据实体类型选择事件查看模式
                int deviceType = 2;
                if(entity.getEntityType() == EntityObject.CARD_ENTITY)
                	deviceType = 1;
                else if(entity.getEntityType() == EntityObject.CHASSIS_ENTITY)
                	deviceType = 3;
                
                Window activatedWindow = MainFrame.getInstance().getActivatedWindow();
                EventView viewer = null;
                
                // The viewer is parented to the active window; any window that is not a Dialog is
                // cast to Frame.
                if(activatedWindow instanceof Dialog)
                	viewer = new EventView((Dialog)activatedWindow, deviceType);
                else
                	viewer = new EventView((Frame)activatedWindow, deviceType);
                ObjService deviceInfo = entity.getProperties();
                
                //标记节点是否为快捷方式
                deviceInfo.setValue("isshortcut", node.isShortcut() ? "1" : "0");
                
                viewer.setDeviceInfo(deviceInfo);
                viewer.setVisible(true);
                return new Boolean(true);
            }
        }
        return new Boolean(false);
    }
}
