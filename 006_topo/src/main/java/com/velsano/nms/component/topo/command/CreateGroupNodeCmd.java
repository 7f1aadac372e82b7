package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.category.Category;
import com.velsano.nms.component.topo.category.CategoryManager;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Hashtable;

/**
 * Creates a subnet (a container symbol) from the values of the create-node wizard (a Hashtable): its rcsymbol row on the
 * map of parentid. It joins the model, so it shows on the open map, and the other clients are
 * told.
 */
public class CreateGroupNodeCmd extends Command {
	protected static final String[] SYMBOL_COLUMNS = { "symbolname", "symboldesc", "fieldname", "parentid",
			"hierarchy", "isShortcut", "isContainer", "layout", "background", "x", "y" };

	public Object execute(Object context, Object param) {
		if (!(param instanceof Hashtable)) {
			return ERROR;
		}
		Hashtable values = (Hashtable) param;
		ObjService symbol = TopoCommandSupport.row("rcsymbol", values, SYMBOL_COLUMNS);
		symbol.setValue("iRCNetNodeID", "0");
		ObjService stored = TopoCommandSupport.insert(symbol);
		boolean result = stored != null;
		if (result) {
			stored.setClsName("rcsymbol");
			// The symbol's kind (subnet or plain symbol) is the object type of its category.
			Category category = CategoryManager.getInstance().getCategory(stored.getStringValue("fieldname"));
			if (category != null) {
				stored.setValue("objecttype", String.valueOf(category.getType()));
			}
			NetworkNode node = new NetworkNode(stored);
			SymbolModel symbols = TopoController.getInstance().getModel().getSymbolModel();
			if (node.isSubnetNode()) {
				symbols.addGroupSymbol(node);
			} else {
				symbols.addNodeSymbol(node, true);
			}
			TopoCommandSupport.broadcast("topo", "symboladded", null, stored);
		} else {
			Poster.error(ResourceManager.getString("topo", "msg.ADD_NODE_FAILED"));
		}
		TopoCommandSupport.log("msg.ADD_NODE", String.valueOf(values.get("symbolname")), result);
		return new Boolean(result);
	}
}
