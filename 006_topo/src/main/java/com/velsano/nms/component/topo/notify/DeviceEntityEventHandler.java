/*
 * Keeps device (network element) entities in the entity model in step with add, delete and
 * property-change notifications, choosing the action from the payload's "operation" value without
 * regard to case. Each action reads only the first child object, keyed by IRCNETNODEID, and
 * changes only the entity model. Unlike the card handler, nothing here depends on a settings flag.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

public class DeviceEntityEventHandler implements NotifyEventHandler {

    public boolean handleNotifyEvent(NotifyEvent e) {
        ObjService message = (ObjService) e.getNotifyInfo();

        String operation = message.getStringValue("operation");
        if (operation.equalsIgnoreCase("add")) {
            return handleEntityAddedEvent(message);
        }
        else if (operation.equalsIgnoreCase("delete")) {
            return handleEntityRemovedEvent(message);
        }
        else if (operation.equalsIgnoreCase("propertychanged")) {
            return handleEntityChangedEvent(message);
        }

        // Unknown operations are acknowledged as handled.
        return true;
    }

    protected boolean handleEntityAddedEvent(ObjService message) {
        ObjService device = message.objectAt(0, 0);
        if (device != null) {
            EntityModel model = TopoController.getInstance().getModel().getEntityModel();

            // The whole child object is handed to the DeviceEntity constructor; no symbol is
            // created for the new device here.
            DeviceEntity entity = new DeviceEntity(device);
            model.addEntity(entity);

            return true;
        }

        return false;
    }

    protected boolean handleEntityRemovedEvent(ObjService message) {
        ObjService device = message.objectAt(0, 0);
        if (device != null) {
            EntityModel model = TopoController.getInstance().getModel().getEntityModel();

            // Only the first child object is removed, even if the message carries several.
            String deviceID = device.getStringValue("IRCNETNODEID");
            // 1 is the node entity type
            return model.removeEntity(EntityObject.DEVICE_ENTITY, deviceID);
        }

        return false;
    }

    protected boolean handleEntityChangedEvent(ObjService message) {
        ObjService device = message.objectAt(0, 0);
        if (device != null) {
            String deviceID = device.getStringValue("IRCNETNODEID");

            EntityModel model = TopoController.getInstance().getModel().getEntityModel();

            // Type code 1 together with the IRCNETNODEID key selects the device entity to update,
            // and the model's result is returned unchanged.
            return model.updateEntity(1, deviceID, device);
        }

        return false;
    }

}
