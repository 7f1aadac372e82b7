/*
 * Saves operator sets through OperatorSetTabPanel the way the add dialog does, then reads the
 * stored flags back from SEC_OPERATOR_SET. The client is started as administrator. stop() deletes
 * every set named ostest% before stopping, so the fixed name can be saved again on the next run.
 */
package com.velsano.nms.securitymgt.client.operatorset.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.securitymgt.client.ClientTestSupport;
import com.velsano.nms.securitymgt.server.SecurityTestDb;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Adding an operator set as the add dialog does (its tab panel's save). */
class OperatorSetTabPanelTest {

	@BeforeAll
	static void start() throws Exception {
		ClientTestSupport.startAsAdministrator();
	}

	@AfterAll
	static void stop() throws Exception {
		SecurityTestDb.exec("DELETE FROM SEC_OPERATOR_SET WHERE SEC_OPERATOR_SET_NAME LIKE 'ostest%'");
		ClientTestSupport.stop();
	}

	/**
	 * The operator type is set to ADD before buildUI and loadData(null), so the panel has no
	 * existing set loaded. The name goes into its first text field.
	 */
	static OperatorSetTabPanel filled(String name) {
		OperatorSetTabPanel panel = new OperatorSetTabPanel();
		panel.setOperatorType("ADD");
		panel.buildUI(null, null, null);
		panel.loadData(null);
		ClientTestSupport.firstField(panel).setText(name);
		return panel;
	}

	@Test
	void newOperatorSetIsNeitherDefaultNorPrivateAndAnEmptyNameIsRefused() throws Exception {
		assertTrue(filled("ostest set").save().getResult());
		String where = " FROM SEC_OPERATOR_SET WHERE SEC_OPERATOR_SET_NAME = 'ostest set'";
		assertEquals("0", SecurityTestDb.query("SELECT IS_DEFAULT" + where));
		assertEquals("0", SecurityTestDb.query("SELECT PRIVATE_FLAG" + where));

		// An empty name makes save() report failure.
		assertFalse(filled("").save().getResult());
	}
}
