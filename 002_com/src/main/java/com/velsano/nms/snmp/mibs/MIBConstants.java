/*
 * Defines integer codes for SMI types, macro keywords, numeric and alphanumeric syntaxes, statuses
 * and access levels, and pairs each group with a String array of the matching MIB keywords. Codes
 * in a group count up from a base (0x20, 0x40, 0x60 or 0), and each array lists the names in code
 * order, so the code minus the base indexes the array.
 */
package com.velsano.nms.snmp.mibs;

/**
 * <p>Description: This is mib constantes class.</p>
 */

public interface MIBConstants {

    //The SMI types
    public final static  int OBJECT_IDENTIFIER=0x01;
    public final static  int TEXTUAL_CONVENTION=0x02;
    public final static  int TRAP_TYPE = 0x03;
    public final static int SEQUENCE = 0x04;

    //Macro types : keywords in the definition of MIB modules
    public final static int OBJECT_TYPE = 0x20;
    public final static int AGENT_CAPABILITIES = 0x21;
    public final static int MODULE_IDENTITY = 0x22;
    public final static int OBJECT_IDENTITY = 0x23;
    public final static int NOTIFICATION_TYPE = 0x24;
    public final static int OBJECT_GROUP = 0x25;
    public final static int MODULE_COMPLIANCE = 0x26;
    public final static int NOTIFICATION_GROUP = 0x27;

    /**
     * Index is the code minus 0x20: NOTIFICATION_TYPE (0x24) gives index 4, "NOTIFICATION-TYPE".
     */
    public final static String[] macroStr = {"OBJECT-TYPE","AGENT-CAPABILITIES","MODULE-IDENTITY","OBJECT-IDENTITY","NOTIFICATION-TYPE","OBJECT-GROUP","MODULE-COMPLIANCE","NOTIFICATION-GROUP"};


    //Numeric types : primitifs
    public final static  int INTEGER=0x40;
    public final static  int INTEGER32=0x41;
    public final static  int UNSIGNED32=0x42;
    public final static  int GAUGE=0x43;
    public final static  int GAUGE32=0x44;
    public final static  int COUNTER=0x45;
    public final static  int COUNTER32 = 0x46;
    /**
     * Declared out of order: COUNTER64 is 0x48 and TIMETICKS is 0x47, which matches numericStr,
     * where "TimeTicks" sits at index 7 and "Counter64" at index 8.
     */
    public final static  int COUNTER64 = 0x48;
    public final static  int TIMETICKS=0x47;


    /**
     * Index is the code minus 0x40, so GAUGE32 (0x44) gives "Gauge32".
     */
    public final static String[] numericStr = {"INTEGER","Integer32","Unsigned32","Gauge","Gauge32","Counter","Counter32","TimeTicks","Counter64"};


    //alphanumeric types
    public final static int OCTETSTRING=0x60;//derived from ASN
    public final static int IPADDRESS=0x61;//derived from ASN
    public final static int OPAQUE=0x62;//derived from ASN
    public final static int NETWORKADDRESS=0x63;//Deprecated, included for backward compatibility;
    public final static int BITSTRING =0x64;
    public final static int NULL=0x65;

    /**
     * Index is the code minus 0x60, so BITSTRING (0x64) gives "BITS".
     */
    public final static String[] alphaStr = {"OCTET STRING","IpAddress","Opaque","NetworkAddress","BITS","NULL"};

    //Status types
    public final static int STATUS_MANDATORY = 0;
    public final static int STATUS_CURRENT = 1;
    public final static int STATUS_OPTIONAL = 2;
    public final static int STATUS_DEPRECATED = 3;
    public final static int STATUS_OBSOLETE = 4;

    /**
     * Status and access codes start at 0, so they index statusStr and accessStr directly:
     * STATUS_DEPRECATED (3) gives "deprecated".
     */
    public final static String[] statusStr = {"mandatory","current","optional","deprecated","obsolete"};

    //Access types
    public final static int ACCESS_NOT_ACCESSIBLE = 0;
    public final static int ACCESS_READ_ONLY = 1;
    public final static int ACCESS_READ_WRITE = 2;
    public final static int ACCESS_WRITE_ONLY = 3;
    public final static int ACCESS_READ_CREATE = 4;
    public final static int ACCESS_ACCESSIBLE_FOR_NOTIFY = 5;
    public final static int ACCESS_NOT_IMPLEMENTED = 6;

    public final static String[] accessStr = {"not-accessible","read-only","read-write","write-only","read-create","accessible-for-notify","not-implemented"};
}
