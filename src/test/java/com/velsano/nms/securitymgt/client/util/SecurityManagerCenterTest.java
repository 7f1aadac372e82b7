/*
 * Checks the client's permission answers from SecurityManagerCenter against rows written straight
 * into the security tables. The one-time setup creates a user, a group and a function operator set
 * holding two functions, puts the user in the group and grants the set to the group. Each test
 * then calls loginAs, which makes that user current and reloads SecurityBuffer, so answers reflect
 * database rows only as of the last reload. The tests share the static IDs, and user "1" (the
 * administrator, as the logger test reads it back) serves as the account whose checks pass where
 * the test user's fail.
 */
package com.velsano.nms.securitymgt.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.component.alarm.util.AlarmSecurityManager;
import com.velsano.nms.resourcemodel.component.ComponentBackend;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResRemoteConnection;
import com.velsano.nms.resourcemodel.core.util.backend.boot.ResInitializationBackend;
import com.velsano.nms.securitymgt.client.buffer.storage.SecurityBuffer;
import com.velsano.nms.securitymgt.server.SecurityTestDb;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The client's permission checks after a login: the current user set as the login dialog sets it,
 * the security buffer loaded, and the functions answered by the operator set of the user's group.
 */
class SecurityManagerCenterTest {

	/**
	 * Database IDs read back as strings in start; every test and stop use them, so they are valid
	 * only after start has run.
	 */
	static String user, group, set;

	@BeforeAll
	static void start() throws Exception {
		// Opens the database pool and switches to the backend resource operator factory; every
		// exec and query below needs the pool.
		SecurityTestDb.start();
		ComponentBackend.start();

		// createUser first deletes any user of that name, so a user left by an aborted run does
		// not collide with the new insert.
		SecurityTestDb.createUser("vftest", "Vf#test2026");
		user = SecurityTestDb.query("SELECT SEC_USER_ID FROM SEC_USER WHERE USER_NAME = 'vftest'");
		// exec returns no generated key, so each new ID is read back by its unique test name;
		// query gives the first column of the first row, or null when nothing matches.
		SecurityTestDb.exec("INSERT INTO SEC_USERGROUP (SEC_USERGROUP_NAME, SEC_USERGROUP_TYPE) VALUES ('vftest group', 1)");
		group = SecurityTestDb.query("SELECT SEC_USERGROUP_ID FROM SEC_USERGROUP WHERE SEC_USERGROUP_NAME = 'vftest group'");
		SecurityTestDb.exec("INSERT INTO SEC_OPERATOR_SET (SEC_OPERATOR_SET_NAME, SEC_OPERATOR_SET_TYPE) VALUES ('vftest set', 1)");
		set = SecurityTestDb.query("SELECT SEC_OPERATOR_SET_ID FROM SEC_OPERATOR_SET WHERE SEC_OPERATOR_SET_NAME = 'vftest set'");
		// Without this membership row the group's grants would not reach the user at all.
		SecurityTestDb.exec("INSERT INTO SEC_USER_BELONGTO_USERGROUP VALUES (?, ?)", user, group);
		// Both placeholders are bound to the same set ID, giving one row per function.
		SecurityTestDb.exec("INSERT INTO SEC_OPERATOR_SET_TO_FUN VALUES (?, '0201'), (?, '0419')", set, set);
		// This grant of the set to the group on SEC_ALLOBJ_SET is what lets validateFunction with
		// a null resource answer true for the set's two functions below.
		SecurityTestDb.exec("INSERT INTO SEC_USERGROUP_RES_FUN_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, RES_TYPE_NAME, CATEGORY, SEC_OPERATOR_SET_ID) "
				+ "VALUES (?, -7, 'SEC_ALLOBJ_SET', 1, ?)", group, set);
	}

