/*
 * Asks the log strategy whether a function ID is to be logged, which follows
 * SEC_FUN.USER_NEED_LOG. The test clears that flag for 1101 and sets it back in finally. A "||"
 * list passes if any member is logged, "-1" passes, and an ID with no SEC_FUN row does not.
 */
package com.velsano.nms.securitymgt.server.strategy.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.securitymgt.server.SecurityTestDb;
import com.velsano.nms.securitymgt.server.util.ILogStrategyUtil;
import com.velsano.nms.securitymgt.server.util.SecurityStrategyFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The log strategy as the sec_verify consumer answers sec_log_strategy for each log line. */
class LogStrategyUtilTest {

	@BeforeAll
	static void start() throws Exception {
		SecurityTestDb.start();
	}

	@Test
	void functionIsLoggedWhileItsUserNeedLogIsSet() throws Exception {
		ILogStrategyUtil util = SecurityStrategyFactory.getInstance().createILogStrategyUtil();
		assertTrue(util.isNoteLog("1101"));
		SecurityTestDb.exec("UPDATE SEC_FUN SET USER_NEED_LOG = 0 WHERE FUN_ID = '1101'");
		try {
			assertFalse(util.isNoteLog("1101"));
			assertTrue(util.isNoteLog("1101||1102"));
			assertTrue(util.isNoteLog("-1"));
			assertFalse(util.isNoteLog("9999"));
		} finally {
			SecurityTestDb.exec("UPDATE SEC_FUN SET USER_NEED_LOG = 1 WHERE FUN_ID = '1101'");
		}
	}
}
