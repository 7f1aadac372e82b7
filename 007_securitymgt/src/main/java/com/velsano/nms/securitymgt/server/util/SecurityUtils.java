/*
 * Holds the timestamp used when a password is given no positive validity period.
 */
package com.velsano.nms.securitymgt.server.util;

public class SecurityUtils {
	/** 在32位操作系统上的最大过期时间 */
	public static String MAX_TIME_IN_32BIT_SYS = "2038-01-08 03:00:00";
}
