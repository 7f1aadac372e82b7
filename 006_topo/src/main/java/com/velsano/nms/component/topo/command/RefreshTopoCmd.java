package com.velsano.nms.component.topo.command;

import com.velsano.nms.component.topo.TopoController;

/**
 * Reloads the topology: closes the maps, drops the model and reads it again from the database.
 */
public class RefreshTopoCmd extends Command {
	public Object execute(Object context, Object param) {
		TopoController controller = TopoController.getInstance();
		controller.refreshNetworkTopo();
		controller.initNetworkTopo();
		return new Boolean(controller.isTopoCreated());
	}
}
