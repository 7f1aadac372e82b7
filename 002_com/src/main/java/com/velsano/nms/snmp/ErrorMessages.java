/*
 * Maps integer error codes to readable messages held in one static Hashtable that all callers
 * share. Codes 0 to 18 follow the SNMP error-status values, 19 to 52 cover failures found on the
 * client side, and 128 to 130 cover the SNMPv2 exception values. The value -1 is a sentinel that
 * is answered without the table. The table is filled by initialize() when the class loads and
 * again each time an instance is built, so getErrorString works without creating an object. Every
 * message text passes through SnmpUtils.getString before it is stored.
 */
package com.velsano.nms.snmp;

import java.util.Hashtable;

public class ErrorMessages {
    /**
     * Keys are Integer codes and values are the stored message Strings. Hashtable synchronizes
     * each call, and a repeated put for the same code replaces the earlier text, so running
     * initialize() again leaves the same set of entries.
     */
    static Hashtable errString = new Hashtable();

    /**
     * Codes 0 to 18 have the same numbers as the SNMP_ERR_ byte constants in SnmpAPI, so an
     * error-status read there can be looked up here directly.
     */
    public static final int SNMP_ERR_NOERROR = 0;
    public static final int SNMP_ERR_TOOBIG = 1;
    public static final int SNMP_ERR_NOSUCHNAME = 2;
    public static final int SNMP_ERR_BADVALUE = 3;
    public static final int SNMP_ERR_READONLY = 4;
    public static final int SNMP_ERR_GENERR = 5;
    public static final int SNMP_ERR_NOACCESS = 6;
    public static final int SNMP_ERR_WRONGTYPE = 7;
    public static final int SNMP_ERR_WRONGLENGTH = 8;
    public static final int SNMP_ERR_WRONGENCODING = 9;
    public static final int SNMP_ERR_WRONGVALUE = 10;
    public static final int SNMP_ERR_NOCREATION = 11;
    public static final int SNMP_ERR_INCONSISTENTVALUE = 12;
    public static final int SNMP_ERR_RESOURCEUNAVAILABLE = 13;
    public static final int SNMP_ERR_COMMITFAILED = 14;
    public static final int SNMP_ERR_UNDOFAILED = 15;
    public static final int SNMP_ERR_AUTHORIZATIONERROR = 16;
    public static final int SNMP_ERR_NOTWRITABLE = 17;
    public static final int SNMP_ERR_INCONSISTENTNAME = 18;

    /**
     * Codes from 19 upward describe failures found by the client itself, not values reported in an
     * agent's error-status.
     */
    public static final int 	SNMP_NOT_INIT     = 19;
    public static final int 	INVALID_VERSION   = 20;
    public static final int 	OID_NOT_SPECIFIED = 21;
    public static final int 	REQ_TIMEDOUT      = 22;
    public static final int 	INVALID_V1_REQ    = 23;
    public static final int	EMPTY_VAR_BIND    = 24;
    public static final int	INVALID_NON_REP   = 25;
    public static final int	EMPTY_DATA        = 26;
    /**
     * INVALID_TABLE_OID takes 39, out of the declared order. Codes 27 to 38 belong to the
     * constants below it and 40 follows it, so each code stays distinct. A new code must pick a
     * number not yet used here, or its put in initialize() would overwrite an existing message.
     */
    public static final int	INVALID_TABLE_OID =39;
    public static final int 	VAR_BIND_OUT_OF_RANGE =27;
    public static final int 	EMPTY_VARIABLE     =28;
    public static final int	INVALID_NUMERIC_VAL=29;
    public static final int	MIB_NODE_UNAVAIL   =30;
    public static final int	OID_NOT_LEAF       =31;
    public static final int ERR_CREATING_VARIABLE =32;

    public static final int ILLEGAL_ARG =33;
    public static final int INVALID_GENERIC_TYPE=34;
    public static final int IP_ADDR_NOT_SPECIFIED =35;

    public static final int SESSION_REMOTE_HOST_UNKNOWN=36;
    public static final int SECURITYEXP_CONNECTING_REMOTE_HOST=37;
    public static final int IO_ERROR=38;
    public static final int EXT_INDEX_UNAVAIL=40;

    public static final int INVALID_CONTEXT_NAME=41;
    public static final int INVALID_CONTEXT_ID=42;
    /**
     * UNKNOWN_ERR is an ordinary registered code, 43, and getErrorString does not return it for
     * codes that have no entry.
     */
    public static final int UNKNOWN_ERR = 43;
    /**
     * Codes 44 to 49 carry the names of the USM statistics counters as their messages.
     */
    public static final int UNSUPP_SECLEVEL_ERR = 44;
    public static final int NOT_IN_TIME_WINDOWS_ERR = 45;
    public static final int UKNOWN_USERNAMES_ERR = 46;
    public static final int UKNOWN_ENGINEID_ERR = 47;
    public static final int WRONG_DIGEST_ERR = 48;
    public static final int DECRYPT_ERROR_ERR = 49;
    public static final int ASN1_ERROR_ERR = 50;
    public static final int DISCOVERY_FAILED = 51;
    public static final int TIME_SYNC_FAILED = 52;

