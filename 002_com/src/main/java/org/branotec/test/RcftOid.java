/*
 * Collects SNMP object identifiers as string constants, with no behavior or state of its own. The
 * scalar identifiers end in the .0 instance suffix and can be queried as they are. The table
 * column identifiers stop at the column number, so a caller must append a row index before
 * querying a single cell.
 */
package org.branotec.test;

public class RcftOid {
	/*
	 * System MIB-II Objects
	 */
	public final static String OID_SYS_DESCR="1.3.6.1.2.1.1.1.0";
	/**
	 * This and the next five constants, together with the descriptor before them, are the seven
	 * standard MIB-II system-group scalars, 1.3.6.1.2.1.1.1 through 1.3.6.1.2.1.1.7.
	 */
	public final static String OID_SYS_OID="1.3.6.1.2.1.1.2.0";
	public final static String OID_SYS_UPTIME="1.3.6.1.2.1.1.3.0";
	public final static String OID_SYS_CONTACT="1.3.6.1.2.1.1.4.0";
	public final static String OID_SYS_NAME="1.3.6.1.2.1.1.5.0";
	public final static String OID_SYS_LOCATION="1.3.6.1.2.1.1.6.0";
	public final static String OID_SYS_SERVICES="1.3.6.1.2.1.1.7.0";
	 /*
	 * MRC OID definition
	 */
	public final static String OID_RCFTSYSID = "1.3.6.1.4.1.8886.2.1.1.1.0";
	/**
	 * Vendor scalars sit under the private enterprises arc 1.3.6.1.4.1. These siblings differ only
	 * in the arc just before .0, running 1 through 6 in declaration order.
	 */
	public final static String OID_RCFTSYSLEVEL = "1.3.6.1.4.1.8886.2.1.1.2.0";
	public final static String OID_RCFTSYSCHASSISNUM = "1.3.6.1.4.1.8886.2.1.1.3.0";
	public final static String OID_RCFTSYSALARM = "1.3.6.1.4.1.8886.2.1.1.4.0";
	public final static String OID_RCFTSYSTMPTALARMTHRESHOLD = "1.3.6.1.4.1.8886.2.1.1.5.0";
	public final static String OID_RCFTSYSTRAPENABLE = "1.3.6.1.4.1.8886.2.1.1.6.0";
	/**
	 * The eight trap sink identifiers share the prefix ending 2.1.1.7.1 and differ only in the
	 * next arc. For example, sink 3 ends in 7.1.3.0.
	 */
	public final static String OID_RCFTSYSTRAPSINK1 = "1.3.6.1.4.1.8886.2.1.1.7.1.1.0"; 
	public final static String OID_RCFTSYSTRAPSINK2 = "1.3.6.1.4.1.8886.2.1.1.7.1.2.0"; 
	public final static String OID_RCFTSYSTRAPSINK3 = "1.3.6.1.4.1.8886.2.1.1.7.1.3.0";
	public final static String OID_RCFTSYSTRAPSINK4 = "1.3.6.1.4.1.8886.2.1.1.7.1.4.0";
	public final static String OID_RCFTSYSTRAPSINK5 = "1.3.6.1.4.1.8886.2.1.1.7.1.5.0";
	public final static String OID_RCFTSYSTRAPSINK6 = "1.3.6.1.4.1.8886.2.1.1.7.1.6.0";
	public final static String OID_RCFTSYSTRAPSINK7 = "1.3.6.1.4.1.8886.2.1.1.7.1.7.0";
	public final static String OID_RCFTSYSTRAPSINK8 = "1.3.6.1.4.1.8886.2.1.1.7.1.8.0";
	
	/**
	 * Chassis table columns use the entry prefix ending 2.1.2.1.1 plus a column number from 1 to
	 * 4. For example, the temperature cell of row 2 is this column-3 identifier with .2 appended.
	 */
	public final static String OID_RCFTCHASSISINDEX = "1.3.6.1.4.1.8886.2.1.2.1.1.1";
	public final static String OID_RCFTCHASSISEXIST = "1.3.6.1.4.1.8886.2.1.2.1.1.2";
	public final static String OID_RCFTCHASSISTMPT = "1.3.6.1.4.1.8886.2.1.2.1.1.3";
	public final static String OID_RCFTPOWERNUM    = "1.3.6.1.4.1.8886.2.1.2.1.1.4";
	
