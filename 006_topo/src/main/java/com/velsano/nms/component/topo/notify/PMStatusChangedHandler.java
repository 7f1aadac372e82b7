/*
 * Sets the performance-monitoring flag on a device or card entity from a monitor-status event.
 * Only events of type monitorstatuschanged are handled. The category decides whether the id comes
 * from IRCNETNODEID for a device or from RS_URL for a card, and the entity is looked up in the
 * shared entity model. Returns false for other types, other categories or unknown ids.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.CardEntity;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * 性能监视状态改变时的事件处理
 * 
 * @see CardEntity#setPMCollectingStatus(boolean)
 * @see DeviceEntity#setPMCollectingStatus(boolean)
 */
public class PMStatusChangedHandler implements NotifyEventHandler {

	public boolean handleNotifyEvent(NotifyEvent e) {
		ObjService content = (ObjService) e.getNotifyInfo();
		String type = content.getStringValue("type");
		if (type.equalsIgnoreCase("monitorstatuschanged")) {
			ObjService data = content.objectAt(0, 0);
			if (data != null) {
				TopoModel model = TopoController.getInstance().getModel();
				EntityModel entityModel = model.getEntityModel();

				// An IS_PM_RUNNING value of 1 turns the flag on; any other value turns it off.
				int pmStatus = data.getIntValue("IS_PM_RUNNING");
				String rstype = content.getStringValue("category");

				if (rstype.equalsIgnoreCase("ne")) {
					String entityID = data.getStringValue("IRCNETNODEID");
					DeviceEntity entity = (DeviceEntity) entityModel.getEntity(EntityObject.DEVICE_ENTITY,
							entityID);
					if (entity != null) {
						entity.setPMCollectingStatus(pmStatus == 1);
						return true;
					}
				} else if (rstype.equalsIgnoreCase("card")) {
					// Cards are keyed here by RS_URL, not by CARD_ID.
					String entityID = data.getStringValue("RS_URL");
					CardEntity entity = (CardEntity) entityModel.getEntity(EntityObject.CARD_ENTITY,
							entityID);
					if (entity != null) {
						entity.setPMCollectingStatus(pmStatus == 1);
						return true;
					}
				}
			}
		}

		return false;
	}

}
