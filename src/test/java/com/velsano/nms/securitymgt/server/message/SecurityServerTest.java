/*
 * Runs the security server behind a message broker and drives it with the same requests and
 * notifications a client sends. Setup must run in order: database pool, heartbeat property
 * lowered, test user sstest, broker registered as NMSServer, consumers loaded from
 * SecurityConsumers.xml, then SecurityServerBootTask. Requests to sec_verify wait for a
 * ResOperationResult. Notifications to sec_server get no reply, so their effects are polled from
 * the database with waitFor. stop unregisters the broker and writes the heartbeat property back to
 * 30000.
 */
package com.velsano.nms.securitymgt.server.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oss.nms.msgmw.TestBroker;
import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.velsano.nms.common.service.activemq.consumer.deploy.ConsumerFactory;
import com.velsano.nms.common.service.activemq.producer.CommonRCMQMsgProducerFactory;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.server.SecurityTestDb;
import com.velsano.nms.securitymgt.server.boot.SecurityServerBootTask;
import com.velsano.nms.securitymgt.server.util.SecurityToolUtil;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The security server as the server stand-in runs it: the consumers sec_server and sec_verify of
 * config/activemq/server/SecurityConsumers.xml on a broker, SecurityServerBootTask started, and the
 * messages sent as the client sends them.
 */
public class SecurityServerTest {

