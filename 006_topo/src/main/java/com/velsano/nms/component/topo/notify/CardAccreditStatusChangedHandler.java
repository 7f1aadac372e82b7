/*
 * Updates the accredit status of one card entity, reading CARD_ID and ACCREDIT_STATUS from the
 * first child object of the event payload. It returns true when the card was found and updated,
 * and false when the child object, the id or the entity is missing.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.model.CardEntity;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

public class CardAccreditStatusChangedHandler implements NotifyEventHandler {

    public boolean handleNotifyEvent(NotifyEvent e) {
        TopoSettings settings = TopoController.getInstance().getSettings();
        // When card loading is off, the event is acknowledged as handled without touching the
        // model.
        if (! settings.getBooleanValue("model.loadcard")) {
            return true;
        }

        ObjService content = (ObjService) e.getNotifyInfo();

        ObjService data = content.objectAt(0, 0);
        if (data != null) {
            String entityID = data.getStringValue("CARD_ID");
            int accreditStaus = data.getIntValue("ACCREDIT_STATUS");

            if (entityID != null) {
                TopoModel model = TopoController.getInstance().getModel();
                EntityModel entityModel = model.getEntityModel();

                // 3 is the card entity type
                CardEntity entity = (CardEntity) entityModel.getEntity(EntityObject.CARD_ENTITY, entityID);
                // A missing card means the status change belongs to an entity this client does not
                // hold, so it falls through to return false.
                if (entity != null) {
                    entity.setAccreditStatus(accreditStaus);
                    return true;
                }
            }
        }

        return false;
    }
}
