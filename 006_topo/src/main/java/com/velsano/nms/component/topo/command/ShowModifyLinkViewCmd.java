package com.velsano.nms.component.topo.command;

/**
 * Opens the properties of a link for editing; the parameter is the link id.
 */
public class ShowModifyLinkViewCmd extends Command {
	public Object execute(Object context, Object param) {
		return NodePropertyViews.showLink(context, param, 3);
	}
}
