/*
 * After a node sync, passes a node's new category to the shared symbol model. The first record
 * supplies the entity id under iRCNetNodeID and the category under fieldname. Returns false only
 * when the event has no record.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * CNET系统在同步网元后云图类型同步通知
 * 
 *
 */
public class SyncNodeCategoryHandler implements NotifyEventHandler {

	public boolean handleNotifyEvent(NotifyEvent e) {
		ObjService content = (ObjService) e.getNotifyInfo();

		ObjService data = content.objectAt(0, 0);
		if (data != null) {
			TopoModel model = TopoController.getInstance().getModel();
			SymbolModel symbols = model.getSymbolModel();

			String category = data.getStringValue("fieldname");
			String entityid = data.getStringValue("iRCNetNodeID");
			
			// Nothing is checked after this call, so true is returned even when no symbol matches
			// the id.
			symbols.updateNodeCategory(entityid, category);
			return true;
		}

		return false;
	}

}
