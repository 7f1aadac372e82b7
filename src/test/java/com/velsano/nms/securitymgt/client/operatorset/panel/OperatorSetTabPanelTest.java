package com.velsano.nms.securitymgt.client.operatorset.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResRemoteConnection;
import com.velsano.nms.resourcemodel.core.util.backend.boot.ResInitializationBackend;
import com.velsano.nms.resourcemodel.core.util.frontend.boot.ResInitializationFrontend;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.securitymgt.server.SecurityTestDb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.ServerSocket;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Adding an operator set as the add dialog does (its tab panel's save). */
class OperatorSetTabPanelTest {

	/** Closes the message boxes a refused input shows. */
	static Timer closer = new Timer(200, e -> {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				w.dispose();
			}
		}
	});

	@BeforeAll
	static void start() throws Exception {
		SecurityTestDb.start();
		ResourceManager.setVendor("default");
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		assertTrue(ResInitializationBackend.init("Instance_Server", port));
		assertTrue(ResInitializationFrontend.init("Instance_Server", "127.0.0.1", port));
		UserManagerCenter.getInstance().setUserInfo(
				ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("SEC_USER", "1"));
		closer.start();
	}

	@AfterAll
	static void stop() throws Exception {
		closer.stop();
		SecurityTestDb.exec("DELETE FROM SEC_OPERATOR_SET WHERE SEC_OPERATOR_SET_NAME LIKE 'ostest%'");
		ResInitializationBackend.stop();
		ResRemoteConnection.setRemote(null);
	}

	static JTextField firstField(Container c) {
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

	static OperatorSetTabPanel filled(String name) {
		OperatorSetTabPanel panel = new OperatorSetTabPanel();
		panel.setOperatorType("ADD");
		panel.buildUI(null, null, null);
		panel.loadData(null);
		firstField(panel).setText(name);
		return panel;
	}

	@Test
	void newOperatorSetIsNeitherDefaultNorPrivateAndAnEmptyNameIsRefused() throws Exception {
		assertTrue(filled("ostest set").save().getResult());
		String where = " FROM SEC_OPERATOR_SET WHERE SEC_OPERATOR_SET_NAME = 'ostest set'";
		assertEquals("0", SecurityTestDb.query("SELECT IS_DEFAULT" + where));
		assertEquals("0", SecurityTestDb.query("SELECT PRIVATE_FLAG" + where));

		assertFalse(filled("").save().getResult());
	}
}
