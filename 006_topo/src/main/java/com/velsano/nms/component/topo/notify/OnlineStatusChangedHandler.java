/*
 * Updates the online flag of a node, chassis or card entity from a ping-state event. The event's
 * category picks the entity type code and the id field. The entity is then looked up in the shared
 * entity model, and its isPingOK value sets the flag. Card events are skipped when card loading is
 * off in the topo settings.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * The event handler for the online status changed event.
 * 
 *
 */
public class OnlineStatusChangedHandler implements NotifyEventHandler {

	public boolean handleNotifyEvent(NotifyEvent e) {
		ObjService content = (ObjService)e.getNotifyInfo();
		
		ObjService data = content.objectAt(0, 0);
		if (data != null) {
			// With these defaults, an unrecognised category still reaches the lookup with type 1
			// and an empty id.
			int entityType = 1;
			String entityID = "";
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
				TopoSettings settings = TopoController.getInstance().getSettings();
				// Returning true reports the skipped card event as handled, so the proxy logs it
				// as a success.
				if (settings.getBooleanValue("model.loadcard") == false)
					return true;
				
				entityType = 3;
				entityID = data.getStringValue("CARD_ID");
			}
			
			TopoModel model = TopoController.getInstance().getModel();
			EntityModel entityModel = model.getEntityModel();
			EntityObject entity = entityModel.getEntity(entityType, entityID);
			if (entity != null) {
				String isOnline = data.getStringValue("isPingOK");
				// Only the exact string "0" marks the entity offline; "1" or any other value marks
				// it online.
				if (isOnline.equals("0"))		//0离线，1在线。
					entity.setOnlineStatus(false);
				else
					entity.setOnlineStatus(true);
				return true;
			}
		}
		
		return false; 
	}

}
