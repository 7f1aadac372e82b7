/*
 * Creates a shared connection pool on first use and reads the resource model through one borrowed
 * connection. loadResTypeObjects runs three queries on a single statement, in order: types, then
 * properties, then after-adapters. Property and adapter rows are attached to their type through a
 * map keyed by the upper-cased type name. Types still without properties are then filled from
 * their table's columns. The statement and the connection are closed in a finally block.
 */
package com.velsano.nms.resourcemodel.core.util.backend;

import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;
import com.velsano.nms.resourcemodel.core.model.ResTypeObject;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.apache.tomcat.jdbc.pool.PoolProperties;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The resource-model backend's database: a pool on the server database (settings nms.db.url, or
 * nms.db.host/nms.db.port/nms.db.name, with nms.db.user and nms.db.password; by default
 * 127.0.0.1:3307/nnm5, user nms), and the reading of the resource model from RES_TYPE and
 * RES_PROPERTY (with the after-adapters of RES_AFTER_ADAPTER). A type with no RES_PROPERTY rows has one property per column of its table, named
 * by the column in upper case.
 */
public class ResDBOperator {

	/**
	 * Static and shared by every instance. The system properties are read only when the pool is
	 * first built, so later changes to them are ignored.
	 */
	private static DataSource dataSource;

	public ResDBOperator() {
	}

	/**
	 * Synchronized so that concurrent first calls build only one pool.
	 */
	private static synchronized DataSource getDataSource() {
		if (dataSource == null) {
			String url = System.getProperty("nms.db.url");
			if (url == null) {
				// Used only when nms.db.url is absent. Integer.getInteger falls back to 3307 when
				// nms.db.port is missing or not a number.
				url = "jdbc:mysql://" + System.getProperty("nms.db.host", "127.0.0.1") + ":"
						+ Integer.getInteger("nms.db.port", 3307) + "/"
						+ System.getProperty("nms.db.name", "nnm5")
						+ "?useUnicode=true&characterEncoding=utf8&useSSL=false"
						+ "&zeroDateTimeBehavior=convertToNull";
			}
			PoolProperties p = new PoolProperties();
			p.setUrl(url);
			p.setDriverClassName("com.mysql.jdbc.Driver");
			p.setUsername(System.getProperty("nms.db.user", "nms"));
			p.setPassword(System.getProperty("nms.db.password", "nms"));
			// Allows up to 20 connections, and each one is validated with "select 1" when it is
			// borrowed.
			p.setMaxActive(20);
			p.setMaxIdle(20);
			p.setTestOnBorrow(true);
			p.setValidationQuery("select 1");
			dataSource = new DataSource(p);
		}
		return dataSource;
	}

	/**
	 * The caller must close the returned connection to give it back to the pool.
	 */
	public Connection getConnection() throws SQLException {
		return getDataSource().getConnection();
	}

