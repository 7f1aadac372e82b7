/*
 * Holds the property keys for the connection settings of the command service;
 * RCCmdFactory.getInstance reads three of them: URL, PORT and USER.
 */
package com.velsano.nms.common.service;

/**
 * <p>Description: 命令服务连接参数所用的常量</p>
 */

public class ServiceContext {

    public static final String URL = "url";
    public static final String PORT ="port";
    public static final String USER = "user";
    public static final String PASSWORD = "PASSWORD_PLACEHOLDER";
    private ServiceContext(){
        
    }

}
