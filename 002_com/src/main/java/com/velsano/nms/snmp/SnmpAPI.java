/*
 * Holds the shared SNMP constants the package compares against: protocol versions, PDU tag bytes,
 * error-status codes, ASN.1 type tags, access levels, row-status and storage values, and debug
 * levels, plus instance fields. The type bytes are the values ObjectConversion tests in its
 * dispatch chains. The one method, compare, checks two int arrays element by element.
 */
package com.velsano.nms.snmp;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Hashtable;


public class SnmpAPI extends Thread implements Serializable{

    /**
     * Values 1 to 5 follow the SNMPv2 StorageType textual convention: other, volatile,
     * nonVolatile, permanent and readOnly.
     */
    public final static int OTHER = 1 ;
    public final static int VOLATILE = 2 ;
    public final static int NONVOLATILE = 3 ;
    public final static int PERMANENT = 4 ;
    public final static int READONLY = 5 ;

    boolean commAuthFlag;
    boolean notifyFilter;

    static final int V1_COMMUNITY_MODEL = 1;
    static final int V2_COMMUNITY_MODEL = 2;

    private boolean tableRegistered;

    static boolean DEBUG = false;
    boolean threadStop;
    int reqID;
    int msgID;
    int MONITOR_SLEEP;
    static Statement stmt = null;
    Connection connection;

    boolean v3dBaseFlag;
    boolean v3ConfigFlag;
    String v3ConfigTable;
    static int prevId = 0;
    static int prevmId = 0;

    public static String ENCODING = "ISO8859_1";

    public int SNMP_PORT;



    public int SNMP_TRAP_PORT;

    /**
     * Version numbers as carried in a message's version field: 0 for v1, 1 for v2c and 3 for v3.
     */
    public final static int SNMP_VERSION_1 = 0 ;
    public final static int SNMP_VERSION_2C = 1 ;
    public final static int SNMP_VERSION_2 = 2 ;
    public final static int SNMP_VERSION_3 = 3 ;

    /**
     * Each PDU type is a context-specific constructed tag. The cast is needed because 0xA0 is 160,
     * above the range of byte, so the stored byte is -96.
     */
    public final static byte GET_REQ_MSG = (byte)0xA0;
    public final static byte GETNEXT_REQ_MSG = (byte)0xA1;
    public final static byte GET_RSP_MSG = (byte)0xA2;
    public final static byte SET_REQ_MSG = (byte)0xA3;
    public final static byte TRP_REQ_MSG = (byte)0xA4;
    public final static byte GETBULK_REQ_MSG = (byte)0xA5;
    public final static byte INFORM_REQ_MSG = (byte)0xA6;
    public final static byte TRP2_REQ_MSG = (byte)0xA7;
    public final static byte REPORT_MSG = (byte)0xA8;

    /**
     * These use the same numbers as codes 0 to 18 in ErrorMessages, but are typed as byte.
     */
    public final static byte SNMP_ERR_NOERROR = 0;
    public final static byte SNMP_ERR_TOOBIG = 1;
    public final static byte SNMP_ERR_NOSUCHNAME = 2;
    public final static byte SNMP_ERR_BADVALUE = 3;
    public final static byte SNMP_ERR_READONLY = 4;
    public final static byte SNMP_ERR_GENERR = 5;
    public final static byte SNMP_ERR_NOACCESS = 6;
    public final static byte SNMP_ERR_WRONGTYPE = 7;
    public final static byte SNMP_ERR_WRONGLENGTH = 8;
    public final static byte SNMP_ERR_WRONGENCODING = 9;
    public final static byte SNMP_ERR_WRONGVALUE = 10;
    public final static byte SNMP_ERR_NOCREATION = 11;
    public final static byte SNMP_ERR_INCONSISTENTVALUE = 12;
    public final static byte SNMP_ERR_RESOURCEUNAVAILABLE = 13;
    public final static byte SNMP_ERR_COMMITFAILED = 14;
    public final static byte SNMP_ERR_UNDOFAILED = 15;
    public final static byte SNMP_ERR_AUTHORIZATIONERROR = 16;