	public ArrayList<ResTypeObject> loadResTypeObjects() throws SQLException {
		ArrayList<ResTypeObject> types = new ArrayList<ResTypeObject>();
		Connection conn = getConnection();
		Statement st = null;
		try {
			st = conn.createStatement();
			ResultSet rs = st.executeQuery("SELECT RES_TYPE_NAME, RES_TYPE_DISPLAY_NAME, TABLE_NAMES, "
					+ "PK_PROPERTY, NAME_PROPERTY, IS_RESOURCE, CATEGORY_ID FROM RES_TYPE");
			// The keys are upper-cased so that RES_PROPERTY and RES_AFTER_ADAPTER rows match
			// whatever case they use for the type name.
			HashMap<String, ResTypeObject> byName = new HashMap<String, ResTypeObject>();
			while (rs.next()) {
				String name = rs.getString(1);
				String tables = rs.getString(3);
				// A blank TABLE_NAMES makes the type's own name its table.
				if (tables == null || tables.trim().length() == 0) {
					tables = name;
				}
				// IS_RESOURCE counts as true only when it equals 1. Null text columns become the
				// empty string through text().
				ResTypeObject type = new ResTypeObject(name, text(rs.getString(2)), tables,
						text(rs.getString(4)), text(rs.getString(5)), rs.getInt(6) == 1,
						text(rs.getString(7)));
				types.add(type);
				byName.put(name.toUpperCase(), type);
			}
			rs.close();
			// Ordering by type, then ODERBY_NUMBER, makes each type's appended list come out in
			// display order.
			rs = st.executeQuery("SELECT RES_TYPE_NAME, RES_PROPERTY_NAME, COLUMN_NAME, PROPERTY_LABEL, "
					+ "DATA_TYPE, DESCRIPTION, IS_VISIBLE, IS_VISIBLE_TABLE_COLUMN, "
					+ "IS_DEFAULT_TABLE_COLUMN, ODERBY_NUMBER, TABLE_COLUMN_WIDTH, ENUM_RES_TYPE, "
					+ "ENUM_DISPLAY_PROPERTY FROM RES_PROPERTY ORDER BY RES_TYPE_NAME, ODERBY_NUMBER");
			while (rs.next()) {
				ResTypeObject type = byName.get(rs.getString(1).toUpperCase());
				// Property rows naming a type that is not in RES_TYPE are skipped.
				if (type == null) {
					continue;
				}
				String column = rs.getString(3);
				// A null or empty column name falls back to the property name.
				if (column == null || column.length() == 0) {
					column = rs.getString(2);
				}
				type.getResPropertyObjects().add(new ResPropertyObject(type.getResTypeName(),
						rs.getString(2), column, text(rs.getString(4)), text(rs.getString(5)),
						text(rs.getString(6)), rs.getInt(7) == 1, rs.getInt(8) == 1,
						rs.getInt(9) == 1, rs.getInt(10), rs.getInt(11), text(rs.getString(12)),
						text(rs.getString(13))));
			}
			rs.close();
			// ORDER_NUMBER fixes the order that getAfterAdapters returns. The operation is
			// lower-cased (for example "ADD" becomes "add") and the class name is trimmed.
			rs = st.executeQuery("SELECT RES_TYPE_NAME, OPERATION_TYPE, ADAPTER_CLASS FROM "
					+ "RES_AFTER_ADAPTER ORDER BY RES_TYPE_NAME, ORDER_NUMBER");
			while (rs.next()) {
				ResTypeObject type = byName.get(rs.getString(1).toUpperCase());
				if (type != null) {
					type.addAfterAdapter(rs.getString(2).toLowerCase(), rs.getString(3).trim());
				}
			}
			rs.close();
			// The column fallback runs last on the same statement, after the other result sets are
			// closed. Types that got RES_PROPERTY rows are left as they are.
			for (ResTypeObject type : types) {
				if (type.getResPropertyObjects().isEmpty()) {
					addColumnProperties(st, type);
				}
			}
			st.close();
		} finally {
			// The nested finally closes the connection even when closing the statement throws.
			try {
				if (st != null) {
					st.close();
				}
			} finally {
				conn.close();
			}
		}
		return types;
	}

	private void addColumnProperties(Statement st, ResTypeObject type) {
		// Only the first of the comma-separated tables is read; for example, "T1, T2" gives "T1".
		String table = type.getTableNames().split(",")[0].trim();
		try {
			// The always-false condition returns no rows but still yields the column metadata.
			ResultSet rs = st.executeQuery("SELECT * FROM " + table + " WHERE 1=0");
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String column = md.getColumnLabel(i);
				// Each column becomes a visible, default table column. Its name is upper-cased,
				// its label is the column label, its order is the column position, its width is
				// 100 and it has no enum type.
				type.getResPropertyObjects().add(new ResPropertyObject(type.getResTypeName(),
						column.toUpperCase(), column, column, md.getColumnTypeName(i), "", true,
						true, true, i, 100, "", ""));
			}
			rs.close();
		} catch (SQLException e) {
			// A type whose table does not exist has no properties.
		}
	}

	/**
	 * Turns null into the empty string, so loaded text fields other than names are never null.
	 */
	private static String text(String value) {
		return value == null ? "" : value;
	}
}
