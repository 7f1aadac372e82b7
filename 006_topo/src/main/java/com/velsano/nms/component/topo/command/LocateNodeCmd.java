package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.component.topo.view.SingleTopoBrowserFrame;
import com.velsano.nms.component.topo.view.TopoBrowserFrame;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;

/**
 * Shows a symbol on the map of its parent: opens that map (or brings it to the front) and
 * selects the symbol there. The parameter is the symbol id.
 */
public class LocateNodeCmd extends Command {
	public Object execute(Object context, Object param) {
		param = TopoCommandSupport.single(param);
		if (!(param instanceof String)) {
			return ERROR;
		}
		String symbolid = (String) param;
		NetworkNode node = TopoController.getInstance().getModel().getSymbolModel().getNodeSymbol(symbolid);
		if (node == null) {
			return ERROR;
		}
		String parentid = node.getParentID();
		TopoUtilities.openTopoBrowser(parentid);
		WindowManager windows = WindowManager.getInstance();
		MDIFrame frame = windows.getFrameByLabel(SingleTopoBrowserFrame.FRAME_LABEL);
		if (frame instanceof SingleTopoBrowserFrame) {
			((SingleTopoBrowserFrame) frame).locateNode(symbolid);
			return SUCCESSFUL;
		}
		frame = windows.getFrameByLabel(TopoUtilities.getTopoMapFrameLabel(parentid));
		if (frame instanceof TopoBrowserFrame) {
			return new Boolean(((TopoBrowserFrame) frame).getTopoBrowser().locateNode(symbolid));
		}
		return ERROR;
	}
}