	/**
	 * Power table columns follow the same entry layout under the 2.1.3 branch, with columns 1 to
	 * 4.
	 */
	public final static String OID_RCFTPOWERINDEX  = "1.3.6.1.4.1.8886.2.1.3.1.1.1";
	public final static String OID_RCFTPOWEREXIST  = "1.3.6.1.4.1.8886.2.1.3.1.1.2";
	public final static String OID_RCFT5VSTATUS    = "1.3.6.1.4.1.8886.2.1.3.1.1.3";
	public final static String OID_RCFT12VSTATUS   = "1.3.6.1.4.1.8886.2.1.3.1.1.4";
	
	/**
	 * Fan table columns use the 2.1.4 branch, with columns 1 to 3.
	 */
	public final static String OID_RCFTFANINDEX    = "1.3.6.1.4.1.8886.2.1.4.1.1.1";
	public final static String OID_RCFTFANLOC      = "1.3.6.1.4.1.8886.2.1.4.1.1.2";
	public final static String OID_RCFTFANSTATUS   = "1.3.6.1.4.1.8886.2.1.4.1.1.3";
	
	/**
	 * Slot table columns under the 2.1.5 branch run from 1 to 24 in declaration order. The
	 * constant names do not carry the column number, so match a column by its final arc.
	 */
	public final static String OID_RCFTSLOTINDEX   = "1.3.6.1.4.1.8886.2.1.5.1.1.1";
	public final static String OID_RCFTSLOTEXIST   = "1.3.6.1.4.1.8886.2.1.5.1.1.2";
	public final static String OID_RCFTSLOTTYPE    = "1.3.6.1.4.1.8886.2.1.5.1.1.3";
	public final static String OID_RCFTSLOTFAULTPASS = "1.3.6.1.4.1.8886.2.1.5.1.1.4";
	public final static String OID_RCFTSLOTVLAN    = "1.3.6.1.4.1.8886.2.1.5.1.1.5";
	public final static String OID_RCFTSLOTCONFIGSTATUS = "1.3.6.1.4.1.8886.2.1.5.1.1.6";
	public final static String OID_RCFTSLOTELINK   = "1.3.6.1.4.1.8886.2.1.5.1.1.7";	
	public final static String OID_RCFTSLOTEAUTONEGOTIATION = "1.3.6.1.4.1.8886.2.1.5.1.1.8";
	public final static String OID_RCFTSLOTEDEPLEX = "1.3.6.1.4.1.8886.2.1.5.1.1.9";
	/**
	 * From here on the final arc has two digits. Text comparison of these identifiers therefore
	 * misorders them: for example, ending .10 sorts before ending .2.
	 */
	public final static String OID_RCFTSLOTECOLLCOUNT = "1.3.6.1.4.1.8886.2.1.5.1.1.10";
	public final static String OID_RCFTSLOTESPEED   = "1.3.6.1.4.1.8886.2.1.5.1.1.11";  
	public final static String OID_RCFTSLOTETXSTATUS = "1.3.6.1.4.1.8886.2.1.5.1.1.12";	
	public final static String OID_RCFTSLOTERXSTATUS = "1.3.6.1.4.1.8886.2.1.5.1.1.13";	
	public final static String OID_RCFTSLOTOLINK    = "1.3.6.1.4.1.8886.2.1.5.1.1.14"; 
	public final static String OID_RCFTSLOTODEPLEX  = "1.3.6.1.4.1.8886.2.1.5.1.1.15";	
	public final static String OID_RCFTSLOTOSPEED   = "1.3.6.1.4.1.8886.2.1.5.1.1.16";	
	public final static String OID_RCFTSLOTOTXSTATUS = "1.3.6.1.4.1.8886.2.1.5.1.1.17";		
	public final static String OID_RCFTSLOTORXSTATUS = "1.3.6.1.4.1.8886.2.1.5.1.1.18";		
	public final static String OID_RCFTSLOTDESCR   = "1.3.6.1.4.1.8886.2.1.5.1.1.19";	
	public final static String OID_RCFTSLOTORXLINK = "1.3.6.1.4.1.8886.2.1.5.1.1.20";
	public final static String OID_RCFTSLOTOTXLINK = "1.3.6.1.4.1.8886.2.1.5.1.1.21";
	public final static String OID_RCFTSLOTORMTDEV = "1.3.6.1.4.1.8886.2.1.5.1.1.22";	
	public final static String OID_RCFTSLOTOTXRXACT = "1.3.6.1.4.1.8886.2.1.5.1.1.23";	
	/**
	 * Column 24 is the last slot column declared here.
	 */
	public final static String OID_RCFTSLOTETXRXACT = "1.3.6.1.4.1.8886.2.1.5.1.1.24";
	
}
