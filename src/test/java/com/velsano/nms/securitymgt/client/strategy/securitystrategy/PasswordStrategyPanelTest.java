/*
 * Edits row 1 of SEC_PWD_STRATEGY through the panel's property sheet and compares onOK's result
 * with the stored value. setup starts the test database, the component backend and the shared
 * closer for message boxes. stop() sets the minimum length back to 6, the value the first test
 * expects to find on its next run. Both tests share that row, so a refused save must leave the
 * last saved value in place.
 */
package com.velsano.nms.securitymgt.client.strategy.securitystrategy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.resourcemodel.component.ComponentBackend;
import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.ResSheetPanel;
import com.velsano.nms.securitymgt.client.ClientTestSupport;
import com.velsano.nms.securitymgt.server.SecurityTestDb;

import java.awt.Component;
import java.awt.Container;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The password strategy tab of the security strategy dialog: checks, then saves what changed. */
class PasswordStrategyPanelTest {

	@BeforeAll
	static void start() throws Exception {
		SecurityTestDb.start();
		ComponentBackend.start();
		ClientTestSupport.closer.start();
	}

	@AfterAll
	static void stop() throws Exception {
		ClientTestSupport.stop();
		SecurityTestDb.exec("UPDATE SEC_PWD_STRATEGY SET USER_PWD_MINILENGTH = 6 WHERE ID = 1");
	}

	/**
	 * Depth-first, returning the first ResSheetPanel in component order, or null when none exists.
	 */
	static ResSheetPanel sheet(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof ResSheetPanel) {
				return (ResSheetPanel) child;
			}
			if (child instanceof Container && sheet((Container) child) != null) {
				return sheet((Container) child);
			}
		}
		return null;
	}

	@Test
	void changedMinimumIsSavedAndAMinimumAboveTheMaximumIsRefused() throws Exception {
		PasswordStrategyPanel panel = new PasswordStrategyPanel();
		// A new panel must show the stored minimum of 6 before anything is edited.
		assertEquals("6", sheet(panel).getPropertyValue("USER_PWD_MINILENGTH"));

		sheet(panel).setPropertyValue("10", "USER_PWD_MINILENGTH");
		assertTrue(panel.onOK());
		assertEquals("10", SecurityTestDb.query("SELECT USER_PWD_MINILENGTH FROM SEC_PWD_STRATEGY WHERE ID = 1"));

		// A minimum of 40 is refused; onOK returns false and the row keeps the 10 saved just
		// before.
		sheet(panel).setPropertyValue("40", "USER_PWD_MINILENGTH");
		assertFalse(panel.onOK());
		assertEquals("10", SecurityTestDb.query("SELECT USER_PWD_MINILENGTH FROM SEC_PWD_STRATEGY WHERE ID = 1"));
	}

	@Test
	void blankMaximumIsRefusedWithoutException() throws Exception {
		// Read before editing, so the test can show that the refused save left the maximum
		// unchanged.
		String max = SecurityTestDb.query("SELECT PWD_MAXLENGTH FROM SEC_PWD_STRATEGY WHERE ID = 1");
		PasswordStrategyPanel panel = new PasswordStrategyPanel();
		// An empty maximum must make onOK return false rather than throw.
		sheet(panel).setPropertyValue("", "PWD_MAXLENGTH");
		assertFalse(panel.onOK());
		assertEquals(max, SecurityTestDb.query("SELECT PWD_MAXLENGTH FROM SEC_PWD_STRATEGY WHERE ID = 1"));
	}
}
