package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * Saves changed fields of a link: the parameter is an "rclink" ObjService with linkid and the
 * fields to write. The row and the model link are updated and the other clients told.
 */
public class ModifySingleLinkCmd extends Command {
	public Object execute(Object context, Object param) {
		if (!(param instanceof ObjService)) {
			return ERROR;
		}
		ObjService data = (ObjService) param;
		boolean result = TopoCommandSupport.update("rclink", "linkid", data);
		if (result) {
			TopoController.getInstance().getModel().getSymbolModel().modifyLink(data);
			TopoCommandSupport.broadcast("topo", "linkupdated", null, data);
		} else {
			Poster.error(ResourceManager.getString("topo", "msg.EXECUTE_FAILED"));
		}
		TopoCommandSupport.log("msg.MODIFY_LINK", data.getStringValue("linkid"), result);
		return new Boolean(result);
	}
}
