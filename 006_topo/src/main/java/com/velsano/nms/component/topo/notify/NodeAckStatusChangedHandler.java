/*
 * Copies an acknowledge status from a notify event onto the matching entity in the topology model.
 * The first record's class name picks the id field and a numeric type code. The entity found by
 * that pair in the shared entity model then gets the record's ACK_STATUS value. Returns true only
 * when such an entity was found and updated.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * The handler that handles the event which a entity's acknowledge state
 * changed.
 * 
 */
public class NodeAckStatusChangedHandler implements NotifyEventHandler {

	public boolean handleNotifyEvent(NotifyEvent e) {
		ObjService content = (ObjService)e.getNotifyInfo();
		
		ObjService data = content.objectAt(0, 0);
		if (data != null) {
			String objClsName = data.getClsName();
			String entityID = null;
			int entityType = 0;
			
			int status = 0;
			
			// Class names match case-insensitively. Any other class leaves entityID null, so the
			// method skips the lookup and returns false.
			if (objClsName.equalsIgnoreCase("rcnetnode")) {
				entityID = data.getStringValue("IRCNETNODEID");
				status = data.getIntValue("ACK_STATUS");
				entityType = 1;
			}
			else if (objClsName.equalsIgnoreCase("chassis")) {
				entityID = data.getStringValue("CHASSIS_ID");
				status = data.getIntValue("ACK_STATUS");
				entityType = 2;
			}
			else if (objClsName.equalsIgnoreCase("card")) {
				entityID = data.getStringValue("CARD_ID");
				status = data.getIntValue("ACK_STATUS");
				entityType = 3;
			}
			
			if (entityID != null) {
				TopoModel model = TopoController.getInstance().getModel();
				EntityModel entityModel = model.getEntityModel();
				EntityObject entity = entityModel.getEntity(entityType, entityID);
				if (entity != null) {
					entity.setAckStatus(status);
					return true;
				}
			}
		}

        return false; 
	}

}
