/*
 * Keeps chassis entities in the entity model in step with add, delete and property-change
 * notifications, choosing the action from the payload's "operation" value without regard to case.
 * Each action reads only the first child object of the message, keyed by CHASSIS_ID, and changes
 * the entity model alone, not the symbol model. Unknown operations are reported as handled.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.ChassisEntity;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

public class ChassisEntityEventHandler implements NotifyEventHandler {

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

        // Any operation other than add, delete or propertychanged counts as handled without any
        // change.
        return true;
    }

    protected boolean handleEntityAddedEvent(ObjService message) {
        ObjService chassis = message.objectAt(0, 0);
        if (chassis != null) {
            EntityModel model = TopoController.getInstance().getModel()
                    .getEntityModel();

            ChassisEntity entity = new ChassisEntity(chassis);
            model.addEntity(entity);
            return true;
        }

        return false;
    }

    protected boolean handleEntityRemovedEvent(ObjService message) {
        // Unlike card deletes, only one chassis is removed per message, even if the message holds
        // more child objects.
        ObjService chassis = message.objectAt(0, 0);
        if (chassis != null) {
            EntityModel entities = TopoController.getInstance().getModel()
                    .getEntityModel();

            String chassisID = chassis.getStringValue("CHASSIS_ID");
            // 2 is the chassis entity type
            return entities.removeEntity(EntityObject.CHASSIS_ENTITY, chassisID);
        }

        return false;
    }

    protected boolean handleEntityChangedEvent(ObjService message) {
        ObjService chassis = message.objectAt(0, 0);

        if (chassis != null) {
            String chassisID = chassis.getStringValue("CHASSIS_ID");

            EntityModel model = TopoController.getInstance().getModel()
                    .getEntityModel();

            // Type code 2 is the chassis type that the removal path names with CHASSIS_ENTITY, and
            // the model's update result is passed back unchanged.
            return model.updateEntity(2, chassisID, chassis);
        }

        return false;
    }

}
