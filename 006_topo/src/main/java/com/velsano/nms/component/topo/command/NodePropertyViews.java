/*
 * Turns a symbol id or link id into its model object and opens a property view owned by the
 * caller's window. For symbols the view class is chosen by the symbol's kind. Both methods return
 * ERROR when the parameter is not a single String id or when the model has nothing with that id.
 * Otherwise they return SUCCESSFUL once the view is visible. The type value goes to the view
 * unchanged.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.view.CardSymbolPropertyView;
import com.velsano.nms.component.topo.view.ChassisSymbolPropertyView;
import com.velsano.nms.component.topo.view.DeviceSymbolPropertyView;
import com.velsano.nms.component.topo.view.GroupSymbolPropertyView;
import com.velsano.nms.component.topo.view.LinkPropertyView;
import com.velsano.nms.component.topo.view.NodeSymbolPropertyView;
import com.velsano.nms.component.topo.view.SymbolPropertyView;
import com.velsano.nms.component.topo.view.VirtualOltSymbolPropertyView;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * Opens the property view that fits a symbol: view type 3 edits, 5 only shows.
 */
class NodePropertyViews {

	static Boolean show(Object context, Object param, int type) {
		// TopoCommandSupport.single reduces the parameter first. The result must then be a String
		// id.
		param = TopoCommandSupport.single(param);
		if (!(param instanceof String)) {
			return Command.ERROR;
		}
		SymbolModel symbols = TopoController.getInstance().getModel().getSymbolModel();
		NetworkNode node = symbols.getNodeSymbol((String) param);
		if (node == null) {
			// An id not found among the node symbols is tried as a group symbol.
			node = symbols.getGroupSymbol((String) param);
		}
		if (node == null) {
			return Command.ERROR;
		}
		Window owner = TopoCommandSupport.owner(context);
		// Any owner that is not a Dialog is cast to Frame, so the owner must be one or the other.
		// A null owner takes the Frame branch.
		boolean dialog = owner instanceof Dialog;
		SymbolPropertyView view;
		// The order of the tests matters. A device with IS_VIRTUAL_DEVICE equal to 1 must be
		// tested before the plain device case, which would otherwise catch it. A symbol that
		// matches no test gets the generic node view.
		if (node.isSubnetNode()) {
			view = dialog ? new GroupSymbolPropertyView((Dialog) owner, type, node)
					: new GroupSymbolPropertyView((Frame) owner, type, node);
		} else if (node.isDeviceNode() && node.getEntityObject() != null
				&& node.getEntityObject().getIntProperty("IS_VIRTUAL_DEVICE") == 1) {
			view = dialog ? new VirtualOltSymbolPropertyView((Dialog) owner, type, node)
					: new VirtualOltSymbolPropertyView((Frame) owner, type, node);
		} else if (node.isDeviceNode()) {
			view = dialog ? new DeviceSymbolPropertyView((Dialog) owner, type, node)
					: new DeviceSymbolPropertyView((Frame) owner, type, node);
		} else if (node.isChassisNode()) {
			view = dialog ? new ChassisSymbolPropertyView((Dialog) owner, type, node)
					: new ChassisSymbolPropertyView((Frame) owner, type, node);
		} else if (node.isCardNode()) {
			view = dialog ? new CardSymbolPropertyView((Dialog) owner, type, node)
					: new CardSymbolPropertyView((Frame) owner, type, node);
		} else {
			view = dialog ? new NodeSymbolPropertyView((Dialog) owner, type, node)
					: new NodeSymbolPropertyView((Frame) owner, type, node);
		}
		view.setVisible(true);
		return Command.SUCCESSFUL;
	}

	static Boolean showLink(Object context, Object param, int type) {
		param = TopoCommandSupport.single(param);
		if (!(param instanceof String)) {
			return Command.ERROR;
		}
		NetworkLink link = TopoController.getInstance().getModel().getSymbolModel().getLinkSymbol((String) param);
		if (link == null) {
			return Command.ERROR;
		}
		Window owner = TopoCommandSupport.owner(context);
		LinkPropertyView view = owner instanceof Dialog ? new LinkPropertyView((Dialog) owner, type, link)
				: new LinkPropertyView((Frame) owner, type, link);
		view.setVisible(true);
		return Command.SUCCESSFUL;
	}
}
