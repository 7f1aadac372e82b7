package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * Creates a link: the parameter is an "rclink" ObjService (parentid, src, dest, linktype, label,
 * ...). The row is stored, the link joins the model and the other clients are told.
 */
public class CreateLinkCmd extends Command {
	public Object execute(Object context, Object param) {
		if (!(param instanceof ObjService)) {
			return ERROR;
		}
		ObjService data = ((ObjService) param).clone();
		data.setClsName("rclink");
		ObjService stored = TopoCommandSupport.insert(data);
		boolean result = stored != null;
		if (result) {
			stored.setClsName("rclink");
			TopoController.getInstance().getModel().getSymbolModel().addLinkSymbol(new NetworkLink(stored), true);
			TopoCommandSupport.broadcast("topo", "linkadded", null, stored);
		} else {
			Poster.error(ResourceManager.getString("topo", "msg.EXECUTE_FAILED"));
		}
		TopoCommandSupport.log("msg.ADD_LINK", data.getStringValue("label"), result);
		return new Boolean(result);
	}
}
