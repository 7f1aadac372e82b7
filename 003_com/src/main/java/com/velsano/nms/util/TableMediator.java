/*
 * Deprecated subclass of RCDBTableMediator whose constructor only passes the connection and the
 * table name on to it.
 */
package com.velsano.nms.util;

import com.velsano.nms.framework.db.RCDBTableMediator;

import java.sql.Connection;
import java.sql.SQLException;

@Deprecated
public class TableMediator extends RCDBTableMediator {
	public TableMediator(Connection conn, String table) throws SQLException {
		super(conn, table);
	}
}
