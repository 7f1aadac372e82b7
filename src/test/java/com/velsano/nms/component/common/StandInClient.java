package com.velsano.nms.component.common;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.framework.db.TestPool;
import com.velsano.nms.platform.client.ResourceManager;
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

/**
 * Test support for the client screens: the client connected to the running server stand-in
 * (scripts/services/30-server.sh) with the administrator as the current user, and the test database.
 */
public class StandInClient {

	static final int BASE = 30000 + (Integer.getInteger("nms.db.port", 3307) - 3300) * 10;

	static Connection db;

	public static synchronized void connect() throws Exception {
		if (db != null)
			return;
		TestPool.init();
		ResourceManager.setVendor("default");
		db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + Integer.getInteger("nms.db.port", 3307)
				+ "/nnm5?useSSL=false", "nms", "nms");
		server();
		assertTrue(ResInitializationFrontend.init("Instance_Server", "127.0.0.1", BASE + 3));
		UserManagerCenter.getInstance().setUserInfo(
				ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("SEC_USER", "1"));
	}

	/** The stand-in's command and event services as the client's default server. */
	public static void server() {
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
	}

	/** Runs the statement with the values; gives the key generated, if any. */
	public static String exec(String sql, Object... values) throws Exception {
		try (PreparedStatement s = db.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < values.length; i++)
				s.setObject(i + 1, values[i]);
			s.executeUpdate();
			ResultSet keys = s.getGeneratedKeys();
			return keys.next() ? keys.getString(1) : null;
		}
	}

	/** The first column of the first row of the query, or null. */
	public static String query(String sql, Object... values) throws Exception {
		try (PreparedStatement s = db.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				s.setObject(i + 1, values[i]);
			ResultSet r = s.executeQuery();
			return r.next() ? r.getString(1) : null;
		}
	}
}
