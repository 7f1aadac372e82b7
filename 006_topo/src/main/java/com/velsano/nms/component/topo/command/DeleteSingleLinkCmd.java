package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;

import java.awt.Window;

/**
 * Deletes a link (the parameter is its id) from the database and the model and tells the other
 * clients. Asks first, unless it runs for DeleteMutipleNodeCmd, which has asked already.
 */
public class DeleteSingleLinkCmd extends Command {
	public Object execute(Object context, Object param) {
		param = TopoCommandSupport.single(param);
		if (!(param instanceof String)) {
			return ERROR;
		}
		String linkid = (String) param;
		SymbolModel symbols = TopoController.getInstance().getModel().getSymbolModel();
		NetworkLink link = symbols.getLinkSymbol(linkid);
		if (link == null) {
			return ERROR;
		}
		if (!(context instanceof DeleteMutipleNodeCmd)) {
			Window owner = TopoCommandSupport.owner(context);
			if (Poster.confirm(owner, ResourceManager.getString("topo", "msg.DEL_LINK_CONFIRM")) != Poster.YES_OPTION) {
				return CANCELED;
			}
		}
		boolean result = TopoCommandSupport.remove("rclink", "linkid=" + linkid);
		if (result) {
			symbols.removeLinkSymbol(linkid);
			TopoCommandSupport.broadcast("topo", "linkremoved", null, link.getProperties());
		} else {
			Poster.error(ResourceManager.getString("topo", "msg.EXECUTE_FAILED"));
		}
		TopoCommandSupport.log("msg.DEL_LINK", link.getProperty("label") == null ? linkid : link.getProperty("label"), result);
		return new Boolean(result);
	}
}
