/*
 * Picks the RCDBAccess implementation from the product name reported by a database connection's
 * metadata. Detection runs once at class load and is retried later while the name is still
 * unknown.
 */
package com.velsano.nms.framework.db;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import java.sql.Connection;

public class RCDBAccessFactory {
	private static volatile String dbType;
	
	static{
		detectDBType();
	}
	
	private static synchronized void detectDBType() {
		if (dbType != null) {
			return;
		}
		// The connection is only borrowed for its metadata and is closed by try-with-resources; a
		// failure is logged and leaves dbType null.
		try (Connection conn = RCDBConnectionManager.getConnection()) {
			dbType = conn.getMetaData().getDatabaseProductName();	
		}catch(Exception e){
			Logger logger = LogFactory.getLogger("DBAccess");
			logger.fatal(e);
		}
	}
	
	public static RCDBAccess getDBAccess() {
		RCDBAccess dbaccess = null;

		if (dbType == null) {
			detectDBType();
		}

		// Only "MySQL" is recognized; any other product, or a failed detection, returns null.
		if ("MySQL".equals(dbType)) {
			dbaccess = new MysqlDBAccess();
		}

		return dbaccess;
	}
}