    /**
     * These ints match the exception tags in SnmpAPI only after masking. SnmpAPI.NOSUCHOBJECTEXP
     * is the byte 0x80, which is -128 as a signed value, and (b & 0xFF) gives 128, the key used
     * here.
     */
    public static final int NOSUCHOBJECTEXP = 128;
    public static final int NOSUCHINSTANCEEXP = 129;
    public static final int ENDOFMIBVIEWEXP = 130;

    /**
     * Sentinel value kept outside the table; getErrorString answers it with a fixed message
     * instead of a lookup.
     */
    public static final int NO_ERR_REGISTERED = -1;

    static {
        // Fills the table once at class load, before any static call to getErrorString can run.
        initialize();
    }

    /**
     * Building an instance re-runs initialize(). Because the keys are the same, this only replaces
     * each message with a freshly fetched one and adds no entries.
     */
    public ErrorMessages() {
        initialize();
    }
    /**
     * Returns the stored text for a code, or null for any code with no entry, for example 60 or
     * 200, so callers must handle null. For code 22 the result ends with the extra space added in
     * initialize().
     */
    public static String getErrorString(int index) {
        if (index == NO_ERR_REGISTERED)
            return SnmpUtils.getString("No Error code registered");

        // The int is boxed to Integer so it matches the Integer keys used by put. Integer equality
        // compares values, so a new box still finds the entry.
        return (String)errString.get(new Integer(index));
    }

