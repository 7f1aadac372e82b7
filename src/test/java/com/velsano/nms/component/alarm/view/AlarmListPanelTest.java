package com.velsano.nms.component.alarm.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.framework.db.TestPool;
import com.velsano.nms.platform.client.ServerInfo;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.ServiceInfo;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.util.frontend.boot.ResInitializationFrontend;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The current alarm list against the running server stand-in (scripts/services/30-server.sh): an
 * alarm acknowledged and then cleared from the list changes its row (acknowledged, then moved to the
 * history).
 */
class AlarmListPanelTest {

	static final int BASE = 30000 + (Integer.getInteger("nms.db.port", 3307) - 3300) * 10;

	static Connection db;

	@BeforeAll
	static void client() throws Exception {
		TestPool.init();
		db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + Integer.getInteger("nms.db.port", 3307)
				+ "/nnm5?useSSL=false", "nms", "nms");
		ServerInfo server = new ServerInfo("test") {
			protected void initDefaultServices(String ip) {
				// the services are set below, on the stand-in's ports
			}
		};
		server.setCommandService(new ServiceInfo("CommandServer", "Command Service", "127.0.0.1", BASE + 1, false, true));
		server.setEventService(new ServiceInfo("EventServer", "Event Service", "127.0.0.1", BASE + 2, true, true));
		ServerManager.getInstance().addServerInfo(server);
		ServerManager.getInstance().setDefaultServer("test");
		assertTrue(ServerManager.getInstance().initConnections());
		assertTrue(ResInitializationFrontend.init("Instance_Server", "127.0.0.1", BASE + 3));
		UserManagerCenter.getInstance().setUserInfo(
				ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("SEC_USER", "1"));
	}

	@AfterAll
	static void clean() throws Exception {
		try (Statement s = db.createStatement()) {
			s.executeUpdate("DELETE FROM rcalarmlog WHERE strDesc = 'pscr test'");
			s.executeUpdate("DELETE FROM rcalarmhistory WHERE strDesc = 'pscr test'");
		}
		db.close();
	}

	static String column(String sql, String id) throws Exception {
		try (PreparedStatement s = db.prepareStatement(sql)) {
			s.setString(1, id);
			ResultSet r = s.executeQuery();
			return r.next() ? r.getString(1) : null;
		}
	}

	@Test
	void acknowledgeThenClearChangeTheAlarmsRow() throws Exception {
		String id;
		try (PreparedStatement s = db.prepareStatement("INSERT INTO rcalarmlog (iRCAlarmID, iRCNETypeID, iRCNetNodeID, URL,"
				+ " iLevel, iStatus, ADMIN_STATUS, IS_LOCAL, strLastTime, strDesc) VALUES (7, 1, 1001, '/ne=1001', 2, 2, 0, 1,"
				+ " NOW(), 'pscr test')", Statement.RETURN_GENERATED_KEYS)) {
			s.executeUpdate();
			ResultSet keys = s.getGeneratedKeys();
			keys.next();
			id = keys.getString(1);
		}
		AlarmListPanel list = new AlarmListPanel();
		list.setCondition("strDesc = 'pscr test'");
		assertEquals(1, list.getRecordCount());
		assertEquals(id, list.getRecordAt(0).getStringValue("iRCAlarmLogID"));

		list.getTable().setRowSelectionInterval(0, 0);
		assertTrue(list.acknowledge(list.getSelectedRecords(), "seen by pscr"));
		assertEquals("1", column("SELECT ADMIN_STATUS FROM rcalarmlog WHERE iRCAlarmLogID = ?", id));
		assertEquals("seen by pscr", column("SELECT strAckLog FROM rcalarmlog WHERE iRCAlarmLogID = ?", id));
		list.refreshAlarms();
		assertEquals("1", list.getRecordAt(0).getStringValue("ADMIN_STATUS"));

		list.getTable().setRowSelectionInterval(0, 0);
		assertTrue(list.clear(list.getSelectedRecords(), "fixed by pscr"));
		assertNull(column("SELECT iRCAlarmLogID FROM rcalarmlog WHERE iRCAlarmLogID = ?", id));
		assertEquals("fixed by pscr", column("SELECT strClearLog FROM rcalarmhistory WHERE iRCAlarmLogID = ?", id));
		list.refreshAlarms();
		assertEquals(0, list.getRecordCount());
	}
}
