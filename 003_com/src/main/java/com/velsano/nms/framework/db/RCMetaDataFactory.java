/*
 * Keeps one shared metadata manager in static fields and creates it lazily: getMetaDataManager
 * runs initialize while the flag is still false, and both initialize overloads replace the manager
 * with a new, empty instance.
 */
package com.velsano.nms.framework.db;

import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;

public class RCMetaDataFactory {
    static RCMetaDataManagerImpl rcMetaDataManager;
    static boolean flag = false;
    public static boolean initialize() {
        Connection conn = DBConnectionManager.getConnection();
        initialize(conn);
        // Errors from closing the connection are swallowed, so initialize always returns true.
        try{conn.close();}catch(Exception e){};
        flag = true;
        return true;
    }

    public static boolean initialize(Connection conn) {
        rcMetaDataManager = new RCMetaDataManagerImpl();
        flag = true;
        return true;
    }

    public static RCMetaDataManager getMetaDataManager() {
        if(!flag)
            initialize();
        return rcMetaDataManager;
    }
}
