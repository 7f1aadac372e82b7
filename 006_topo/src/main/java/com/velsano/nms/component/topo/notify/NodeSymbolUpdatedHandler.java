/*
 * Passes the first record of a symbol-updated event to the shared symbol model, which applies the
 * change. Returns false only when the event carries no record.
 */
package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * 处理符号被修改的事件的Handler
 */
public class NodeSymbolUpdatedHandler implements NotifyEventHandler {

	public boolean handleNotifyEvent(NotifyEvent e) {
		ObjService content = (ObjService) e.getNotifyInfo();
		ObjService data = content.objectAt(0, 0);
		if (data != null) {
			TopoModel model = TopoController.getInstance().getModel();
			SymbolModel symbols = model.getSymbolModel();
			
			// The whole record goes through unparsed, so modifyNode decides which fields it uses.
			symbols.modifyNode(data);
			return true;
		}

		return false;
	}

}
