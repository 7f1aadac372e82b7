/*
 * Sets the admin flag on a card entity from the first record of a notify event, looking the card
 * up by CARD_ID in the shared entity model. Returns true only when that card exists.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.CardEntity;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * The handler that handles the event which a entity's admin state
 * changed.
 * 
 *
 */
public class NodeAdminStatusChangedHandler implements NotifyEventHandler {

	public boolean handleNotifyEvent(NotifyEvent e) {
		ObjService content = (ObjService)e.getNotifyInfo();
		
		ObjService data = content.objectAt(0, 0);
		if (data != null) {
			String entityID = data.getStringValue("CARD_ID");
			int adminStaus = data.getIntValue("ADMIN_STATUS");
			if (entityID != null) {
				TopoModel model = TopoController.getInstance().getModel();
				EntityModel entityModel = model.getEntityModel();
				// The cast relies on getEntity returning a CardEntity for the card type.
				CardEntity entity = (CardEntity) entityModel.getEntity(EntityObject.CARD_ENTITY, entityID);
				if (entity != null) {
					// Only the value 1 sets the flag; 0 or any other number clears it.
					entity.setAdminStatus(adminStaus == 1);
					return true;
				}
			}
		}
		return false; 
	}

}
