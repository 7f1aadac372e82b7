package com.velsano.nms.securitymgt.client.util;

/**
 * <p>文件描述: 用户管理使用的工具类<br/></p>
 */
public class SecurityUtils {
    /**
     * 特殊字符'ALL'
     */
    public static String ALL = "all";
    
    /**
     * 特殊字符'NONE'
     */
    public static String NONE = "none";
    
    /**
     * 32bit系统上能表示的最大时间
     */
    public static String MAX_TIME_IN_32BIT_SYS = "2038-01-08 03:00:00";
}