	/**
	 * Holds the broker properties file that TestBroker writes for the registration.
	 */
	@TempDir
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		SecurityTestDb.start();
		// Both heartbeat tests expect a logout within the roughly ten seconds waitFor allows,
		// which this lowered value makes possible.
		SecurityTestDb.exec("UPDATE RES_SYS_PROPERTIES SET VALUE = '300' WHERE PROPERTY_NAME = 'Sec_Heartbeat_Time'");
		SecurityTestDb.createUser("sstest", "Ss#test2026");
		assertTrue(ConnectionRegister.getInstance().registry("NMSServer",
				TestBroker.writeProperties(dir, 30000).toString()));
		// The consumer configuration is taken from the test classpath and passed on as a file
		// path.
		Path consumers = Paths.get(SecurityServerTest.class.getResource("/config/activemq/server/SecurityConsumers.xml").toURI());
		assertTrue(ConsumerFactory.getInstance().initConsumers(consumers.toString()));
		// The boot task is started only once the consumers exist.
		assertTrue(new SecurityServerBootTask().execute());
	}

	@AfterAll
	static void stop() throws Exception {
		ConnectionRegister.getInstance().unRegistry();
		SecurityTestDb.exec("UPDATE RES_SYS_PROPERTIES SET VALUE = '30000' WHERE PROPERTY_NAME = 'Sec_Heartbeat_Time'");
		SecurityTestDb.deleteUser("sstest");
	}

	/** Sends the request to the consumer sec_verify as the client sends it; the server's answer. */
	public static ResOperationResult request(String type, String... props) {
		// props must come in name/value pairs; with an odd count, props[i + 1] runs past the end
		// of the array.
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < props.length; i += 2) {
			map.put(props[i], props[i + 1]);
		}
		// sendSynMessage blocks until sec_verify answers; the reply is cast to ResOperationResult.
		return (ResOperationResult) CommonRCMQMsgProducerFactory.sendSynMessage(type, map, null, "sec_verify");
	}

	static ResOperationResult loginVerify(String user, String password) {
		return request("sec_login_verify", "USER_NAME", user, "PASSWORD", SecurityToolUtil.getEncString(password),
				"IP_ADDRESS", "127.0.0.1", "HOST_NAME", "testhost", "LOGIN_TYPE", "0");
	}

	/**
	 * A notification with no reply; its OPERATION_DESC, "test " plus the type, later shows up as
	 * the start of the login log's OPER_DESC.
	 */
	static void notice(String type, String user) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("USER_NAME", user);
		map.put("IP_ADDRESS", "127.0.0.1");
		map.put("HOST_NAME", "testhost");
		map.put("OPERATION_DESC", "test " + type);
		map.put("IS_SUCCESS", "true");
		CommonRCMQMsgProducerFactory.sendNotifyMessage(type, map, null, "sec_server");
	}

	/**
	 * Polls up to 100 times, 100 ms apart (about ten seconds), and returns the first non-null
	 * value; null means the row never appeared, and the caller's assertion then fails.
	 */
	static String waitFor(String sql, Object... params) throws Exception {
		for (int i = 0; i < 100; i++) {
			String value = SecurityTestDb.query(sql, params);
			if (value != null) {
				return value;
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	void loginVerifyRequestIsAnsweredWithTheResult() {
		ResOperationResult ok = loginVerify("administrator", "nms@Admin1");
		assertNotNull(ok);
		assertTrue(ok.getResult());

		ResOperationResult refused = loginVerify("administrator", "not-the-password");
		assertFalse(refused.getResult());
		// The broker path gives the same 40018 as LoginVerifyTest gets by calling LoginVerify
		// directly.
		assertEquals("40018", refused.getErrorCode());
	}

	@Test
	void changedPasswordFollowsTheStrategyAndIsTheNewLoginPassword() {
		ResOperationResult word = request("sec_modify_password", "USER_NAME", "sstest",
				"OLD_PASSWORD", SecurityToolUtil.getEncString("Ss#test2026"),
				"NEW_PASSWORD", SecurityToolUtil.getEncString("password77"),
				"AFFIRM_PASSWORD", SecurityToolUtil.getEncString("password77"), "IS_MUST_MODIFY_PASSWORD", "false");
		// A new password the strategy refuses gives 40034, the code PrivilegeVerifyUtilTest
		// expects for its refused words.
		assertEquals("40034", word.getErrorCode());

		ResOperationResult wrongOld = request("sec_modify_password", "USER_NAME", "sstest",
				"OLD_PASSWORD", SecurityToolUtil.getEncString("Ss#other"),
				"NEW_PASSWORD", SecurityToolUtil.getEncString("Qz8%newpass"),
				"AFFIRM_PASSWORD", SecurityToolUtil.getEncString("Qz8%newpass"), "IS_MUST_MODIFY_PASSWORD", "false");
		// A wrong old password gives 40031 even though the new password would pass.
		assertEquals("40031", wrongOld.getErrorCode());

		ResOperationResult changed = request("sec_modify_password", "USER_NAME", "sstest",
				"OLD_PASSWORD", SecurityToolUtil.getEncString("Ss#test2026"),
				"NEW_PASSWORD", SecurityToolUtil.getEncString("Qz8%newpass"),
				"AFFIRM_PASSWORD", SecurityToolUtil.getEncString("Qz8%newpass"), "IS_MUST_MODIFY_PASSWORD", "false");
		assertTrue(changed.getResult());
		// After the change, only the new password works; the old one now gets 40018.
		assertTrue(loginVerify("sstest", "Qz8%newpass").getResult());
		assertEquals("40018", loginVerify("sstest", "Ss#test2026").getErrorCode());
	}

	@Test
	void resetPasswordIsTheNewLoginPasswordAndForcesAChangeAtNextLogin() throws Exception {
		// A separate user, so that sstest's password is not touched by the reset.
		SecurityTestDb.createUser("srtest", "Sr#test2026");
		try {
			ResOperationResult reset = request("sec_reset_password", "USER_NAME", "srtest",
					"NEW_PASSWORD", SecurityToolUtil.getEncString("Rs%reset2027"),
					"AFFIRM_PASSWORD", SecurityToolUtil.getEncString("Rs%reset2027"), "CHANGE_PASSWORD_NEXT_LOGIN", "1");
			assertTrue(reset.getResult());
			assertTrue(loginVerify("srtest", "Rs%reset2027").getResult());
			// Logging in with the reset password still works, but sec_is_force_modify_password
			// then answers 40004 for this user.
			assertEquals("40004", request("sec_is_force_modify_password", "USER_NAME", "srtest").getErrorCode());
		} finally {
			SecurityTestDb.deleteUser("srtest");
		}
	}

	@Test
	void loginIsJournalledAndASilentClientIsLoggedOutByTheHeartbeatPoll() throws Exception {
		notice("sec_login", "sstest");
		// sec_login opens a login log row with no LOGOUT_TIME and adds an online user row.
		assertNotNull(waitFor("SELECT LOG_ID FROM SEC_LOGIN_LOG WHERE USER_NAME = 'sstest' AND LOGOUT_TIME IS NULL"));
		assertEquals("1", SecurityTestDb.query("SELECT COUNT(*) FROM SEC_ONLINE_USER WHERE USER_NAME = 'sstest'"));

		notice("sec_heartbeat", "sstest");
		// After the heartbeat, the poll closes the login row: its OPER_DESC becomes the login's
		// description, a space, and the text of error 40050. The online row is gone.
		String desc = waitFor("SELECT OPER_DESC FROM SEC_LOGIN_LOG WHERE USER_NAME = 'sstest' AND LOGOUT_TIME IS NOT NULL");
		assertEquals("test sec_login " + SecurityToolUtil.getErrorDesc("40050"), desc);
		assertEquals("0", SecurityTestDb.query("SELECT COUNT(*) FROM SEC_ONLINE_USER WHERE USER_NAME = 'sstest'"));
	}

	@Test
	void clientEndedBeforeItsFirstHeartbeatIsLoggedOutByThePoll() throws Exception {
		// shtest never sends a heartbeat, yet the poll still logs it out with the same
		// description.
		SecurityTestDb.createUser("shtest", "Sh#test2026");
		try {
			notice("sec_login", "shtest");
			String desc = waitFor("SELECT OPER_DESC FROM SEC_LOGIN_LOG WHERE USER_NAME = 'shtest' AND LOGOUT_TIME IS NOT NULL");
			assertEquals("test sec_login " + SecurityToolUtil.getErrorDesc("40050"), desc);
			assertEquals("0", SecurityTestDb.query("SELECT COUNT(*) FROM SEC_ONLINE_USER WHERE USER_NAME = 'shtest'"));
		} finally {
			SecurityTestDb.deleteUser("shtest");
		}
	}
}
