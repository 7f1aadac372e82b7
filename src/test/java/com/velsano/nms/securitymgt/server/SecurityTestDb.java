package com.velsano.nms.securitymgt.server;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ResOperatorFactoryBackend;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResRemoteConnection;
import com.velsano.nms.resourcemodel.core.uniresmemcache.DefaultCache.DefaultResMemFactory;
import com.velsano.nms.securitymgt.server.util.SecurityToolUtil;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The server's database pool ("Pool" of DBConnectionManager, as the server stand-in sets it up) on the
 * test MariaDB (port nms.db.port), and a test user created as the client's create-user dialog
 * stores it: the DES text of the password and ISNEWPWD by the column default.
 */
public final class SecurityTestDb {

	private static boolean started;

	private SecurityTestDb() {
	}

	public static synchronized void start() throws Exception {
		// The server side: the resource model and its cache on the backend, not on a client's link.
		ResRemoteConnection.setRemote(null);
		DefaultResMemFactory.setResOperatorFactory(ResOperatorFactoryBackend.getInstance(), "server");
		if (started) {
			return;
		}
		ObjService pool = new ObjService("ConnectionPool");
		pool.setValue("Name", "Pool");
		pool.setValue("driver", "com.mysql.jdbc.Driver");
		pool.setValue("url", "jdbc:mysql://127.0.0.1:" + Integer.getInteger("nms.db.port", 3307)
				+ "/nnm5?useUnicode=true&characterEncoding=utf8&useSSL=false&allowMultiQueries=true");
		pool.setValue("User", "nms");
		pool.setValue("Passwd", "nms");
		pool.setValue("checkStatement", "select 1");
		pool.setValue("maxSize", "10");
		pool.setValue("jmxEnabled", "false");
		ObjService paras = new ObjService("DBPool");
		paras.addContainedObject(pool);
		DBConnectionManager.getInstance().init(paras);
		started = true;
	}

	public static void exec(String sql, Object... params) throws SQLException {
		Connection c = DBConnectionManager.getConnection();
		try (PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				st.setObject(i + 1, params[i]);
			}
			st.execute();
		} finally {
			c.close();
		}
	}

	public static String query(String sql, Object... params) throws SQLException {
		Connection c = DBConnectionManager.getConnection();
		try (PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				st.setObject(i + 1, params[i]);
			}
			ResultSet rs = st.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			c.close();
		}
	}

	/** Creates (again) a user with the given password and no other setting. */
	public static void createUser(String name, String password) throws SQLException {
		deleteUser(name);
		exec("INSERT INTO SEC_USER (USER_NAME, USER_PASSWORD, PW_EXPIRED_DATE, PASSWORD_MODIFY_TIME) "
				+ "VALUES (?, ?, '2038-01-08 03:00:00', '2026-01-01 00:00:00')", name, SecurityToolUtil.getEncString(password));
	}

	public static void deleteUser(String name) throws SQLException {
		exec("DELETE FROM SEC_USER WHERE USER_NAME = ?", name);
		exec("DELETE FROM SEC_LOGIN_LOG WHERE USER_NAME = ?", name);
	}
}
