package com.velsano.nms.component.topo.command;

/**
 * Opens the properties of a node symbol for editing; the parameter is the symbol id.
 */
public class ShowModifyNodeViewCmd extends Command {
	public Object execute(Object context, Object param) {
		return NodePropertyViews.show(context, param, 3);
	}
}
