/*
 * Detects the database product by reading JDBC metadata once and caching the product name in a
 * static field. Each query method calls init first, then matches against the cached name.
 */
package com.velsano.nms.util.tools;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.DatabaseMetaData;

/**
 * 用于判断当前系统中所用的数据库类型
 * 	   目前支持判断oracle和MySql,MSSQLServer
 */
public class DBType {
    static String dbType = null;

    private static void init() {
        // A failed lookup leaves dbType null, so the next call tries again.
        if (dbType != null) {
            return;
        }
        try {
            Connection conn = DBConnectionManager.getConnection();
            DatabaseMetaData mtdt = conn.getMetaData();
            dbType = mtdt.getDatabaseProductName();
            conn.close();
        } catch (Exception e) {
            Logger logger = LogFactory.getDefaultLogger();
            logger.warn(e);
        }
    }

    public static boolean isMysql() {
        init();
        // String.valueOf turns a null name into "null", so the check returns false instead of
        // throwing.
        String sTemp = String.valueOf(dbType).toLowerCase();
        if (sTemp.indexOf("mysql") >= 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isOracle() {
        init();
        // Unlike the other checks, this is an exact, case-sensitive match on the product name.
        if ("Oracle".equals(dbType)) {
            return true;
        }
        return false;
    }

    public static boolean isMSSQLServer() {
        init();
        String sTemp = String.valueOf(dbType).toLowerCase();
        if (sTemp.indexOf("microsoft") >= 0) {
            return true;
        }
        return false;
    }
    public static boolean isSyBase() {
            return false;

    }

    public static String getDatabaseProductName() {
        init();
        return dbType;
    }
}
