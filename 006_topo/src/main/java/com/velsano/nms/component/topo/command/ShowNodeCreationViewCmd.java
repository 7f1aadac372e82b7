package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.view.CreateNodeView;
import com.velsano.nms.component.topo.view.TopoBrowser;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;

/**
 * Opens the create-node wizard (a device) for the map shown by the TopoBrowser context; the new node goes
 * into that map, where its popup menu was opened.
 */
public class ShowNodeCreationViewCmd extends Command {
	public Object execute(Object context, Object param) {
		if (!(context instanceof TopoBrowser)) {
			return ERROR;
		}
		TopoBrowser browser = (TopoBrowser) context;
		NetworkNode parent = browser.getSymbolData();
		Window owner = TopoCommandSupport.owner(browser);
		// the wizard has a page sequence for a device, a subnet or a symbol only; the action adds a device
		CreateNodeView view = owner instanceof Dialog
				? new CreateNodeView((Dialog) owner, parent, CreateNodeView.CREATE_DEVICE)
				: new CreateNodeView((Frame) owner, parent, CreateNodeView.CREATE_DEVICE);
		Point position = browser.getTopoScene().getLastPopupPosition();
		if (position != null) {
			view.setPosition(position);
		}
		view.setVisible(true);
		return SUCCESSFUL;
	}
}
