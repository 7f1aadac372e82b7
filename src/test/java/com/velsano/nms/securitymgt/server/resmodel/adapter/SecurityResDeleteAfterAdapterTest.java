/*
 * Deletes security objects through the backend resource operator, then counts rows in the related
 * tables. The counts show that deleting a user, group or operator set also removes its dependent
 * rows, while rows belonging to other objects stay. Each test builds its rows with plain SQL and
 * deletes only the parent object through deleteResObject.
 */
package com.velsano.nms.securitymgt.server.resmodel.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ResOperatorFactoryBackend;
import com.velsano.nms.securitymgt.server.SecurityTestDb;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The server's resource model deleting security objects: the after-adapter takes their relations along. */
class SecurityResDeleteAfterAdapterTest {

	/**
	 * Created as each test instance is built, which happens after start has set the backend
	 * operator factory.
	 */
	ResOperator operator = ResOperatorFactoryBackend.getInstance().createResOperator();

	@BeforeAll
	static void start() throws Exception {
		SecurityTestDb.start();
	}

	/**
	 * The SQL is built by concatenation and is only ever fed fixed table names and IDs read from
	 * the database.
	 */
	static String count(String table, String where) throws Exception {
		return SecurityTestDb.query("SELECT COUNT(*) FROM " + table + " WHERE " + where);
	}

	@Test
	void deletedUserTakesItsPrivateGroupMembershipsAndAccessListAlong() throws Exception {
		SecurityTestDb.createUser("adtest", "Ad#test2026");
		String id = SecurityTestDb.query("SELECT SEC_USER_ID FROM SEC_USER WHERE USER_NAME = 'adtest'");
		// A private group for the user, flagged IS_USER_PRIVATE 1 and named from the user's ID.
		SecurityTestDb.exec("INSERT INTO SEC_USERGROUP (SEC_USERGROUP_NAME, SEC_USERGROUP_TYPE, IS_USER_PRIVATE) VALUES (?, 0, 1)",
				"UserID = " + id + " Private");
		// The newest group is taken as the largest ID, which relies on auto-increment and on no
		// other insert in between.
		String group = SecurityTestDb.query("SELECT MAX(SEC_USERGROUP_ID) FROM SEC_USERGROUP");
		// The user belongs to its private group and to group 2; group 2 must survive the delete.
		SecurityTestDb.exec("INSERT INTO SEC_USER_BELONGTO_USERGROUP VALUES (?, ?), (?, 2)", id, group, id);
		SecurityTestDb.exec("INSERT INTO SEC_USER_IPLIMIT (SEC_USER_ID, LIMIT_ID) VALUES (?, 1)", id);

		ResObject user = operator.getSingleResObject("SEC_USER", id);
		assertTrue(operator.deleteResObject(user).getResult());

		assertEquals("0", count("SEC_USERGROUP", "SEC_USERGROUP_ID = " + group));
		assertEquals("0", count("SEC_USER_BELONGTO_USERGROUP", "SEC_USER_ID = " + id));
		assertEquals("0", count("SEC_USER_IPLIMIT", "SEC_USER_ID = " + id));
		assertEquals("1", count("SEC_USERGROUP", "SEC_USERGROUP_ID = 2"));
	}

	@Test
	void deletedGroupTakesItsResourceAccessAlong() throws Exception {
		SecurityTestDb.exec("INSERT INTO SEC_USERGROUP (SEC_USERGROUP_NAME, SEC_USERGROUP_TYPE) VALUES ('adtest group', 1)");
		String group = SecurityTestDb.query("SELECT MAX(SEC_USERGROUP_ID) FROM SEC_USERGROUP");
		// The access row is the only dependent row, and the test checks that it goes with the
		// group.
		SecurityTestDb.exec("INSERT INTO SEC_USERGROUP_RES_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, CATEGORY) VALUES (?, -4, 1)", group);

		assertTrue(operator.deleteResObject(operator.getSingleResObject("SEC_USERGROUP", group)).getResult());

		assertEquals("0", count("SEC_USERGROUP_RES_ACCESS", "SEC_USERGROUP_ID = " + group));
	}

	@Test
	void deletedOperatorSetTakesItsFunctionsAndGrantsAlong() throws Exception {
		SecurityTestDb.exec("INSERT INTO SEC_OPERATOR_SET (SEC_OPERATOR_SET_NAME, SEC_OPERATOR_SET_TYPE) VALUES ('adtest set', 1)");
		String set = SecurityTestDb.query("SELECT SEC_OPERATOR_SET_ID FROM SEC_OPERATOR_SET WHERE SEC_OPERATOR_SET_NAME = 'adtest set'");
		SecurityTestDb.exec("INSERT INTO SEC_OPERATOR_SET_TO_FUN VALUES (?, '0201'), (?, '0207')", set, set);
		// The grant is to group 2; set 1's grants come from the seed data and must remain after
		// this set is deleted.
		SecurityTestDb.exec("INSERT INTO SEC_USERGROUP_RES_FUN_ACCESS (SEC_USERGROUP_ID, SYMBOL_ID, SEC_OPERATOR_SET_ID) VALUES (2, -7, ?)", set);

		assertTrue(operator.deleteResObject(operator.getSingleResObject("SEC_OPERATOR_SET", set)).getResult());

		assertEquals("0", count("SEC_OPERATOR_SET_TO_FUN", "SEC_OPERATOR_SET_ID = " + set));
		assertEquals("0", count("SEC_USERGROUP_RES_FUN_ACCESS", "SEC_OPERATOR_SET_ID = " + set));
		assertEquals("1", count("SEC_USERGROUP_RES_FUN_ACCESS", "SEC_OPERATOR_SET_ID = 1"));
	}
}
