/*
 * Runs the password and account-name checks against strategy row 1 of SEC_PWD_STRATEGY and
 * SEC_ACCOUNT_STRATEGY, changing columns in the database before each check. restore resets the
 * digit-count and no-four-series columns after every test; the other columns a test changes are
 * restored in its own finally.
 */
package com.velsano.nms.securitymgt.server.strategy.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.server.SecurityTestDb;
import com.velsano.nms.securitymgt.server.util.IPrivilegeVerifyUtil;
import com.velsano.nms.securitymgt.server.util.SecurityStrategyFactory;
import com.velsano.nms.securitymgt.server.util.SecurityToolUtil;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The password and account strategies as the sec_verify consumer runs them for a new or changed
 * password (sec_password_strategy, sec_modify_password, sec_reset_password).
 */
class PrivilegeVerifyUtilTest {

	IPrivilegeVerifyUtil util = SecurityStrategyFactory.getInstance().createIPrivilegeVerifyUtil();

	@BeforeAll
	static void start() throws Exception {
		SecurityTestDb.start();
	}

	@AfterEach
	void restore() throws Exception {
		SecurityTestDb.exec("UPDATE SEC_PWD_STRATEGY SET PWD_NUMBER_MINIMUM_NUM = 0, PWD_NO_FOUR_SERIES = 0 WHERE ID = 1");
	}

	ResOperationResult verify(String user, String password) {
		// The password goes in encrypted, as the client sends it.
		return util.verifyPasswordByStrategy(user, SecurityToolUtil.getEncString(password));
	}

	@Test
	void dictionaryWordIsRefusedAndAGoodPasswordPasses() {
		ResOperationResult word = verify("newuser", "password2026");
		assertFalse(word.getResult());
		assertEquals("40034", word.getErrorCode());
		assertEquals("40034", verify("newuser", "admin2026").getErrorCode());

		assertTrue(verify("newuser", "Kx7#mq2zR").getResult());
	}

	@Test
	void lengthAndCharacterRulesReportTheirTextAndNumber() throws Exception {
		ResOperationResult shortOne = verify("newuser", "ab1");
		assertFalse(shortOne.getResult());
		// The length rule reports "-1" rather than a fixed code; its text is the text of 40038
		// plus " 6", so "ab1" (three characters) falls short of six.
		assertEquals("-1", shortOne.getErrorCode());
		assertEquals(SecurityToolUtil.getErrorDesc("40038") + " 6", shortOne.getExtendErrorDesc());
		// For administrator, a seven-character password is also refused with -1.
		assertEquals("-1", verify("administrator", "Kx7#mq2").getErrorCode());

		SecurityTestDb.exec("UPDATE SEC_PWD_STRATEGY SET PWD_NUMBER_MINIMUM_NUM = 2, PWD_NO_FOUR_SERIES = 1 WHERE ID = 1");
		// "Kx#mqz1R" has one digit, short of the two required; the text is 40044's plus " 2".
		assertEquals(SecurityToolUtil.getErrorDesc("40044") + " 2", verify("newuser", "Kx#mqz1R").getExtendErrorDesc());
		// This password has enough digits but contains four equal characters in a row, and is
		// refused with 40036.
		assertEquals("40036", verify("newuser", "Kx#mqz12RRRR").getErrorCode());
	}

	@Test
	void userNameShorterThanTheSharedRunIsChecked() throws Exception {
		SecurityTestDb.exec("UPDATE SEC_PWD_STRATEGY SET MAX_NAME_PWD_SAME_NUM = 2 WHERE ID = 1");
		try {
			// With the limit at 2 and a two-character user name, the check still accepts the
			// password.
			assertTrue(verify("ab", "Kx7#mq2zR").getResult());
		} finally {
			SecurityTestDb.exec("UPDATE SEC_PWD_STRATEGY SET MAX_NAME_PWD_SAME_NUM = 0 WHERE ID = 1");
		}
	}

	@Test
	void accountNameShorterThanTheMinimumIsRefused() throws Exception {
		assertTrue(util.verifyAccountByStrategy("ab").getResult());
		SecurityTestDb.exec("UPDATE SEC_ACCOUNT_STRATEGY SET NAME_MINILENGTH = 3 WHERE ID = 1");
		try {
			ResOperationResult result = util.verifyAccountByStrategy("ab");
			assertFalse(result.getResult());
			// Unlike the password texts, the minimum here is appended with no space: the text of
			// 40049 followed by "3".
			assertEquals(SecurityToolUtil.getErrorDesc("40049") + "3", result.getExtendErrorDesc());
		} finally {
			SecurityTestDb.exec("UPDATE SEC_ACCOUNT_STRATEGY SET NAME_MINILENGTH = 1 WHERE ID = 1");
		}
	}
}
