/*
 * Writes one system operation log entry through the backend logger and reads the stored row back
 * column by column. The row is found by its description, which is deleted before and after the
 * test, so a row from an earlier run cannot be the one the query returns.
 */
package com.velsano.nms.securitymgt.server.log.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ResOperatorFactoryBackend;
import com.velsano.nms.securitymgt.server.SecurityTestDb;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The server's log writer as the server's modules call it. */
class NMSLoggerBackendTest {

	@BeforeAll
	static void start() throws Exception {
		SecurityTestDb.start();
	}

	@Test
	void operationIsLoggedWithFunctionPathUserAndResourceNames() throws Exception {
		// query returns only the first matching row, so old rows with this description must go
		// first.
		SecurityTestDb.exec("DELETE FROM SEC_SYSTEM_OPERLOG WHERE OPER_DESC = 'logger test'");
		ResObject user = ResOperatorFactoryBackend.getInstance().createResOperator().getSingleResObject("SEC_USER", "1");
		NMSServerLogger logger = NMSLoggerFactoryBackend.getInstance().createNMSServerLogger();

		// Only the function ID and the user object are passed; the stored function path and
		// resource name are derived from them, and LOG_TYPE repeats the first argument, 1.
		assertTrue(logger.logSystemOperation(1, "127.0.0.1", "1101", user, "logger test", true));

		String where = " FROM SEC_SYSTEM_OPERLOG WHERE OPER_DESC = 'logger test'";
		assertEquals("administrator", SecurityTestDb.query("SELECT USER_NAME" + where));
		assertEquals("Security:User management", SecurityTestDb.query("SELECT FUN_NAME" + where));
		assertEquals("User:administrator", SecurityTestDb.query("SELECT RES_NAME" + where));
		assertEquals("1", SecurityTestDb.query("SELECT LOG_TYPE" + where));
		SecurityTestDb.exec("DELETE FROM SEC_SYSTEM_OPERLOG WHERE OPER_DESC = 'logger test'");
	}
}
