package com.velsano.nms.securitymgt.client;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ComponentBackend;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResRemoteConnection;
import com.velsano.nms.resourcemodel.core.util.backend.boot.ResInitializationBackend;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.securitymgt.server.SecurityTestDb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * Test support for the security screens: the client's resource model on a backend of its own
 * (a free port), the administrator as the current user, and the message boxes a refused input
 * shows closed as they come.
 */
public class ClientTestSupport {
	public static Timer closer = new Timer(200, e -> {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				w.dispose();
			}
		}
	});

	public static void startAsAdministrator() throws Exception {
		SecurityTestDb.start();
		ResourceManager.setVendor("default");
		ComponentBackend.start();
		UserManagerCenter.getInstance().setUserInfo(
				ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("SEC_USER", "1"));
		closer.start();
	}

	public static void stop() {
		closer.stop();
		ResInitializationBackend.stop();
		ResRemoteConnection.setRemote(null);
	}

	public static JTextField firstField(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextField) {
				return (JTextField) child;
			}
			if (child instanceof Container && firstField((Container) child) != null) {
				return firstField((Container) child);
			}
		}
		return null;
	}
}
