/*
 * Updates the loop test status of a card entity from a notification whose "category" is "card",
 * compared without regard to case. Other categories return false before any lookup is made. The
 * LOOP_STATUS string is reduced to two states: exactly "0" sets status 0, and any other value sets
 * 1.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.CardEntity;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

public class LoopStatusChangedHandler implements NotifyEventHandler {

    public boolean handleNotifyEvent(NotifyEvent e) {
        ObjService content = (ObjService) e.getNotifyInfo();

        ObjService data = content.objectAt(0, 0);
        if (data != null) {
            int entityType = -1;
            String entityID = "";

            String category = content.getStringValue("category");

            if (category.equalsIgnoreCase("card")) {
                // 3 is the card entity type
                entityType = 3;
                entityID = data.getStringValue("CARD_ID");
            }

            // -1 means no supported category matched, so the entity lookup is skipped.
            if (entityType == -1) {
                return false;
            }

            TopoModel model = TopoController.getInstance().getModel();
            EntityModel entityModel = model.getEntityModel();
            CardEntity entity = (CardEntity) entityModel
                    .getEntity(entityType, entityID);
            if (entity != null) {
                String loop = data.getStringValue("LOOP_STATUS");
                // The match is on the exact string. For example, "0" gives 0, while "1", "2" or "
                // 0" with a leading space all give 1.
                if (loop.equals("0")) {
                    entity.setLoopTestStatus(0);
                }
                else {
                    entity.setLoopTestStatus(1);
                }
                return true;
            }
        }

        return false;
    }
}
