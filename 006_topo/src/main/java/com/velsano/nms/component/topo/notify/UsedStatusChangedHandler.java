/*
 * Refreshes a card entity with the record of a use-state event, keyed by CARD_ID. Only events
 * whose category is card are handled, and the record is read from the CARD list rather than by
 * index.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * 单板的使用类型改变的通知事件的Handler
 */
public class UsedStatusChangedHandler implements NotifyEventHandler {

	public boolean handleNotifyEvent(NotifyEvent e) {
		ObjService content = (ObjService)e.getNotifyInfo();
		String type = content.getStringValue("category");
		if(type.equalsIgnoreCase("card")) {
			ObjService data = content.objectAt("CARD", 0);
			if (data != null) {
				TopoModel model = TopoController.getInstance().getModel();
				EntityModel entities = model.getEntityModel();
				
				String cardid = data.getStringValue("CARD_ID");
				// The whole record goes to updateEntity with type code 3, and true is returned
				// whatever that call does.
				entities.updateEntity(3, cardid, data);
				return true;
			}
		}
		return false;
	}
}
