/*
 * String prefixes used to compose PON sub-view window labels.
 */
package com.velsano.nms.component.topo.integration.pon;

/**
 * PON网络子视图相关常量
 */
public class PonConstants {

	
	/**
	 * PON网络子视图外部调用标识
	 */
	public static final String PON_LABEL = "topo:";

	public static final String PON_LOCATE_LABEL ="ponLocate:";

}
