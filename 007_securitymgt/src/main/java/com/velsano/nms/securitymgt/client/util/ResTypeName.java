/*
 * Resource type names used as values of the RES_TYPE_NAME property, each constant's value equal to
 * its field name. DomainTreeSortComparator compares against SEC_ALLOBJ_SET and SEC_FUN, and it
 * tests the literal "NE", which equals NE here.
 */
package com.velsano.nms.securitymgt.client.util;

/**
 * 
 * FileName: ResTypeName.java Note: 资源类型名称
 */
public class ResTypeName {

	/**
	 * The fields are static but not final, so they are not compile-time constants: readers such as
	 * DomainTreeSortComparator load the current value at run time, and the fields cannot serve as
	 * switch case labels.
	 */
	public static String SEC_ALLOBJ_SET = "SEC_ALLOBJ_SET";
	public static String TOPO_SUBNET = "TOPO_SUBNET";
	public static String SEC_DOMAIN = "SEC_DOMAIN";
	public static String SEC_BASE_DOMAIN = "SEC_BASE_DOMAIN";
	public static String SEC_REMOTE_DOMAIN = "SEC_REMOTE_DOMAIN";
	public static String SEC_RESOURCE = "SEC_RESOURCE";
	public static String SEC_REMOTE_RESOURCE = "SEC_REMOTE_RESOURCE";
	public static String SEC_FUN = "SEC_FUN";
	public static String SEC_OPERATOR_SET_TO_FUN = "SEC_OPERATOR_SET_TO_FUN";
	public static String SEC_OPERATOR_SET = "SEC_OPERATOR_SET";
	public static String SEC_USER = "SEC_USER";
	public static String SEC_USER_BELONGTO_USERGROUP = "SEC_USER_BELONGTO_USERGROUP";
	public static String SEC_USERGROUP = "SEC_USERGROUP";
	public static String SEC_USERGROUP_MEMBER="SEC_USERGROUP_MEMBER";
	public static String SEC_USERGROUP_TO_FUN = "SEC_USERGROUP_TO_FUN";
	public static String SEC_USERGROUP_RES_FUN_ACCESS = "SEC_USERGROUP_RES_FUN_ACCESS";
	public static String SEC_DOMAIN_FUN_ACCESS = "SEC_DOMAIN_FUN_ACCESS";
	public static String SEC_USER_IPLIMIT = "SEC_USER_IPLIMIT";
	public static String SEC_DEVICE_OPERLOG = "SEC_DEVICE_OPERLOG";
	public static String SEC_LOGIN_LOG = "SEC_LOGIN_LOG";
	public static String SEC_SYSLOG = "SEC_SYSLOG";
	public static String SEC_SYSTEM_EVENT_LOG = "SEC_SYSTEM_EVENT_LOG";
	public static String SEC_SYSTEM_OPERLOG = "SEC_SYSTEM_OPERLOG";
	public static String SEC_SECURITY_OPERLOG = "SEC_SECURITY_OPERLOG";
	public static String NE = "NE";
	public static String CHASSIS = "CHASSIS";
	public static String REMOTE_DEV = "REMOTE_DEV";
	public static String CARD = "CARD";
	public static String ONU = "ONU";
	public static String TOPO_MAINVIEW_SYMBOL = "TOPO_MAINVIEW_SYMBOL";
	public static String SEC_IP_LIMIT = "SEC_IP_LIMIT";

}
