/*
 * Creates user groups through UserGroupTabbedPanel the way the create-group dialog does, then
 * checks the stored type and private flag. The client is started as administrator. stop() deletes
 * every group named ugtest%, so the fixed names can be saved again on the next run. The second
 * test drives BasicInfoPanel.refreshUI with group ids 1 and 7 to see whether the name field is
 * enabled.
 */
package com.velsano.nms.securitymgt.client.usergroup.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.securitymgt.client.ClientTestSupport;
import com.velsano.nms.securitymgt.server.SecurityTestDb;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Creating a user group as the create-group dialog does (its tabbed panel's save). */
class UserGroupTabbedPanelTest {

	@BeforeAll
	static void start() throws Exception {
		ClientTestSupport.startAsAdministrator();
	}

	@AfterAll
	static void stop() throws Exception {
		SecurityTestDb.exec("DELETE FROM SEC_USERGROUP WHERE SEC_USERGROUP_NAME LIKE 'ugtest%'");
		ClientTestSupport.stop();
	}

	static UserGroupTabbedPanel filled(String name) {
		UserGroupTabbedPanel panel = new UserGroupTabbedPanel(true);
		panel.buildUI(null, null, null);
		ClientTestSupport.firstField(panel).setText(name);
		return panel;
	}

	@Test
	void newGroupIsAGeneralGroupAndAnEmptyNameIsRefused() throws Exception {
		assertTrue(filled("ugtest operators").save().getResult());
		// A new group is stored with SEC_USERGROUP_TYPE 1 and IS_USER_PRIVATE 0.
		assertEquals("1", SecurityTestDb.query("SELECT SEC_USERGROUP_TYPE FROM SEC_USERGROUP WHERE SEC_USERGROUP_NAME = 'ugtest operators'"));
		assertEquals("0", SecurityTestDb.query("SELECT IS_USER_PRIVATE FROM SEC_USERGROUP WHERE SEC_USERGROUP_NAME = 'ugtest operators'"));

		// An empty name makes save() report failure.
		assertFalse(filled("").save().getResult());
	}

	/** The context rule (SEC_USERGROUP_ID!=1)&&(SEC_USERGROUP_ID!=2): a new group has no id and is named freely. */
	@Test
	void nameIsEditableForANewGroupButNotForTheBuiltInOnes() throws Exception {
		assertTrue(ClientTestSupport.firstField(filled("ugtest new")).isEnabled());
		BasicInfoPanel basic = new BasicInfoPanel(false);
		ResObject group = new ResObject("SEC_USERGROUP");
		group.setProperty("SEC_USERGROUP_ID", "1");
		// For id 1 the name field is disabled.
		basic.refreshUI(group);
		assertFalse(ClientTestSupport.firstField(basic).isEnabled());
		// The same object is reused with id 7, so the field's enabled state is worked out again on
		// each refreshUI.
		group.setProperty("SEC_USERGROUP_ID", "7");
		basic.refreshUI(group);
		assertTrue(ClientTestSupport.firstField(basic).isEnabled());
	}
}
