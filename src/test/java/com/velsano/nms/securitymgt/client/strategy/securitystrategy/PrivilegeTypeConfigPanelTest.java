/*
 * Reads and writes Sec_PrivilegeType in RES_SYS_PROPERTIES through the panel's combo box, with the
 * resource model served by ComponentBackend. The test checks index 0 for the stored '0', then
 * selects index 1 and calls onOK. It then checks both the row and a newly built panel. stop()
 * stops the backend, clears the remote connection and sets the property back to '0', so the first
 * assertion holds on the next run.
 */
package com.velsano.nms.securitymgt.client.strategy.securitystrategy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velsano.nms.resourcemodel.component.ComponentBackend;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResRemoteConnection;
import com.velsano.nms.resourcemodel.core.util.backend.boot.ResInitializationBackend;
import com.velsano.nms.securitymgt.server.SecurityTestDb;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The privilege-type setting as the client shows it: the resource model reached over the server's backend. */
class PrivilegeTypeConfigPanelTest {

	@BeforeAll
	static void start() throws Exception {
		SecurityTestDb.start();
		ComponentBackend.start();
	}

	@AfterAll
	static void stop() throws Exception {
		ResInitializationBackend.stop();
		ResRemoteConnection.setRemote(null);
		SecurityTestDb.exec("UPDATE RES_SYS_PROPERTIES SET VALUE = '0' WHERE PROPERTY_NAME = 'Sec_PrivilegeType'");
	}

	/**
	 * Depth-first, returning the first JComboBox in component order, or null when none exists.
	 */
	static JComboBox<?> combo(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JComboBox) {
				return (JComboBox<?>) child;
			}
			if (child instanceof Container && combo((Container) child) != null) {
				return combo((Container) child);
			}
		}
		return null;
	}

	@Test
	void panelShowsAndSavesThePrivilegeType() throws Exception {
		PrivilegeTypeConfigPanel panel = new PrivilegeTypeConfigPanel();
		assertEquals(0, combo(panel).getSelectedIndex());

		combo(panel).setSelectedIndex(1);
		panel.onOK();
		assertEquals("1", SecurityTestDb.query("SELECT VALUE FROM RES_SYS_PROPERTIES WHERE PROPERTY_NAME = 'Sec_PrivilegeType'"));
		// A new panel reads the saved value again, so index 1 shows that the change reached
		// storage and not only the first panel.
		assertEquals(1, combo(new PrivilegeTypeConfigPanel()).getSelectedIndex());
	}
}
