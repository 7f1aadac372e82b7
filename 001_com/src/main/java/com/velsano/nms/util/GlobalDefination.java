/*
 * Shared integer codes for paging actions, severity levels, edit operations, MIB versions and
 * dialog results.
 */
package com.velsano.nms.util;

public class GlobalDefination {

	public final static int FIRST_PAGE = 0;
	public final static int LAST_PAGE = 1;
	public final static int NEXT_PAGE = 2;
	public final static int PREVIOUS_PAGE = 3;
	public final static int REFRESH = 4;

	// The following are level definations
	public final static int CRITICAL = 1;
	public final static int MAJOR = 2;
	public final static int MINOR = 3;
	public final static int WARNING = 4;
	public final static int INDETERMINATED = 5;
	public final static int CLEARED = 6;

	/**
	 * These codes reuse values from the paging group (ADD and FIRST_PAGE are both 0), so a code's
	 * meaning depends on where it is passed.
	 */
	public final static int ADD = 0;
	public final static int REMOVE = 1;
	public final static int REMOVE_ALL = 2;
	public final static int MODIFY = 3;
	public final static int QUERY = 4;

	public final static int PROPERTY = 5;

	/** MIB文件。SNMP一代定义。.*/
	public static final int SNMP_MIB_V1 = 1;

	/** MIB文件。SNMP二代定义。. */
	public static final int SNMP_MIB_V2 = 2;

	public static final int OK = 0;
	public static final int CANCEL = 1;
	

}
