/*
 * Moves a symbol under a new parent. First its rcsymbol row gets the new parentid and hierarchy.
 * Then every other symbol whose hierarchy starts with the old value gets the new prefix. Only when
 * every write succeeds does the client model change and a nodeparentchanged message go out. A
 * failed write stops the remaining writes and shows an error, but writes already made are kept.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * Moves a symbol under another parent: the parameter carries symbolid, parentid, hierarchy (the
 * new one) and oldhierarchy. The symbols below a moved subnet get their hierarchy rewritten too.
 */
public class ChangeSingleNodeParentCmd extends Command {
	public Object execute(Object context, Object param) {
		if (!(param instanceof ObjService)) {
			return ERROR;
		}
		ObjService data = (ObjService) param;
		String symbolid = data.getStringValue("symbolid");
		String parentid = data.getStringValue("parentid");
		String hierarchy = data.getStringValue("hierarchy");
		String oldHierarchy = data.getStringValue("oldhierarchy");

		ObjService row = new ObjService("rcsymbol");
		row.setValue("symbolid", symbolid);
		row.setValue("parentid", parentid);
		row.setValue("hierarchy", hierarchy);
		boolean result = TopoCommandSupport.update("rcsymbol", "symbolid", row);
		// Descendants are rewritten only when the old hierarchy is given, is not empty and differs
		// from the new one. Otherwise only the moved symbol's row changes.
		if (result && oldHierarchy != null && !oldHierarchy.equals("") && !oldHierarchy.equals(hierarchy)) {
			result = moveDescendants(symbolid, oldHierarchy, hierarchy);
		}
		if (result) {
			TopoController.getInstance().getModel().getSymbolModel().changeNodeParent(symbolid, parentid, hierarchy);
			ObjService message = row.clone();
			// The broadcast is the written row plus oldhierarchy, so receivers get both the old
			// and the new value.
			message.setValue("oldhierarchy", oldHierarchy);
			TopoCommandSupport.broadcast("topo", "nodeparentchanged", null, message);
		} else {
			Poster.error(ResourceManager.getString("topo", "msg.EXECUTE_FAILED"));
		}
		return new Boolean(result);
	}

	/**
	 * Rewrites the hierarchy prefix of every symbol whose hierarchy starts with the old one.
	 */
	protected boolean moveDescendants(String symbolid, String oldHierarchy, String hierarchy) {
		ObjService condition = new ObjService("rcsymbol");
		ObjService tables = new ObjService("Tables");
		tables.setValue("rcsymbol", "");
		condition.addContainedObject(tables);
		// All symbols except the moved one are read, and the prefix test is done in Java, not in
		// the query.
		condition.setValue("Condition", "symbolid<>" + symbolid);
		ObjService rows = SilentDBOperator.query(condition);
		if (rows == null) {
			return false;
		}
		int size = rows.getIntValue("ResultSize");
		for (int i = 0; i < size; i++) {
			ObjService symbol = rows.objectAt(0, i);
			String current = symbol.getStringValue("hierarchy");
			if (current != null && current.startsWith(oldHierarchy)) {
				ObjService moved = new ObjService("rcsymbol");
				moved.setValue("symbolid", symbol.getStringValue("symbolid"));
				// For example, with old "1.5" and new "2.7", a current "1.5.9" becomes "2.7" +
				// ".9" = "2.7.9".
				moved.setValue("hierarchy", hierarchy + current.substring(oldHierarchy.length()));
				if (!TopoCommandSupport.update("rcsymbol", "symbolid", moved)) {
					return false;
				}
			}
		}
		return true;
	}
}
