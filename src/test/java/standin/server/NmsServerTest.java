/*
 * Tests an already running server whose ports derive from nms.db.port. The server is reached
 * through WFChannel command modules on BASE+1, remote command objects from RCCmdFactory on the
 * same port, and message-bus commands through a broker on BASE. Results are checked by their
 * answers, by reading the database over a direct JDBC connection, and by notify and alarm objects
 * that an event channel on BASE+2 queues into events. Test alarms carry the description psrv test,
 * so close can remove them.
 */
package standin.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oss.nms.msgmw.UniMessage;
import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.oss.nms.msgmw.selector.ChannelSelector;
import com.oss.nms.msgmw.sender.MsgSender;
import com.velsano.nms.command.alarm.AlarmClearCmd;
import com.velsano.nms.command.license.LicenseMgrCmd;
import com.velsano.nms.command.logger.LoggerMgrCmd;
import com.velsano.nms.common.service.ServiceContext;
import com.velsano.nms.common.service.activemq.producer.CommonRCMQMsgProducerFactory;
import com.velsano.nms.common.service.activemq.serial.MQMessageObjService;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.server.login.AlarmManager;
import com.velsano.nms.selfm.util.SelfmCommonFunction;
import com.velsano.nms.securitymgt.server.util.SecurityToolUtil;
import com.velsano.nms.util.DBConnectionManager;
import com.velsano.nms.util.ErrorObjService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The requests the client sends to the running server (scripts/services/30-server.sh, ports derived
 * from nms.db.port): a command module over the command server, remote command interfaces, a
 * message-bus command and a security request, each checked by its answer or by the database; the
 * alarm changes reach an event channel on the event server.
 */
class NmsServerTest {

	/**
	 * Each database port gets its own block of ten ports. The default 3307 gives 30070 for the
	 * bus, 30071 for commands and 30072 for events.
	 */
	static final int BASE = 30000 + (Integer.getInteger("nms.db.port", 3307) - 3300) * 10;

	@TempDir
	static Path dir;

	static Connection db;
	static WFChannel commands;
	/**
	 * Filled by the event channel's listener and drained by notice and by the security alarm test.
	 * Polling removes events, so an event one test skips is gone for the others.
	 */
	static final LinkedBlockingQueue<ObjService> events = new LinkedBlockingQueue<ObjService>();

