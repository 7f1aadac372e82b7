package com.velsano.nms.resourcemodel.core.util.frontend.boot;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.core.data.operator.IResRemoteOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResRemoteConnection;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Connects the client's resource model to the server's backend: the RMI registry at ip:port holds
 * it under the given name.
 */
public class ResInitializationFrontend {

	/**
	 * True when the backend was reached; the operators of ResOperatorFactoryFrontend then use it.
	 */
	public static boolean init(String name, String ip, int port) {
		try {
			Registry registry = LocateRegistry.getRegistry(ip, port);
			IResRemoteOperator remote = (IResRemoteOperator) registry.lookup(name);
			ResRemoteConnection.setRemote(remote);
			ResModelController.reset();
			return true;
		} catch (Exception e) {
			LogFactory.getLogger("resmodel").error("resource-model server " + ip + ":" + port + "/"
					+ name + ": " + e);
			return false;
		}
	}
}
