package com.velsano.nms.component.topo.command;

/**
 * Shows the properties of a link, read only; the parameter is the link id.
 */
public class ShowLinkPropertyViewCmd extends Command {
	public Object execute(Object context, Object param) {
		return NodePropertyViews.showLink(context, param, 5);
	}
}
