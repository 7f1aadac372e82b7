package com.velsano.nms.resourcemodel.core.util.backend.boot;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.core.data.operator.IResRemoteOperator;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ResRemoteOperatorImpl;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Exports the server's resource-model backend over RMI: a registry on the port holds it under the
 * name (the client asks for "Instance_Server" on 9362). Unless java.rmi.server.hostname is set,
 * clients are told to come back on 127.0.0.1. Each port exported is kept until stop(), so a second
 * port (the outer one) does not leave the first to the garbage collector.
 */
public class ResInitializationBackend {

	private static final List<Remote> exported = new ArrayList<Remote>();

	public static synchronized boolean init(String name, int port) {
		try {
			if (System.getProperty("java.rmi.server.hostname") == null) {
				System.setProperty("java.rmi.server.hostname", "127.0.0.1");
			}
			ResRemoteOperatorImpl backend = new ResRemoteOperatorImpl();
			IResRemoteOperator stub = (IResRemoteOperator) UnicastRemoteObject.exportObject(backend,
					port);
			exported.add(backend);
			Registry registry = LocateRegistry.createRegistry(port);
			exported.add(registry);
			registry.rebind(name, stub);
			LogFactory.getLogger("resmodel").info("resource-model backend " + name + " on " + port);
			return true;
		} catch (Exception e) {
			LogFactory.getLogger("resmodel").error(e);
			stop();
			return false;
		}
	}

	public static synchronized void stop() {
		for (Remote object : exported) {
			try {
				UnicastRemoteObject.unexportObject(object, true);
			} catch (NoSuchObjectException e) {
				// already gone
			}
		}
		exported.clear();
	}
}
