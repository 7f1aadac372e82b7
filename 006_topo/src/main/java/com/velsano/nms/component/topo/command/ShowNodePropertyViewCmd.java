package com.velsano.nms.component.topo.command;

/**
 * Shows the properties of a node symbol, read only; the parameter is the symbol id.
 */
public class ShowNodePropertyViewCmd extends Command {
	public Object execute(Object context, Object param) {
		return NodePropertyViews.show(context, param, 5);
	}
}
