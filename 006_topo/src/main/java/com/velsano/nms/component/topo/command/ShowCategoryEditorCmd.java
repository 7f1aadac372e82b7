/*
 * Opens a category editor owned by the context's window. A Vector parameter whose first element
 * reads "link" in any case opens the link editor. Any other value opens the node editor.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.category.LinkCategoryEditor;
import com.velsano.nms.component.topo.category.NodeCategoryEditor;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Vector;

/**
 * Opens the node or the link category editor; the parameter is a Vector whose first element is
 * "node" or "link".
 */
public class ShowCategoryEditorCmd extends Command {
	public Object execute(Object context, Object param) {
		// The node editor stays the choice when the parameter is missing, is not a Vector or is an
		// empty Vector.
		String kind = "node";
		if (param instanceof Vector && ((Vector) param).size() > 0) {
			kind = ((Vector) param).elementAt(0).toString();
		}
		Window owner = TopoCommandSupport.owner(context);
		if (kind.equalsIgnoreCase("link")) {
			LinkCategoryEditor editor = owner instanceof Dialog ? new LinkCategoryEditor((Dialog) owner)
					: new LinkCategoryEditor((Frame) owner);
			editor.setVisible(true);
		} else {
			NodeCategoryEditor editor = owner instanceof Dialog ? new NodeCategoryEditor((Dialog) owner)
					: new NodeCategoryEditor((Frame) owner);
			editor.setVisible(true);
		}
		return SUCCESSFUL;
	}
}
