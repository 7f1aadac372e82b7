package com.velsano.nms.util;

import com.velsano.nms.framework.db.RCDBConnectionManager;

public class DBConnectionManager extends RCDBConnectionManager {

    /**
     * Protected, so instances come only from subclasses or this package.
     */
    protected DBConnectionManager(){

        super();
    }

}
