/*
 * Shared integer, color and string constants for the client: paging commands, status levels and
 * their colors, list operation codes, thresholds, SNMP versions, dialog results and
 * operating-system codes. Several groups reuse the same numbers, so an int from here only means
 * something alongside the group it came from. For example, 0 is FIRST_PAGE, ADD and OK alike.
 */
package com.velsano.nms.platform.client;

import java.awt.Color;

public class ClientConstants
{
	public static final	int    FIRST_PAGE    = 0;
	
	public static final	int    LAST_PAGE     = 1;
    
	public static final	int    NEXT_PAGE     = 2;

	public static final	int    PREVIOUS_PAGE = 3;
	
	public static final	int    REFRESH = 4;

	// ------------------------------------------------------
	// STATUS DEFINE
	// ------------------------------------------------------
    public static final int    CRITICAL    = 1;
    
    public static final int    MAJOR        = 2;
    
    public static final int    MINOR        = 3;
    
    public static final int    WARNING        = 4;
    
    public static final int	UNKNOWN        = 5;
    
    public static final int	CLEARED        = 6;

    //--------------------------------------------------------
    public static final Color CRITICAL_COLOR = new Color(255,   0,   0);
    
    /**
     * Colors are opaque RGB values. Each status level above has the color of the same name, and
     * TOTAL_COLOR is plain white.
     */
    public static final Color MAJOR_COLOR    = new Color(255, 150,   0);
    
    public static final Color MINOR_COLOR    = new Color(255, 255,   0);
    
    public static final Color WARNING_COLOR  = new Color(  0, 255, 255);
    
    public static final Color UNKNOWN_COLOR  = new Color(235, 235, 235);
    
    public static final Color CLEARED_COLOR  = new Color(  0, 255,   0);
    
    public static final Color TOTAL_COLOR    = new Color(255, 255, 255);
    
    //***************************************************************/
	public static final int		ADD		    = 0;

	public static final int		REMOVE		= 1;
	
	public static final int		REMOVE_ALL  = 2;
	
	public static final int		MODIFY		= 3;
	
	public static final int		QUERY	    = 4;
	
	public static final int		PROPERTY	= 5;
	
	/**
	 * The task-creation codes continue the operation sequence after PROPERTY (5) as 6 and 7.
	 */
	public static final int     CREATE_ONE_TASK		 = 6;
	
	public static final int     CREATE_MANY_TASK     = 7;
	
    // 第一阀值
    public static final int	  CONF_ONE_TH = 1;
    
    // 第二阀值
    public static final int	  CONF_TWO_TH = 2;
	
	//***************************************************************/
	// SNMP VERSION
	public static final int		SNMP_V1     = 1;
	
	public static final int		SNMP_V2     = 2;
	
	public static final int		SNMP_V3     = 3;
		
	//***************************************************************/
	// CONFIRM EVENT DEFINE
	//***************************************************************/
	public static final int    OK = 0;
	
	public static final int    CANCEL = 1;
	
	//***************************************************************/
	// OS DEFINE
	//***************************************************************/
	public static final int    WINDOWS = 1001;
	
	/**
	 * OS codes start at 1001, above every value used by the other groups in this file.
	 */
	public static final int    UNIX    = 1002;
	
	public static final int    LINUX   = 1003;
	
    // 变量标记
    public static final String VARIABLE_TAG = "@";

}

// END
