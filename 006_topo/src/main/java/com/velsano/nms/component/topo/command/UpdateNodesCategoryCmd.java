package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * Gives every symbol of a device a new category: the parameter is an "rcsymbol" ObjService with
 * iRCNetNodeID and fieldname. The rows and the model symbols change and the other clients are
 * told.
 */
public class UpdateNodesCategoryCmd extends Command {
	public Object execute(Object context, Object param) {
		if (!(param instanceof ObjService)) {
			return ERROR;
		}
		ObjService data = (ObjService) param;
		String entityID = data.getStringValue("iRCNetNodeID");
		String category = data.getStringValue("fieldname");
		ObjService row = new ObjService("rcsymbol");
		row.setValue("iRCNetNodeID", entityID);
		row.setValue("fieldname", category);
		boolean result = TopoCommandSupport.update("rcsymbol", "iRCNetNodeID", row);
		if (result) {
			TopoController.getInstance().getModel().getSymbolModel().updateNodeCategory(entityID, category);
			TopoCommandSupport.broadcast("topo", "nodecategorychanged", null, row);
		} else {
			Poster.error(ResourceManager.getString("topo", "msg.EXECUTE_FAILED"));
		}
		return new Boolean(result);
	}
}