    /**
     * Registers one message per code. It is private, so it runs only through class loading or the
     * constructor.
     */
    private static void initialize() {
        errString.put(new Integer(SNMP_ERR_NOERROR), SnmpUtils.getString("No error"));
        errString.put(new Integer (SNMP_ERR_TOOBIG), SnmpUtils.getString("Response message too large"));
        errString.put(new Integer (SNMP_ERR_NOSUCHNAME), SnmpUtils.getString("There is no such variable name in this mib."));
        errString.put(new Integer (SNMP_ERR_BADVALUE), SnmpUtils.getString("The value given has wrong type or length."));
        errString.put(new Integer (SNMP_ERR_READONLY),  SnmpUtils.getString("The variable is read only"));
        errString.put(new Integer (SNMP_ERR_GENERR),  SnmpUtils.getString("A general failure occured"));
        errString.put(new Integer(SNMP_ERR_NOACCESS), SnmpUtils.getString("A no access error occured"));
        errString.put(new Integer (SNMP_ERR_WRONGTYPE),  SnmpUtils.getString("A wrong type error occured"));
        errString.put(new Integer (SNMP_ERR_WRONGLENGTH), SnmpUtils.getString("A wrong length error occured."));
        errString.put(new Integer (SNMP_ERR_WRONGENCODING), SnmpUtils.getString("A wrong encoding error occured."));
        errString.put(new Integer(SNMP_ERR_WRONGVALUE), SnmpUtils.getString("A wrong value error occured."));
        errString.put(new Integer(SNMP_ERR_NOCREATION), SnmpUtils.getString("A no creation error occured."));
        errString.put(new Integer(SNMP_ERR_INCONSISTENTVALUE), SnmpUtils.getString("An inconsistent value error occured."));
        errString.put(new Integer(SNMP_ERR_RESOURCEUNAVAILABLE), SnmpUtils.getString("A resource unavailable error occured."));
        errString.put(new Integer (SNMP_ERR_COMMITFAILED), SnmpUtils.getString("A commit failed error occured."));
        errString.put(new Integer(SNMP_ERR_UNDOFAILED), SnmpUtils.getString("A undo failed error occured."));
        errString.put(new Integer(SNMP_ERR_AUTHORIZATIONERROR),SnmpUtils.getString("A authorization failed error occured."));
        errString.put(new Integer(SNMP_ERR_NOTWRITABLE), SnmpUtils.getString("A not writable error occured."));
        errString.put(new Integer(SNMP_ERR_INCONSISTENTNAME), SnmpUtils.getString("An inconsistent name error occured."));
        errString.put(new Integer(SNMP_NOT_INIT), SnmpUtils.getString("Error: SNMP not initialized"));
        errString.put(new Integer(INVALID_VERSION), SnmpUtils.getString("Error: Invalid Version"));
        errString.put(new Integer(OID_NOT_SPECIFIED), SnmpUtils.getString("Error: OID Not Specified"));
        // Only this entry appends a space after the looked-up text, so its message differs from
        // the others in its trailing characters.
        errString.put(new Integer(REQ_TIMEDOUT), SnmpUtils.getString("Error: Request Timed Out ")+" ");
        errString.put(new Integer(INVALID_V1_REQ), SnmpUtils.getString("Error: Invalid Request for V1"));
        errString.put(new Integer(EMPTY_VAR_BIND), SnmpUtils.getString("Error: Agent Returned Empty Varbind(s)"));
        errString.put(new Integer(INVALID_NON_REP), SnmpUtils.getString("Error: Invalid Non-repeaters Value"));
        errString.put(new Integer(EMPTY_DATA), SnmpUtils.getString("Error: Agent Returned Empty Data"));
        errString.put(new Integer(VAR_BIND_OUT_OF_RANGE), SnmpUtils.getString("Error: VariableBindings Index out of Range"));
        errString.put(new Integer(EMPTY_VARIABLE), SnmpUtils.getString("Error: Agent Returned Empty Variable"));
        errString.put(new Integer(INVALID_NUMERIC_VAL), SnmpUtils.getString("Error: Agent Returned Non-Numeric Value"));
        errString.put(new Integer(MIB_NODE_UNAVAIL), SnmpUtils.getString("Error: MIB node unavailable for OID."));
        errString.put(new Integer(OID_NOT_LEAF), SnmpUtils.getString("Error: OID not a leaf node."));
        errString.put(new Integer(ERR_CREATING_VARIABLE), SnmpUtils.getString("Error: Error creating variable."));
        errString.put(new Integer(ILLEGAL_ARG), SnmpUtils.getString("Error: Illegal Argument(s)"));
        errString.put(new Integer(INVALID_GENERIC_TYPE), SnmpUtils.getString("Error: Invalid generic type for trap"));
        errString.put(new Integer(IP_ADDR_NOT_SPECIFIED), SnmpUtils.getString("Error: IP address Not specified."));
        errString.put(new Integer(SESSION_REMOTE_HOST_UNKNOWN), SnmpUtils.getString("Error: Session Remote Host Unknown."));
        errString.put(new Integer(SECURITYEXP_CONNECTING_REMOTE_HOST), SnmpUtils.getString("Error: Security Exception connecting to remote host"));
        errString.put(new Integer(IO_ERROR), SnmpUtils.getString("Error: IO Error"));
        errString.put(new Integer(INVALID_TABLE_OID), SnmpUtils.getString("Error: Invalid Table OID"));
        errString.put(new Integer(EXT_INDEX_UNAVAIL), SnmpUtils.getString("Error: External Index for table not found"));
        errString.put(new Integer(INVALID_CONTEXT_NAME), SnmpUtils.getString("Error: Invalid Context Name"));
        errString.put(new Integer(INVALID_CONTEXT_ID), SnmpUtils.getString("Error: Invalid Context ID"));
        errString.put(new Integer(UNKNOWN_ERR), SnmpUtils.getString("Unknown Error"));
        errString.put(new Integer(UNSUPP_SECLEVEL_ERR), SnmpUtils.getString("usmStatsUnsupportedSecurityLevel"));
        errString.put(new Integer(NOT_IN_TIME_WINDOWS_ERR), SnmpUtils.getString("usmStatsNotInTimeWindows"));
        errString.put(new Integer(UKNOWN_USERNAMES_ERR), SnmpUtils.getString("usmStatsUnknownUserNames"));
        errString.put(new Integer(UKNOWN_ENGINEID_ERR), SnmpUtils.getString("usmStatsUnknownEngineIDs"));
        errString.put(new Integer(WRONG_DIGEST_ERR), SnmpUtils.getString("usmStatsWrongDigests"));
        errString.put(new Integer(DECRYPT_ERROR_ERR), SnmpUtils.getString("usmStatsDecryptionErrors"));
        errString.put(new Integer(ASN1_ERROR_ERR), SnmpUtils.getString("SNMP ASN1Error encountered due to Illegal SNMP packet received"));
        errString.put(new Integer(DISCOVERY_FAILED), SnmpUtils.getString("Error:Discovery Failed"));
        errString.put(new Integer(TIME_SYNC_FAILED), SnmpUtils.getString("Error:Time Synchronization Failed"));

        // Entries 128 to 130 are keyed by the unsigned form of the exception tags.
        errString.put(new Integer(NOSUCHOBJECTEXP), SnmpUtils.getString("There is no such object in this MIB."));
        errString.put(new Integer(NOSUCHINSTANCEEXP), SnmpUtils.getString("There is no such instance in this MIB."));
        errString.put(new Integer(ENDOFMIBVIEWEXP), SnmpUtils.getString("This is a end of Mib View."));
    }
}
