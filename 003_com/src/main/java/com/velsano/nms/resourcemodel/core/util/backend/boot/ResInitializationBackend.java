package com.velsano.nms.resourcemodel.core.util.backend.boot;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.core.data.operator.IResRemoteOperator;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ResRemoteOperatorImpl;

import java.rmi.NoSuchObjectException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

/**
 * Exports the server's resource-model backend over RMI: a registry on the port holds it under the
 * name (the client asks for "Instance_Server" on 9362). Unless java.rmi.server.hostname is set,
 * clients are told to come back on 127.0.0.1.
 */
public class ResInitializationBackend {

	private static Registry registry;

	private static ResRemoteOperatorImpl backend;

	public static synchronized boolean init(String name, int port) {
		try {
			if (System.getProperty("java.rmi.server.hostname") == null) {
				System.setProperty("java.rmi.server.hostname", "127.0.0.1");
			}
			backend = new ResRemoteOperatorImpl();
			IResRemoteOperator stub = (IResRemoteOperator) UnicastRemoteObject.exportObject(backend,
					port);
			registry = LocateRegistry.createRegistry(port);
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
		try {
			if (backend != null) {
				UnicastRemoteObject.unexportObject(backend, true);
			}
			if (registry != null) {
				UnicastRemoteObject.unexportObject(registry, true);
			}
		} catch (NoSuchObjectException e) {
			// already gone
		}
		backend = null;
		registry = null;
	}
}