    public final static byte SNMP_ERR_NOTWRITABLE = 17;
    public final static byte SNMP_ERR_INCONSISTENTNAME = 18;


    public static final byte INTEGER = 2;
    public static final byte STRING = 4;
    public static final byte BITSTRING = 3;
    public static final byte OBJID = 6;
    public static final byte NULLOBJ = 5;

    /**
     * Some application tags share a value: IPADDRESS and NETWORKADDRESS are both 64, and GAUGE and
     * UNSIGNED32 are both 66. A test against either name therefore matches the same type byte.
     */
    public static final byte IPADDRESS = 64;
    public static final byte NETWORKADDRESS = 64;
    public static final byte COUNTER = 65;
    public static final byte GAUGE = 66;
    public static final byte UNSIGNED32 = 66;
    public static final byte TIMETICKS = 67;
    public static final byte OPAQUE = 68;
    public static final byte UINTEGER32 = 71;
    public static final byte NSAP = 69;
    public static final byte COUNTER64 = 70;

    /**
     * As signed bytes these are -128, -127 and -126. Masking with 0xFF gives 128 to 130, the keys
     * ErrorMessages uses.
     */
    public static final byte NOSUCHOBJECTEXP = (byte)0x80;
    public static final byte NOSUCHINSTANCEEXP = (byte)0x81;
    public static final byte ENDOFMIBVIEWEXP =  (byte)0x82;


    static int SID_MAX_LEN     = 64;
    static int MAX_NAME_LEN = 64;
    public static final int RONLY = 0xAAAA;
    public static final int WONLY = 0xAAAB;
    public static final int RWRITE = 0xAABA;
    public static final int NOACCESS = 0;
    public static final int RCREATE = 0xAABC;
    public static final int ACCESSFORNOTIFY = 1;

    /**
     * Prefix of the mib-2 subtree. It is public, static and not final, so any code can reassign it
     * for every user.
     */
    public static String Standard_Prefix=".1.3.6.1.2.1.";

    /**
     * Values 1 to 6 follow the RowStatus textual convention used to create and delete table rows.
     */
    public static final int ACTIVE         = 1;
    public static final int NOT_IN_SERVICE = 2;
    public static final int NOT_READY      = 3;
    public static final int CREATE_AND_GO  = 4;
    public static final int CREATE_AND_WAIT= 5;
    public static final int DESTROY        = 6;

    static final int USM_SECURITY_MODEL = 3;

    byte[] snmpEngineID;
    int snmpEngineBoots;
    int snmpEngineTime;
    long startTime;

    int timeWindow;
    private static final String HEADER = "#";

    String providerFileName;

    static Hashtable snmpGroupTable = new Hashtable();

    String serializeFileName;
    String engineBootsSerializeFileName;

    public static final int ANY_SEC_MODEL = 0;

    public static final int FATAL = 1;
    public static final int CRITICAL = 2;
    public static final int NON_CRITICAL = 3;

    static final int METHOD_TRACE = 7;
    static final int MESSAGE_TRACE = 8;


    static boolean setupStdOutErrDone = false;
    /**
     * Starts at FATAL, which is 1; the levels run FATAL 1, CRITICAL 2 and NON_CRITICAL 3.
     */
    public static int debugLevel = FATAL;

    /**
     * Returns true only when both arrays are non-null, have the same length and hold equal values
     * at each index, so two nulls give false. For {1,3,6} and {1,3,6} it returns true. For {1,3}
     * and {1,3,6} the length test returns false before any element is read. Two empty arrays give
     * true.
     */
    public static boolean compare(int []src, int[] dest) {
        if (src == null || dest == null) {
            return false;
        }
        int i = src.length;
        int j = dest.length;
        if (i != j) {
            return false;
        }
        for(int k = 0;k < i;k++) {
            if (src[k] != dest[k]) {
                return false;
            }
        }
        return true;
    }
}
