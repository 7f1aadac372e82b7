/*
 * Subclass of RCDBMetaData whose constructor only passes the database metadata and the table name
 * on to it.
 */
package com.velsano.nms.util;

import com.velsano.nms.framework.db.RCDBMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class TableColumns extends RCDBMetaData {
	public TableColumns(DatabaseMetaData dbMeta, String table)
			throws SQLException {
		super(dbMeta, table);
	}
}
