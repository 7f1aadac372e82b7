package com.velsano.nms.util;

import com.velsano.nms.framework.db.RCDBConnectionManager;

public class DBConnectionManager extends RCDBConnectionManager {

    /**
     * Protected, so instances come only from subclasses or this package.
     */
    protected DBConnectionManager(){

        super();
    }

    private static DBConnectionManager instance = new DBConnectionManager();

    /**
     * The pools are kept in static tables of RCDBConnectionManager, so this instance works on the
     * same pools as RCDBConnectionManager.getInstance().
     */
    public static DBConnectionManager getInstance() {
        return instance;
    }

}
