/*
 * Hands out one shared factory that builds the privilege-verification and log-strategy helpers
 * behind their interfaces, so callers depend only on the interfaces.
 */
package com.velsano.nms.securitymgt.server.util;

import com.velsano.nms.securitymgt.server.strategy.util.LogStrategyUtil;
import com.velsano.nms.securitymgt.server.strategy.util.PrivilegeVerifyUtil;

public class SecurityStrategyFactory {
    private static SecurityStrategyFactory instance = null;
    
    /**
     * The instance is created lazily on the first call and reused afterwards.
     */
    public static SecurityStrategyFactory getInstance(){
        if (instance == null){
            instance = new SecurityStrategyFactory();
        }
        return instance;
    }
    

    /**
     * Each call builds a fresh helper rather than reusing an earlier one.
     */
    public IPrivilegeVerifyUtil createIPrivilegeVerifyUtil(){
        return new PrivilegeVerifyUtil();
    }
    
    public ILogStrategyUtil createILogStrategyUtil(){
        return new LogStrategyUtil();
    }
}