	@AfterAll
	static void stop() throws Exception {
		// Dependent rows go before the rows they reference: access rows, the set's functions, the
		// set, the membership, the group, then the user. SEC_USERGROUP_RES_ACCESS is cleared here
		// because the domain test adds a row it does not remove itself.
		SecurityTestDb.exec("DELETE FROM SEC_USERGROUP_RES_ACCESS WHERE SEC_USERGROUP_ID = ?", group);
		SecurityTestDb.exec("DELETE FROM SEC_USERGROUP_RES_FUN_ACCESS WHERE SEC_USERGROUP_ID = ?", group);
		SecurityTestDb.exec("DELETE FROM SEC_OPERATOR_SET_TO_FUN WHERE SEC_OPERATOR_SET_ID = ?", set);
		SecurityTestDb.exec("DELETE FROM SEC_OPERATOR_SET WHERE SEC_OPERATOR_SET_ID = ?", set);
		SecurityTestDb.exec("DELETE FROM SEC_USER_BELONGTO_USERGROUP WHERE SEC_USERGROUP_ID = ?", group);
		SecurityTestDb.exec("DELETE FROM SEC_USERGROUP WHERE SEC_USERGROUP_ID = ?", group);
		SecurityTestDb.deleteUser("vftest");
		// The backend is stopped and the remote link cleared after the rows are gone, as the
		// deletes still go through the pool.
		ResInitializationBackend.stop();
		ResRemoteConnection.setRemote(null);
	}

	/**
	 * Fetches the SEC_USER object through a frontend resource operator, makes it the current user,
	 * then reloads SecurityBuffer; it must be called again after any grant or domain row changes,
	 * or the buffer keeps the old answers.
	 */
	static void loginAs(String userID) {
		ResOperator operator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		UserManagerCenter.getInstance().setUserInfo(operator.getSingleResObject("SEC_USER", userID));
		SecurityBuffer.getInstance().reLoad();
	}

	@Test
	void functionsFollowTheOperatorSetOfTheUsersGroup() {
		SecurityManagerCenter center = SecurityManagerCenter.getInstance();
		loginAs(user);
		assertTrue(center.validateFunction("0201", null));
		assertTrue(center.validateFunction("0419", null));
		assertFalse(center.validateFunction("0207", null));
		// A "||" list passes when any member is granted: 0207 alone is refused, but paired with
		// 0201 the check passes.
		assertTrue(center.validateFunction("0207||0201", null));
		assertFalse(center.validateFunction("1101", null));
		// The int overload answers 201 the same way the string form answers "0201", so the leading
		// zero does not matter there.
		assertTrue(center.validateFunction(201));
		assertFalse(center.validateFunction(207));

		// The same center object now answers for user "1", which passes functions the test user
		// lacks.
		loginAs("1");
		assertTrue(center.validateFunction("0207", null));
		assertTrue(center.validateFunction("1101", null));
	}

