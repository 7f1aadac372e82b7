package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.view.CreateNodeView;
import com.velsano.nms.component.topo.view.TopoBrowser;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;

/**
 * Opens the create-node wizard for the map shown by the TopoBrowser context; the new node goes
 * into that map, where its popup menu was opened.
 */
public class ShowNodeCreationViewCmd extends Command {
	public Object execute(Object context, Object param) {
		if (!(context instanceof TopoBrowser)) {
			return ERROR;
		}
		TopoBrowser browser = (TopoBrowser) context;
		String parentID = browser.getSymbolData().getSymbolID();
		Window owner = TopoCommandSupport.owner(browser);
		CreateNodeView view = owner instanceof Dialog ? new CreateNodeView((Dialog) owner, parentID)
				: new CreateNodeView((Frame) owner, parentID);
		Point position = browser.getTopoScene().getLastPopupPosition();
		if (position != null) {
			view.setPosition(position);
		}
		view.setVisible(true);
		return SUCCESSFUL;
	}
}
