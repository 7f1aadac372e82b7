/*
 * Sets the alarm filter status of a node, chassis or card entity from a notification. The
 * top-level "category" value, compared without regard to case, picks the entity type and which id
 * field to read from the first child object. ALARM_FILTER_STATUS is then applied to the matching
 * entity, and true is returned only when that entity was found.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

public class FilterStatusChangedHandler implements NotifyEventHandler {

    public boolean handleNotifyEvent(NotifyEvent e) {
        ObjService content = (ObjService) e.getNotifyInfo();

        ObjService data = content.objectAt(0, 0);
        if (data != null) {
            // entity types: 1 node, 2 chassis, 3 card
            int entityType = 1;
            String entityID = "";

            // An unrecognised category keeps type 1 and the empty id, so the code still runs a
            // node lookup with that id instead of returning early.
            String category = content.getStringValue("category");

            if (category.equalsIgnoreCase("node")) {
                entityType = 1;
                entityID = data.getStringValue("iRCNetNodeID");
            }
            else if (category.equalsIgnoreCase("chassis")) {
                entityType = 2;
                entityID = data.getStringValue("CHASSIS_ID");
            }
            else if (category.equalsIgnoreCase("card")) {
                entityType = 3;
                entityID = data.getStringValue("CARD_ID");
            }

            TopoModel model = TopoController.getInstance().getModel();
            EntityModel entityModel = model.getEntityModel();
            EntityObject entity = entityModel.getEntity(entityType, entityID);
            if (entity != null) {
                // The status is read as an int and passed through without any range check.
                int status = data.getIntValue("ALARM_FILTER_STATUS");
                entity.setAlarmFilterStatus(status);
                return true;
            }
        }

        return false;
    }
}