	/**
	 * A group that sees all objects but has a device operation only on the subnet Lab: it holds on
	 * Lab's switch, not on core-router outside Lab.
	 */
	@Test
	void deviceOperationOnASubnetHoldsOnlyUnderIt() throws Exception {
		// A second operator set, of type 2, that holds only function 0702.
		SecurityTestDb.exec("INSERT INTO SEC_OPERATOR_SET (SEC_OPERATOR_SET_NAME, SEC_OPERATOR_SET_TYPE) VALUES ('vftest device set', 2)");
		String devSet = SecurityTestDb.query("SELECT SEC_OPERATOR_SET_ID FROM SEC_OPERATOR_SET WHERE SEC_OPERATOR_SET_NAME = 'vftest device set'");
		SecurityTestDb.exec("INSERT INTO SEC_OPERATOR_SET_TO_FUN VALUES (?, '0702')", devSet);
		// IGNORE lets MySQL skip rows that would repeat a unique key, such as the subnet row the
		// domain test leaves behind when it runs first. The group gets the SEC_ALLOBJ_SET row and
		// subnet 1 in its domain.
		SecurityTestDb.exec("INSERT IGNORE INTO SEC_USERGROUP_RES_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, CATEGORY) "
				+ "VALUES (?, -4, '2', 'SEC_ALLOBJ_SET', 1), (?, 1, '1', 'TOPO_SUBNET', 1)", group, group);
		// The device set is granted only on subnet 1, not on SEC_ALLOBJ_SET, so function 0702 is
		// tied to resources under that subnet.
		SecurityTestDb.exec("INSERT INTO SEC_USERGROUP_RES_FUN_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, CATEGORY, SEC_OPERATOR_SET_ID) "
				+ "VALUES (?, 1, '1', 'TOPO_SUBNET', 1, ?)", group, devSet);
		try {
			loginAs(user);
			// The three-argument form checks a function against a resource type and ID, so the
			// same function gets a different answer for each NE.
			assertTrue(SecurityManagerCenter.getInstance().validateFunction("0702", "NE", "1003"));
			assertFalse(SecurityManagerCenter.getInstance().validateFunction("0702", "NE", "1001"));
		} finally {
			// The finally block removes grant, domain rows, functions and set in reference order,
			// so a failed assertion leaves nothing for the other tests; it also clears any subnet
			// row the domain test left.
			SecurityTestDb.exec("DELETE FROM SEC_USERGROUP_RES_FUN_ACCESS WHERE SEC_OPERATOR_SET_ID = ?", devSet);
			SecurityTestDb.exec("DELETE FROM SEC_USERGROUP_RES_ACCESS WHERE SEC_USERGROUP_ID = ?", group);
			SecurityTestDb.exec("DELETE FROM SEC_OPERATOR_SET_TO_FUN WHERE SEC_OPERATOR_SET_ID = ?", devSet);
			SecurityTestDb.exec("DELETE FROM SEC_OPERATOR_SET WHERE SEC_OPERATOR_SET_ID = ?", devSet);
		}
	}

	/**
	 * The group's domain, the subnet Lab (61-topo-resmodel.sql) as the domain dialog saves it, is what
	 * its member sees: the subnet and its switch, the switch's alarms; the administrator sees all.
	 */
	@Test
	void domainOfTheUsersGroupDecidesWhatItsMemberSees() throws Exception {
		SecurityManagerCenter center = SecurityManagerCenter.getInstance();
		loginAs(user);
		// With no subnet in the domain, the NE list is "none" and the alarm filter is "1=0", a
		// condition no row satisfies.
		assertEquals("none", center.getDomainAllNEIDString());
		assertEquals("1=0", AlarmSecurityManager.getInstance().getAlarmSecurityFilter());

		// Puts subnet 1 into the group's domain; the login that follows is what makes the buffer
		// see it.
		SecurityTestDb.exec("INSERT INTO SEC_USERGROUP_RES_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, RES_ID, RES_TYPE_NAME, CATEGORY) "
				+ "VALUES (?, 1, '1', 'TOPO_SUBNET', 1)", group);
		loginAs(user);
		assertEquals("1003", center.getDomainAllNEIDString());
		// The alarm filter restricts rcalarmlog.iRCNetNodeID to the same NE ID the domain yields.
		assertEquals("rcalarmlog.iRCNetNodeID in (1003)", AlarmSecurityManager.getInstance().getAlarmSecurityFilter());
		// The symbol IDs come back in no fixed order, so they are split, sorted in string order
		// and joined; for example "4,1" becomes "1,4".
		assertEquals("1,4", String.join(",", new java.util.TreeSet<String>(java.util.List.of(center.getDomainAllSymbolIDString().split(",")))));
		// Symbol 4 is in the domain list and passes; symbol 2 is not in it and is refused.
		assertTrue(center.validateDomain("TOPO_MAINVIEW_SYMBOL", "4"));
		assertFalse(center.validateDomain("TOPO_MAINVIEW_SYMBOL", "2"));

		loginAs("1");
		// For user "1" the domain is reported as "all" rather than as a list of IDs.
		assertEquals("all", center.getDomainAllNEIDString());
	}
}
