/*
 * Calls LoginVerify.verifyUserByNMSUserLogin directly, with the password encrypted by
 * SecurityToolUtil.getEncString as the client sends it, and checks the result flag and error
 * codes. Tests that need a throwaway account create lvtest. restore deletes it and puts the login
 * mode back to 0 after every test, so a lock or single-user mode never reaches the next test. The
 * administrator account comes from the seeded database.
 */
package com.velsano.nms.securitymgt.server.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.server.SecurityTestDb;
import com.velsano.nms.securitymgt.server.util.SecurityToolUtil;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The login checks as the sec_verify consumer calls them for a sec_login_verify request: the
 * password arrives as the client's encrypted text.
 */
class LoginVerifyTest {

	/**
	 * The administrator's password as seeded in the test database; no test here changes it.
	 */
	static final String ADMIN_PASSWORD = "nms@Admin1";

	@BeforeAll
	static void start() throws Exception {
		SecurityTestDb.start();
	}

	@AfterEach
	void restore() throws Exception {
		SecurityTestDb.deleteUser("lvtest");
		SecurityToolUtil.setLoginMode(0);
	}

	static ResOperationResult login(String user, String password) {
		return LoginVerify.verifyUserByNMSUserLogin(user, SecurityToolUtil.getEncString(password), "127.0.0.1");
	}

	@Test
	void administratorLogsInWithThePasswordOfTheReadme() {
		ResOperationResult result = login("administrator", ADMIN_PASSWORD);
		assertTrue(result.getResult());
		assertEquals("0", result.getErrorCode());
	}

	@Test
	void wrongPasswordIsRefusedAndLocksAfterTheConfiguredCount() throws Exception {
		SecurityTestDb.createUser("lvtest", "Lv#test2026");
		// The lock count is asserted first so that, if the seed changes, the test fails here
		// instead of at a misleading lock check.
		assertEquals("3", SecurityTestDb.query("SELECT ERROR_PWD_NUM_LOCK FROM SEC_ACCOUNT_STRATEGY WHERE ID = 1"));

		// Each failure gets its own code as the count rises: 40018, then 40020, then 40022. After
		// the third failure LOCK_STATUS is 1.
		ResOperationResult first = login("lvtest", "wrong-one");
		assertFalse(first.getResult());
		assertEquals("40018", first.getErrorCode());
		assertEquals("Wrong user name or password.", first.getErrorDesc());
		assertEquals("40020", login("lvtest", "wrong-two").getErrorCode());
		assertEquals("40022", login("lvtest", "wrong-three").getErrorCode());
		assertEquals("1", SecurityTestDb.query("SELECT LOCK_STATUS FROM SEC_USER WHERE USER_NAME = 'lvtest'"));

		// Once locked, even the correct password is refused, with 40011.
		ResOperationResult locked = login("lvtest", "Lv#test2026");
		assertFalse(locked.getResult());
		assertEquals("40011", locked.getErrorCode());
	}

	@Test
	void singleUserModeAdmitsOnlyTheAdministrator() throws Exception {
		SecurityTestDb.createUser("lvtest", "Lv#test2026");
		assertTrue(login("lvtest", "Lv#test2026").getResult());

		// In mode 1 the same account is refused with 40008 while the administrator still gets in;
		// restore resets the mode.
		SecurityToolUtil.setLoginMode(1);
		ResOperationResult refused = login("lvtest", "Lv#test2026");
		assertFalse(refused.getResult());
		assertEquals("40008", refused.getErrorCode());
		assertTrue(login("administrator", ADMIN_PASSWORD).getResult());
	}

	@Test
	void unknownUserAndOwnAccessListWithoutRuleAreRefused() throws Exception {
		// A name with no SEC_USER row gives 40009.
		assertEquals("40009", login("nosuchuser", "x").getErrorCode());

		SecurityTestDb.createUser("lvtest", "Lv#test2026");
		// IP_LIMIT_MODE 2 with no rule linked to the user refuses a correct password with 40016.
		SecurityTestDb.exec("UPDATE SEC_USER SET IP_LIMIT_MODE = 2 WHERE USER_NAME = 'lvtest'");
		assertEquals("40016", login("lvtest", "Lv#test2026").getErrorCode());
	}

	@Test
	void laterSubnetRuleOfTheOwnAccessListAdmits() throws Exception {
		SecurityTestDb.createUser("lvtest", "Lv#test2026");
		SecurityTestDb.exec("UPDATE SEC_USER SET IP_LIMIT_MODE = 2 WHERE USER_NAME = 'lvtest'");
		SecurityTestDb.exec("INSERT INTO SEC_IP_LIMIT (IP_LIMIT_TYPE, IP_RANGE, LIMIT_DESC) VALUES "
				+ "(1, '10.9.9.0/255.255.255.0', 'lvtest'), (1, '127.0.0.0/255.0.0.0', 'lvtest')");
		try {
			// A cross join filtered on both names links every rule tagged lvtest to the user.
			SecurityTestDb.exec("INSERT INTO SEC_USER_IPLIMIT_REL SELECT U.SEC_USER_ID, L.LIMIT_ID FROM SEC_USER U, SEC_IP_LIMIT L "
					+ "WHERE U.USER_NAME = 'lvtest' AND L.LIMIT_DESC = 'lvtest'");
			assertTrue(login("lvtest", "Lv#test2026").getResult());
		} finally {
			// Relation rows are deleted before the rules they reference.
			SecurityTestDb.exec("DELETE FROM SEC_USER_IPLIMIT_REL WHERE LIMIT_ID IN (SELECT LIMIT_ID FROM SEC_IP_LIMIT WHERE LIMIT_DESC = 'lvtest')");
			SecurityTestDb.exec("DELETE FROM SEC_IP_LIMIT WHERE LIMIT_DESC = 'lvtest'");
		}
	}
}
