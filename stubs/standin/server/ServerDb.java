/*
 * Part of the NMS server stand-in (see NmsServer): plain SQL with parameters on the server's DB pool
 * ("Pool" of RCDBConnectionManager), rows as ObjService (column label -> value, null left out).
 */
package standin.server;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public final class ServerDb {

	private ServerDb() {
	}

	public static List<ObjService> query(String rowName, String sql, Object... params) throws SQLException {
		Connection c = DBConnectionManager.getConnection();
		PreparedStatement s = null;
		ResultSet r = null;
		try {
			s = c.prepareStatement(sql);
			bind(s, params);
			r = s.executeQuery();
			ResultSetMetaData meta = r.getMetaData();
			List<ObjService> rows = new ArrayList<ObjService>();
			while (r.next()) {
				ObjService row = new ObjService(rowName);
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					row.setValue(meta.getColumnLabel(i), r.getString(i));
				}
				rows.add(row);
			}
			return rows;
		} finally {
			DBConnectionManager.getInstance().free(c, s, r);
		}
	}

	/** The first column of the first row, or null. */
	public static String value(String sql, Object... params) throws SQLException {
		Connection c = DBConnectionManager.getConnection();
		PreparedStatement s = null;
		ResultSet r = null;
		try {
			s = c.prepareStatement(sql);
			bind(s, params);
			r = s.executeQuery();
			return r.next() ? r.getString(1) : null;
		} finally {
			DBConnectionManager.getInstance().free(c, s, r);
		}
	}

	public static int update(String sql, Object... params) throws SQLException {
		Connection c = DBConnectionManager.getConnection();
		PreparedStatement s = null;
		try {
			s = c.prepareStatement(sql);
			bind(s, params);
			return s.executeUpdate();
		} finally {
			DBConnectionManager.getInstance().free(c, s, null);
		}
	}

	/** Runs an INSERT and answers the key the database generated. */
	public static String insert(String sql, Object... params) throws SQLException {
		Connection c = DBConnectionManager.getConnection();
		PreparedStatement s = null;
		ResultSet r = null;
		try {
			s = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
			bind(s, params);
			s.executeUpdate();
			r = s.getGeneratedKeys();
			return r.next() ? r.getString(1) : null;
		} finally {
			DBConnectionManager.getInstance().free(c, s, r);
		}
	}

	private static void bind(PreparedStatement s, Object[] params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			s.setObject(i + 1, params[i]);
		}
	}
}
