package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * Saves changed fields of a node symbol: the parameter is an "rcsymbol" ObjService with symbolid
 * and the fields to write. The row and the model symbol are updated and the other clients told.
 */
public class ModifySymbolNodeCmd extends Command {
	public Object execute(Object context, Object param) {
		if (!(param instanceof ObjService)) {
			return ERROR;
		}
		ObjService data = (ObjService) param;
		boolean result = TopoCommandSupport.update("rcsymbol", "symbolid", data);
		if (result) {
			TopoController.getInstance().getModel().getSymbolModel().modifyNode(data);
			ObjService symbol = data.clone();
			symbol.setClsName("rcsymbol");
			TopoCommandSupport.broadcast("topo", "symbolupdated", null, symbol);
		} else {
			Poster.error(ResourceManager.getString("topo", "msg.EXECUTE_FAILED"));
		}
		String name = data.getStringValue("symbolname");
		TopoCommandSupport.log("msg.MODIFY_NODE", name == null ? data.getStringValue("symbolid") : name, result);
		return new Boolean(result);
	}
}