	@BeforeAll
	static void connect() throws Exception {
		db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + Integer.getInteger("nms.db.port", 3307)
				+ "/nnm5?useSSL=false", "nms", "nms");
		commands = WFChannel.getChannel("psrv-commands", false, false);
		commands.connect("127.0.0.1", BASE + 1);
		assertTrue(commands.isConnected());
		WFChannel eventChannel = WFChannel.getChannel("psrv-events", true, false);
		// The listener is added before connecting, so events that arrive right after the connect
		// are queued too.
		eventChannel.addChannelListener(events::add);
		eventChannel.connect("127.0.0.1", BASE + 2);
		assertTrue(eventChannel.isConnected());
	}

	@AfterAll
	static void close() throws Exception {
		try (Statement s = db.createStatement()) {
			// Removes only rows tagged psrv test, from both the active table and the history table
			// that cleared alarms move into.
			s.executeUpdate("DELETE FROM rcalarmlog WHERE strDesc = 'psrv test'");
			s.executeUpdate("DELETE FROM rcalarmhistory WHERE strDesc = 'psrv test'");
		}
		db.close();
		// Drops the message-bus registration that bus made.
		ConnectionRegister.getInstance().unRegistry();
	}

	/**
	 * Inserts an active alarm with the given URL, ADMIN_STATUS 0 and the psrv test description,
	 * and returns the generated iRCAlarmLogID as a string.
	 */
	static String newAlarm(String url) throws Exception {
		try (PreparedStatement s = db.prepareStatement("INSERT INTO rcalarmlog (iRCAlarmID, iRCNETypeID, iRCNetNodeID, URL,"
				+ " iLevel, iStatus, ADMIN_STATUS, strLastTime, strDesc) VALUES (7, 1, 1, ?, 1, 2, 0, NOW(), 'psrv test')",
				Statement.RETURN_GENERATED_KEYS)) {
			s.setString(1, url);
			s.executeUpdate();
			ResultSet keys = s.getGeneratedKeys();
			keys.next();
			return keys.getString(1);
		}
	}

	/**
	 * Binds id to the single ? and returns the first column of the first row, or null when nothing
	 * matches, which is how the clear test sees an alarm gone.
	 */
	static String column(String sql, String id) throws Exception {
		try (PreparedStatement s = db.prepareStatement(sql)) {
			s.setString(1, id);
			ResultSet r = s.executeQuery();
			return r.next() ? r.getString(1) : null;
		}
	}

	/** The next notify event of the given type about the alarm. */
	static ObjService notice(String type, String id) throws Exception {
		// Each poll waits up to 10 seconds, and events that do not match are discarded. Null comes
		// back only after 10 seconds with no event at all, so unrelated traffic keeps the wait
		// going.
		for (ObjService e; (e = events.poll(10, TimeUnit.SECONDS)) != null;) {
			if (e.getClsName().equals("notify") && type.equals(e.getStringValue("type"))
					&& id.equals(e.objectAt(0, 0).getStringValue("iRCAlarmLogID"))) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Points the command factory at the command port, as user tester.
	 */
	static RCCmdFactory factory() {
		Properties p = new Properties();
		p.setProperty(ServiceContext.URL, "127.0.0.1");
		p.setProperty(ServiceContext.PORT, String.valueOf(BASE + 1));
		p.setProperty(ServiceContext.USER, "tester");
		return RCCmdFactory.getInstance(p);
	}

	@Test
	void acknowledgeModuleUpdatesTheAlarmAndTellsTheClients() throws Exception {
		String id = newAlarm("psrv/ack");
		ObjService alarm = new ObjService("rcalarmlog");
		alarm.setValue("iRCAlarmLogID", id);
		alarm.setValue("strAckLog", "seen by the test");
		alarm.setValue("strUserName", "tester");
		ObjService condition = new ObjService("");
		condition.addContainedObject(alarm);

		// Opening must set ADMIN_STATUS to 1, store strAckLog, and then announce an open notify
		// with topic alarm for this id.
		ObjService result = commands.claimFunction("com.velsano.nms.modules.alarm.AlarmOpenCmd", "open", "tester", condition);
		assertEquals("0", result.getStringValue("ErrCode"), result.getStringValue("ErrDesc"));
		assertEquals("1", column("SELECT ADMIN_STATUS FROM rcalarmlog WHERE iRCAlarmLogID = ?", id));
		assertEquals("seen by the test", column("SELECT strAckLog FROM rcalarmlog WHERE iRCAlarmLogID = ?", id));
		ObjService event = notice("open", id);
		assertNotNull(event);
		assertEquals("alarm", event.getStringValue("topic"));

		ObjService gone = new ObjService("");
		ObjService missing = new ObjService("rcalarmlog");
		// The id -1 matches no alarm, and the module must answer ErrCode 1.
		missing.setValue("iRCAlarmLogID", "-1");
		gone.addContainedObject(missing);
		assertEquals("1", commands.claimFunction("com.velsano.nms.modules.alarm.AlarmOpenCmd", "open", "tester", gone)
				.getStringValue("ErrCode"));
	}

	@Test
	void databaseTypeModuleAnswersMysql() {
		ObjService result = commands.claimFunction("com.velsano.nms.modules.policy.DBTypeCmd", "", "tester", new ObjService());
		assertEquals("mysql", result.getStringValue("DBType"));
	}

	@Test
	void clearCommandMovesTheAlarmToTheHistory() throws Exception {
		String id = newAlarm("psrv/clear");
		ObjService para = new ObjService("param");
		// clearByLocation is given the alarm's URL, not its id.
		para.setValue("URL", "psrv/clear");
		para.setValue("strClearLog", "cleared by the test");
		para.setValue("CLEAR_USER", "tester");
		ErrorObjService result = ((AlarmClearCmd) factory().getRemoteCmdObject(AlarmClearCmd.class)).clearByLocation(para);
		assertEquals(0, result.getErrCode(), result.getErrDesc());
		// The row leaves rcalarmlog and appears in rcalarmhistory under the same id with the clear
		// log and user, and a confirm notify follows.
		assertEquals(null, column("SELECT iRCAlarmLogID FROM rcalarmlog WHERE iRCAlarmLogID = ?", id));
		assertEquals("cleared by the test", column("SELECT strClearLog FROM rcalarmhistory WHERE iRCAlarmLogID = ?", id));
		assertEquals("tester", column("SELECT CLEAR_USER FROM rcalarmhistory WHERE iRCAlarmLogID = ?", id));
		assertNotNull(notice("confirm", id));
	}

	@Test
	void licenceManagerRefusesEveryRequest() throws Exception {
		// Every licence request must fail, and the vendor id must read as empty.
		LicenseMgrCmd licence = (LicenseMgrCmd) factory().getRemoteCmdObject(LicenseMgrCmd.class);
		ErrorObjService vendor = licence.getOEMVendor(new ObjService(""));
		assertTrue(vendor.getErrCode() != 0);
		assertEquals("", vendor.getStringValue("OEM_VENDOR_ID"));
		assertTrue(licence.getComponentMenus(new ObjService("")).getErrCode() != 0);
		assertTrue(licence.checkLicenseAgreement(new ObjService("")).getErrCode() != 0);
	}

	@Test
	void logLevelIsSetAndReadBack() throws Exception {
		LoggerMgrCmd logger = (LoggerMgrCmd) factory().getRemoteCmdObject(LoggerMgrCmd.class);
		ObjService level = new ObjService("");
		level.setValue("level", "high");
		assertEquals(0, logger.setLoggerLevel(level).getErrCode());
		assertEquals("high", logger.getLoggerLevel(new ObjService("")).objectAt(0, 0).getStringValue("Level"));
		level.setValue("level", "medium");
		assertEquals(0, logger.setLoggerLevel(level).getErrCode());
		// loud is refused, so the level read back stays medium from the previous set.
		level.setValue("level", "loud");
		assertTrue(logger.setLoggerLevel(level).getErrCode() != 0);
		assertEquals("medium", logger.getLoggerLevel(new ObjService("")).objectAt(0, 0).getStringValue("Level"));
	}

	/**
	 * Registers this JVM on the bus as psrv-client through a properties file in the temp directory
	 * that holds the broker address and a CommandTimeout of 20000. It then loads the two message
	 * maps from the classpath. Later calls return at once while that registration is connected.
	 */
	static void bus() throws Exception {
		if (ConnectionRegister.getInstance().isConnected()
				&& ConnectionRegister.getInstance().getProcessName().equals("psrv-client")) {
			return;
		}
		Path props = dir.resolve("msg_mv.properties");
		Files.writeString(props, "BrokerURL=nio://127.0.0.1:" + BASE + "\nCommandTimeout=20000\n");
		assertTrue(ConnectionRegister.getInstance().registry("psrv-client", props.toString()));
		for (String map : new String[] { "/config/msgmw/msgmaps/platform_msg_map.xml",
				"/config/msgmw/selfm/maps/selfm_msg_map.xml" }) {
			// initTypeCache takes a file path, so each classpath resource is turned into one.
			assertTrue(ChannelSelector.getInstance().initTypeCache(
					Paths.get(NmsServerTest.class.getResource(map).toURI()).toString()));
		}
	}

	@Test
	void busCommandAnswersTheServerAddress() throws Exception {
		bus();
		UniMessage request = new UniMessage("platform.common.command.boot.getGlobalIp");
		request.setProperty("platform", "InstanceServer");
		UniMessage reply = MsgSender.sendCommand(request);
		assertNotNull(reply);
		// The reply body is a map whose serverIP and OuterIP must both be the loopback address.
		Map<?, ?> map = (Map<?, ?>) reply.getMsgBody();
		assertEquals("127.0.0.1", map.get("serverIP"));
		assertEquals("127.0.0.1", map.get("OuterIP"));
	}

	@Test
	void selfmAnswersThePoolOfTheRunningDatabaseAndRefusesTheLicence() throws Exception {
		bus();
		// as SelfmUtils.getDBConnectionConf and isLicenseValid ask (their class needs an installed NNM5 folder)
		UniMessage request = new UniMessage("selfm.server.command.common.get_db_connection_conf");
		request.setProperty("selfm", "NMSServer");
		// This reply body wraps an ErrorObjService. The pool definition sits two levels down, and
		// its URL must name the database port this test uses.
		ErrorObjService conf = ((MQMessageObjService) MsgSender.sendCommand(request).getMsgBody()).getErrorObjService();
		assertEquals(0, conf.getErrCode());
		assertTrue(conf.objectAt(0, 0).objectAt(0, 0).getStringValue("URL")
				.startsWith("jdbc:mysql://127.0.0.1:" + Integer.getInteger("nms.db.port", 3307) + "/nnm5"));

		request = new UniMessage("selfm.server.command.common.check_license_valid");
		request.setProperty("selfm", "NMSServer");
		// This body is a plain map in which IsValid comes back as the string false.
		assertEquals("false", ((Map<?, ?>) MsgSender.sendCommand(request).getMsgBody()).get("IsValid"));
	}

	@Test
	void selfmAnswersTheServersSystemProperties() throws Exception {
		bus();
		ObjService answer = SelfmCommonFunction.getSystemProperties();
		assertEquals("0", answer.getStringValue("ERROR_CODE"));
		Properties shipped = new Properties();
		shipped.load(NmsServerTest.class.getResourceAsStream("/globalconfig/System.properties"));
		// Every property in the System.properties on the test classpath must come back under the
		// same name with the same value.
		for (String name : shipped.stringPropertyNames())
			assertEquals(shipped.getProperty(name), answer.getStringValue(name), name);
	}

	@Test
	void alarmOfTheSecurityServerBecomesAnActiveAlarmAndAnAlarmEvent() throws Exception {
		bus();
		// what LoginVerify sends when it locks a user
		new AlarmManager().sendAlarm("5602", "5602", "2", "psrv test", "psrv/lock", "4", "1");
		ObjService event = null;
		// Skips events until an alarm whose first row has URL psrv/lock arrives; the loop ends on
		// that match or after 10 seconds with no event.
		for (ObjService e; event == null && (e = events.poll(10, TimeUnit.SECONDS)) != null;) {
			if (e.getClsName().equals("alarm") && "psrv/lock".equals(e.objectAt(0, 0).getStringValue("URL"))) {
				event = e;
			}
		}
		assertNotNull(event);
		String id = event.objectAt(0, 0).getStringValue("iRCAlarmLogID");
		// The stored row must hold level 4 and type 5602, both values passed to sendAlarm.
		assertEquals("2", event.objectAt(0, 0).getStringValue("iStatus"));
		assertEquals("4", column("SELECT iLevel FROM rcalarmlog WHERE iRCAlarmLogID = ?", id));
		assertEquals("5602", column("SELECT ALARM_TYPE_ID FROM rcalarmlog WHERE iRCAlarmLogID = ?", id));
	}

	@Test
	void securityServerVerifiesALogin() throws Exception {
		bus();
		// the client encrypts the password by the database's encoding switch, over its own pool
		DBConnectionManager.getInstance().init(NmsServer.poolConf());
		HashMap<String, String> login = new HashMap<String, String>();
		login.put("USER_NAME", "administrator");
		login.put("PASSWORD", SecurityToolUtil.getEncString("nms@Admin1"));
		login.put("IP_ADDRESS", "127.0.0.1");
		login.put("HOST_NAME", "psrv-test");
		login.put("LOGIN_TYPE", "0");
		// A synchronous message to sec_login_verify answers a ResOperationResult that is true for
		// the valid administrator login.
		ResOperationResult ok = (ResOperationResult) CommonRCMQMsgProducerFactory.sendSynMessage("sec_login_verify",
				login, null, "sec_verify");
		assertNotNull(ok);
		assertTrue(ok.getResult());

		// The same request under an unknown user name must be refused.
		login.put("USER_NAME", "psrv-nobody");
		ResOperationResult unknown = (ResOperationResult) CommonRCMQMsgProducerFactory.sendSynMessage("sec_login_verify",
				login, null, "sec_verify");
		assertFalse(unknown.getResult());
	}
}
