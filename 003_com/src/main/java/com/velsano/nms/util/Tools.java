/*
 * Static helpers that query network devices over SNMP, check whether hosts are reachable, run host
 * commands, and build SnmpTarget objects from parameters. Scalar readers send one GET for a fixed
 * object and return its text. Table readers repeat GETNEXT over a list of column OIDs and collect
 * each returned row of bindings until the keyed column's OID no longer starts with its constant.
 * Every SNMP reader except the two-argument snmpPing wraps the caller's target in a new
 * SnmpTargetEx. The builders turn plain strings or an ObjService of named values into a configured
 * target, with SNMPv3 security taken either from a semicolon-separated string or from separate
 * fields; the class keeps no mutable state.
 */
package com.velsano.nms.util;

import com.adventnet.util.Ping;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.server.ex.snmp.SnmpTargetEx;
import com.velsano.nms.snmp.SnmpOID;
import com.velsano.nms.snmp.SnmpVar;
import com.velsano.nms.snmp.SnmpVarBind;
import com.velsano.nms.snmp.util.SnmpTarget;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Holds only static constants and static methods, so callers never need an instance.
 */
public class Tools {

    public static final boolean D = false;

    /**
     * private constructor
     */
    private Tools() {

    }

    // MIB - II OIDs
    /** SysGroup */

    public final static String isoorg = ".1.3";

    /**
     * Scalar objects end in ".0", the single-instance suffix, and are read with a plain GET by the
     * getters below.
     */
    public final static String SysDescr = ".1.3.6.1.2.1.1.1.0";

    public final static String SystemOID = ".1.3.6.1.2.1.1.2.0";

    public final static String SystemContact = ".1.3.6.1.2.1.1.4.0";

    public final static String SystemName = ".1.3.6.1.2.1.1.5.0";

    public final static String SysLocation = ".1.3.6.1.2.1.1.6.0";

    /** IfGroup */

    public final static String IfNumber = ".1.3.6.1.2.1.2.1.0";

    /**
     * Table column OIDs carry no instance suffix; the table readers walk them with GETNEXT and
     * stop once a returned OID leaves the column.
     */
    public final static String ifIndex = ".1.3.6.1.2.1.2.2.1.1";

    public final static String ifDescr = ".1.3.6.1.2.1.2.2.1.2";

    public final static String ifType = ".1.3.6.1.2.1.2.2.1.3";

    public final static String ifPhysAddress = ".1.3.6.1.2.1.2.2.1.6";

    public final static String ifAdminStatus = ".1.3.6.1.2.1.2.2.1.7";

    public final static String ifOperStatus = ".1.3.6.1.2.1.2.2.1.8";

    /** ifXTable */

    public final static String ifName = ".1.3.6.1.2.1.31.1.1.1.1";

    /** Ip Group */

    public final static String ipForwarding = ".1.3.6.1.2.1.4.1.0";

    public final static String ipAdEntAddr = ".1.3.6.1.2.1.4.20.1.1";

    public final static String ipAdEntIfIndex = ".1.3.6.1.2.1.4.20.1.2";

    public final static String ipAdEntNetMask = ".1.3.6.1.2.1.4.20.1.3";

    public final static String ipRouteDest = ".1.3.6.1.2.1.4.21.1.1";

    public final static String ipRouteIfIndex = ".1.3.6.1.2.1.4.21.1.2";

    public final static String ipRouteNextHop = ".1.3.6.1.2.1.4.21.1.7";

    public final static String ipRouteType = ".1.3.6.1.2.1.4.21.1.8";

    public final static String ipRouteMask = ".1.3.6.1.2.1.4.21.1.11";

    /** Address Translation Group,Forwarding DataBase */

    public final static String ipNetToMediaIfIndex = ".1.3.6.1.2.1.4.22.1.1";

    public final static String ipNetToMediaPhysAddress = ".1.3.6.1.2.1.4.22.1.2";

    public final static String ipNetToMediaNetAddress = ".1.3.6.1.2.1.4.22.1.3";

    public final static String ipNetToMediaType = ".1.3.6.1.2.1.4.22.1.4";

    /** Base Bridge */

    public final static String dot1dBaseBridgeAddress = ".1.3.6.1.2.1.17.1.1.0";

    public final static String dot1dBaseNumPort = ".1.3.6.1.2.1.17.1.2.0";

    public final static String dot1dBaseType = ".1.3.6.1.2.1.17.1.3.0";

    /**
     * The bridge port, STP and FDB columns below are walked in pairs or triples by getDot1dBase,
     * getDot1dStp and getDot1dTpFdb, each keyed on its first column.
     */
    public final static String dot1dBasePort = ".1.3.6.1.2.1.17.1.4.1.1";

    public final static String dot1dBasePortIfIndex = ".1.3.6.1.2.1.17.1.4.1.2";

    public final static String dot1dStpPort = ".1.3.6.1.2.1.17.2.15.1.1";

    public final static String dot1dStpPortState = ".1.3.6.1.2.1.17.2.15.1.3";

    /** FDB */

    public final static String dot1dTpFdbAddress = ".1.3.6.1.2.1.17.4.3.1.1";

    public final static String dot1dTpFdbPort = ".1.3.6.1.2.1.17.4.3.1.2";

    public final static String dot1dTpFdbStatus = ".1.3.6.1.2.1.17.4.3.1.3";

    /**
     * get SysDescr.
     *
     * @param snmp
     *            SnmpTarget to use.
     * @return The SysDescr.
     */
    public static String getSysDescr(SnmpTarget snmp) {
        // A fresh SnmpTargetEx wraps the caller's target, receives one OID and issues one GET
        // whose text reply is returned; a null reply is passed through as null.
        SnmpTargetEx sa = new SnmpTargetEx(snmp);
        sa.setObjectID(SysDescr);
        String str = sa.snmpGet();
        if (str == null) {
            return null;
        }
        return str;
    }

    /**
     * Get SysOID.
     *
     * @param snmp
     *            SnmpTarget to use.
     * @return The SysOID.
     */
    public static String getSysOID(SnmpTarget snmp) {
        SnmpTargetEx sa = new SnmpTargetEx(snmp);
        // Unlike the text getters, this uses the typed GET returning an SnmpVar, so the OID value
        // can be read from the variable object.
        SnmpVar var = sa.snmpGet(new SnmpOID(SystemOID));
        if (var == null) {
            System.out.println("SnmpInfo: Get sysObjectID failed "
                    + snmp.getErrorString());
            return null;
        }
        // The cast assumes the agent's value object is a String, and any other type throws
        // ClassCastException. One leading dot is stripped, so ".1.3" becomes "1.3".
        String str_oid = (String) var.getVarObject();
        // if there is a leading dot, remove it.
        if (str_oid.startsWith(".")) {
            str_oid = str_oid.substring(1);
        }
        return str_oid;
    }

    /**
     * Get SysContact.
     *
     * @param snmp
     *            SnmpTarget to use.
     * @return The SysContact.
     */
    public static String getSysContact(SnmpTarget snmp) {
        SnmpTargetEx sa = new SnmpTargetEx(snmp);
        sa.setObjectID(SystemContact);
        String str = sa.snmpGet();
        if (str == null) {
            return null;
        }
        return str;
    }

    /**
     * Get SysName.
     *
     * @param snmp
     *            SnmpTarget to use.
     * @return The SysName.
     */
    public static String getSysName(SnmpTarget snmp) {
        SnmpTargetEx sa = new SnmpTargetEx(snmp);
        sa.setObjectID(SystemName);
        String str = sa.snmpGet();
        if (str == null) {
            return null;
        }
        return str;
    }

    /**
     * Get SysLocation.
     *
     * @param snmp
     *            SnmpTarget to use.
     * @return The SysLocation.
     */
    public static String getSysLocation(SnmpTarget snmp) {
        SnmpTargetEx sa = new SnmpTargetEx(snmp);
        sa.setObjectID(SysLocation);
        String str = sa.snmpGet();
        if (str == null) {
            return null;
        }
        return str;
    }

    /**
     * Get Default Route.
     *
     * @param snmp
     *            SnmpTarget to use.
     * @return The Default Route.
     */
    public static String getDefaultRoute(SnmpTarget snmp) {
        SnmpTargetEx sa = new SnmpTargetEx(snmp);
        // The route row is indexed by its destination, so appending ".0.0.0.0" reads the next hop
        // of the route whose destination is 0.0.0.0.
        String oid = ipRouteNextHop + ".0.0.0.0";
        sa.setObjectID(oid);
        String str = sa.snmpGet();
        if (str == null) {
            return null;
        }
        return str;
    }

    /**
     * Get ifNumber.
     *
     * @param snmp
     *            SnmpTarget to use.
     * @return The ifNumber.
     */
    public static int getIfNumber(SnmpTarget snmp) {
        SnmpTargetEx sa = new SnmpTargetEx(snmp);
        sa.setObjectID(IfNumber);
        String def = sa.snmpGet();
        if (def == null) {
            // A missing reply gives -1, which callers must treat as unknown rather than as a
            // count.
            return -1;
        } else {
            int if_number = 0;
            try {
                // Any text that Integer.parseInt rejects also yields -1; "12" yields 12.
                if_number = Integer.parseInt(def);
            } catch (Exception e) {
                return -1;
            }
            return if_number;
        }
    }

    /**
     * Get Ip Forwarding.
     *
     * @param snmp
     *            SnmpTarget to use.
     * @return The Ip Forwarding.
     */
    public static int getIPForwording(SnmpTarget snmp) {
        SnmpTargetEx sa = new SnmpTargetEx(snmp);
        sa.setObjectID(ipForwarding);
        String ipfw = sa.snmpGet();
        if (ipfw == null) {
            return -1;
        }
        // Returns 2 if the reply text contains "not-forwarding" or " 2 " with spaces on both
        // sides, otherwise 1; -1 from above means no reply.
        return ((ipfw.indexOf("not-forwarding") == -1 && ipfw.indexOf(" 2 ") == -1) ? 1 : 2);
    }

    /**
     * Get Base Bridge.
     *
     * @param snmp
     *            SnmpTarget to use.
     * @return The Base Bridge. String array contains:
     *         dot1dBaseBridgeAddress,dot1dBaseNumPort,dot1dBaseType
     */
    public static String[] getBaseBridge(SnmpTarget snmp) {
        String base_oids[] = new String[3];
        base_oids[0] = dot1dBaseBridgeAddress;
        base_oids[1] = dot1dBaseNumPort;
        base_oids[2] = dot1dBaseType;
        SnmpTargetEx sa = new SnmpTargetEx(snmp);
        // All three scalars go out in one request, and the returned array holds their values in
        // the same order as base_oids.
        sa.setObjectIDList(base_oids);
        String[] def = sa.snmpGetList();
        if (def == null) {
            return null;
        }
        for (int i = 0; i < def.length; i++) {
            // A value whose lowercased text contains "null", such as "NULL", rejects the whole
            // result, not only that element.
            if (def[i].toLowerCase().indexOf("null") != -1) {
                return null;
            }
        }
        return def;
    }

    /**
     * Get Ip Addresses.
     *
     * @param snmp
     *            SnmpTarget to use.
     * @return The Ip Addresses.
     */
    public static Vector<?> getIPAddress(SnmpTarget snmp) {
        String ipadents[] = new String[3];
        Vector<Object> addrs = new Vector<Object>();
        ipadents[0] = ipAdEntAddr;
        ipadents[1] = ipAdEntIfIndex;
        ipadents[2] = ipAdEntNetMask;
        SnmpTargetEx sa = new SnmpTargetEx(snmp);
        sa.setObjectIDList(ipadents);
        // The prefix starts equal to the netmask constant, so the loops always run at least once.
        String subMibStr = ipadents[2].substring(0, ipAdEntNetMask.length());
        while (ipAdEntNetMask.equals(subMibStr)) {
            while (ipAdEntNetMask.equals(subMibStr)) {
                // Each GETNEXT returns one row as an array with one binding per requested column,
                // in the order of ipadents.
                SnmpVarBind[] bind = sa.snmpGetNextVariableBindings();
                if (bind == null) {
                    // A failed request discards every row gathered so far and returns null instead
                    // of a partial table.
                    return null;
                }
                ipadents[0] = bind[0].getObjectID().toString();
                ipadents[1] = bind[1].getObjectID().toString();
                ipadents[2] = bind[2].getObjectID().toString();
                // A returned OID shorter than the constant would make substring throw; using the
                // whole string makes the equality test fail and ends the walk.
                if (ipadents[2].length() < ipAdEntNetMask.length()) {
                    subMibStr = ipadents[2];
                } else {
                    subMibStr = ipadents[2].substring(0, ipAdEntNetMask
                            .length());
                }
                // Only rows whose netmask OID is still inside the column are kept, so the first
                // row past the table end is dropped.
                if (ipAdEntNetMask.equals(subMibStr)) {
                    addrs.add(bind);
                }
            }
        }
        return addrs;
    }

    /**
     * Get address translation tables.
     *
     * @param snmp
     *            SnmpTarget to use.
     * @return The address translation tables.
     */
    public static Vector<SnmpVarBind[]> getARPTable(SnmpTarget snmp) {
        String _iptmedia[] = new String[4];
        Vector<SnmpVarBind[]> iptmedia = new Vector<SnmpVarBind[]>();
        _iptmedia[0] = ipNetToMediaIfIndex;
        _iptmedia[1] = ipNetToMediaPhysAddress;
        _iptmedia[2] = ipNetToMediaNetAddress;
        _iptmedia[3] = ipNetToMediaType;
        SnmpTargetEx sa = new SnmpTargetEx(snmp);
        sa.setObjectIDList(_iptmedia);
        // The walk is keyed on the fourth column (type), which sits at index 3 of the row array.
        String subMibStr = _iptmedia[3].substring(0, ipNetToMediaType.length());
        SnmpVarBind[] bind;
        while (ipNetToMediaType.equals(subMibStr)) {
            // A null reply at any step returns null and loses earlier rows, as in getIPAddress.
            bind = sa.snmpGetNextVariableBindings();
            if (bind == null) {
                return null;
            }
            _iptmedia[0] = bind[0].getObjectID().toString();
            _iptmedia[1] = bind[1].getObjectID().toString();
            _iptmedia[2] = bind[2].getObjectID().toString();
            _iptmedia[3] = bind[3].getObjectID().toString();
            // The same length guard as in getIPAddress keeps substring from throwing when the
            // agent returns a short OID after the table end.
            if (_iptmedia[3].length() < ipNetToMediaType.length()) {
                subMibStr = _iptmedia[3];
            } else {
                subMibStr = _iptmedia[3].substring(0, ipNetToMediaType.length());
            }
            if (ipNetToMediaType.equals(subMibStr)) {
                // Each element added is the whole row, with bindings ordered if-index, physical
                // address, net address, type.
                if (!iptmedia.add(bind)) {
                    break;
                }
            }
        }
        return iptmedia;
    }

    /**
     * Get Route tables.
     *
     * @param snmp
     *            SnmpTarget to use.
     * @return The route tables.
     */
    public static Vector<?> getRouteTable(SnmpTarget snmp) {
        String iproutes[] = new String[5];
        Vector<Object> routes = new Vector<Object>();
        iproutes[0] = ipRouteDest;
        iproutes[1] = ipRouteIfIndex;
        iproutes[2] = ipRouteNextHop;
        iproutes[3] = ipRouteType;
        iproutes[4] = ipRouteMask;
        SnmpTargetEx sa = new SnmpTargetEx(snmp);
        sa.setObjectIDList(iproutes);
        // Keyed on the fifth column, the mask; rows hold five bindings in the order of iproutes.
        String subMibStr = iproutes[4].substring(0, ipRouteMask.length());
        while (ipRouteMask.equals(subMibStr)) {
            SnmpVarBind[] bind = sa.snmpGetNextVariableBindings();
            if (bind == null) {
                return null;
            }
            iproutes[0] = bind[0].getObjectID().toString();
            iproutes[1] = bind[1].getObjectID().toString();
            iproutes[2] = bind[2].getObjectID().toString();
            iproutes[3] = bind[3].getObjectID().toString();
            iproutes[4] = bind[4].getObjectID().toString();
            if (iproutes[4].length() < ipRouteMask.length()) {
                subMibStr = iproutes[4];
            } else {
                // For example, an OID ".1.3.6.1.2.1.4.21.1.11.10.0.0.0" still starts with the mask
                // constant and is kept, while the first OID of the next column does not match and
                // stops the loop.
                subMibStr = iproutes[4].substring(0, ipRouteMask.length());
            }
            if (ipRouteMask.equals(subMibStr)) {
                routes.add(bind);
            }
        }
        return routes;
    }

    /**
     * Get Iftables.
     *
     * @param snmp
     *            SnmpTarget to use.
     * @return The Iftables.
     */
    public static Vector<?> getIfTable(SnmpTarget snmp) {
        String ifroutes[] = new String[6];
        Vector<Object> routes = new Vector<Object>();
        ifroutes[0] = ifIndex;
        ifroutes[1] = ifDescr;
        ifroutes[2] = ifType;
        ifroutes[3] = ifPhysAddress;
        ifroutes[4] = ifAdminStatus;
        ifroutes[5] = ifOperStatus;
        SnmpTargetEx sa = new SnmpTargetEx(snmp);
        sa.setObjectIDList(ifroutes);
        // Keyed on the first column, ifIndex; each kept row holds six bindings in the order of
        // ifroutes.
        String subMibStr = ifroutes[0].substring(0, ifIndex.length());
        while (ifIndex.equals(subMibStr)) {
            SnmpVarBind[] bind = sa.snmpGetNextVariableBindings();
            if (bind == null) {
                return null;
            }
            ifroutes[0] = bind[0].getObjectID().toString();
            ifroutes[1] = bind[1].getObjectID().toString();
            ifroutes[2] = bind[2].getObjectID().toString();
            ifroutes[3] = bind[3].getObjectID().toString();
            ifroutes[4] = bind[4].getObjectID().toString();
            ifroutes[5] = bind[5].getObjectID().toString();
            if (ifroutes[0].length() < ifIndex.length()) {
                subMibStr = ifroutes[0];
            } else {
                // The constant is 20 characters long, so ".1.3.6.1.2.1.2.2.1.1.3" cuts to the
                // constant and is kept, while ".1.3.6.1.2.1.2.2.1.2.1" cuts to a different string
                // and ends the walk.
                subMibStr = ifroutes[0].substring(0, ifIndex.length());
            }
            if (ifIndex.equals(subMibStr)) {
                routes.add(bind);
            }
        }
        return routes;
    }

    /**
     * Get BridgePort tables.
     *
     * @param snmp
     *            SnmpTarget to use.
     * @return The BridgePort tables.
     */
    public static Vector<SnmpVarBind[]> getDot1dBase(SnmpTarget snmp) {
        String dot1dBase[] = new String[2];
        Vector<SnmpVarBind[]> routes = new Vector<SnmpVarBind[]>();
        dot1dBase[0] = dot1dBasePort;
        dot1dBase[1] = dot1dBasePortIfIndex;
        SnmpTargetEx sa = new SnmpTargetEx(snmp);
        sa.setObjectIDList(dot1dBase);
        // Pairs each bridge port number with its interface index; the walk is keyed on the port
        // column at index 0.
        String subMibStr = dot1dBase[0].substring(0, dot1dBasePort.length());
        while (dot1dBasePort.equals(subMibStr)) {
            SnmpVarBind[] bind;
            bind = sa.snmpGetNextVariableBindings();
            if (bind == null) {
                return null;
            }
            dot1dBase[0] = bind[0].getObjectID().toString();
            dot1dBase[1] = bind[1].getObjectID().toString();
            if (dot1dBase[0].length() < dot1dBasePort.length()) {
                subMibStr = dot1dBase[0];
            } else {
                subMibStr = dot1dBase[0].substring(0, dot1dBasePort.length());
            }
            if (dot1dBasePort.equals(subMibStr)) {
                if (!routes.add(bind)) {
                    break;
                }
            }
        }
        return routes;
    }

    /**
     * Get STP tables.
     *
     * @param snmp
     *            SnmpTarget to use.
     * @return The STP tables.
     */
    public static Vector<SnmpVarBind[]> getDot1dStp(SnmpTarget snmp) {
        String dot1dBase[] = new String[2];
        Vector<SnmpVarBind[]> routes = new Vector<SnmpVarBind[]>();
        dot1dBase[0] = dot1dStpPort;
        dot1dBase[1] = dot1dStpPortState;
        SnmpTargetEx sa = new SnmpTargetEx(snmp);
        sa.setObjectIDList(dot1dBase);
        // Same walk as getDot1dBase, pairing each STP port with its port state.
        String subMibStr = dot1dBase[0].substring(0, dot1dStpPort.length());
        while (dot1dStpPort.equals(subMibStr)) {
            SnmpVarBind[] bind;
            bind = sa.snmpGetNextVariableBindings();
            if (bind == null) {
                return null;
            }
            dot1dBase[0] = bind[0].getObjectID().toString();
            dot1dBase[1] = bind[1].getObjectID().toString();
            if (dot1dBase[0].length() < dot1dStpPort.length()) {
                subMibStr = dot1dBase[0];
            } else {
                subMibStr = dot1dBase[0].substring(0, dot1dStpPort.length());
            }
            if (dot1dStpPort.equals(subMibStr)) {
                if (!routes.add(bind)) {
                    break;
                }
            }
        }
        return routes;
    }

    /**
     * Get MacForwardDatabase.
     *
     * @param snmp
     *            SnmpTarget to use.
     * @return The MacForwardDatabase.
     */
    public static Vector<?> getDot1dTpFdb(SnmpTarget snmp) {
        String iproutes[] = new String[3];
        Vector<Object> routes = new Vector<Object>();
        iproutes[0] = dot1dTpFdbAddress;
        iproutes[1] = dot1dTpFdbPort;
        iproutes[2] = dot1dTpFdbStatus;
        SnmpTargetEx sa = new SnmpTargetEx(snmp);
        sa.setObjectIDList(iproutes);
        // Rows hold address, port and status bindings, and the walk ends when the address column's
        // prefix changes.
        String subMibStr = iproutes[0]
                .substring(0, dot1dTpFdbAddress.length());
        while (dot1dTpFdbAddress.equals(subMibStr)) {
            SnmpVarBind[] bind = sa.snmpGetNextVariableBindings();
            if (bind == null) {
                return null;
            }
            iproutes[0] = bind[0].getObjectID().toString();
            iproutes[1] = bind[1].getObjectID().toString();
            iproutes[2] = bind[2].getObjectID().toString();
            if (iproutes[0].length() < dot1dTpFdbAddress.length()) {
                subMibStr = iproutes[0];
            } else {
                subMibStr = iproutes[0].substring(0, dot1dTpFdbAddress.length());
            }
            if (dot1dTpFdbAddress.equals(subMibStr)) {
                routes.add(bind);
            }
        }
        return routes;
    }

    /**
     * @param snmp
     *            SnmpTarget to use.
     * @return boolean .
     */
    public static boolean snmpPing(SnmpTarget snmp) {
        SnmpTargetEx sa = new SnmpTargetEx(snmp);
        // .iso
        sa.setObjectID(isoorg);
        // A GETNEXT from ".1.3" succeeds if the agent returns any object at all, so a non-null
        // reply means it answered.
        String str = sa.snmpGetNext();
        return str != null;
    }

    /**
     * @param snmp
     *            SnmpTarget to use.
     * @param oids
     *            .
     * @return boolean .
     */
    public static boolean snmpPing(SnmpTarget snmp, String oids) {
        System.err.println("Snmp Ping Device:" + oids);
        String oid[] = new String[1];
        oid[0] = oids;
        // Sets the OID list directly on the caller's target, so the caller's object ID list is
        // replaced after this call.
        snmp.setObjectIDList(oid);
        SnmpVarBind[] str = snmp.snmpGetNextVariableBindings();
        // Counts as reachable only when bindings came back and the target reports error code 0.
        if (str == null || snmp.getErrorCode() != 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param strIP
     *            String of IP.
     * @return String .
     */
    public static String GetMACAddress(String strIP) {
        BufferedReader br;
        String strMAC = null;
        try {
            Runtime rt = Runtime.getRuntime();
            // Reads the host's ARP cache by running "arp -a" and scanning its standard output line
            // by line.
            Process ps = rt.exec("arp -a");
            br = new BufferedReader(new InputStreamReader(ps.getInputStream()));
            String strLine;
            while ((strLine = br.readLine()) != null) {
                // Only the first occurrence of strIP in each line is tested.
                int i = strLine.indexOf(strIP);
                int iEnd = i + strIP.length();
                if (i >= 0 && (i == 0 || !isIPChar(strLine.charAt(i - 1)))
                        && (iEnd == strLine.length() || !isIPChar(strLine.charAt(iEnd)))) {
                    // Lines with "dynamic" after the address use the column layout, in which the
                    // MAC sits between the address and that word.
                    int iDynamic = strLine.indexOf("dynamic", iEnd);
                    if (iDynamic < 0) {
                        // e.g. Linux "? (10.0.0.1) at 52:54:00:12:35:02 [ether] on eth0"
                        strMAC = strLine.substring(iEnd).replaceFirst("^\\)?\\s*(at\\s+)?", "")
                                .split("\\s+")[0];
                    } else {
                        strMAC = strLine.substring(iEnd, iDynamic).trim();
                    }
                    // Stops at the first matching line; if no line matches, strMAC stays null.
                    break;
                }
            }
            br.close();
            return strMAC;
        } catch (IOException e) {
            System.err.println(e.toString());
        }
        return strMAC;
    }

    /**
     * Digits and dots are the characters that can extend an IPv4 address, which GetMACAddress uses
     * to reject partial matches.
     */
    private static boolean isIPChar(char c) {
        return Character.isDigit(c) || c == '.';
    }

    /**
     * @param host
     *            IP address to reach.
     * @return boolean which is true if ping succeeds.
     */
    public static synchronized boolean IcmpPing(String host) {
        boolean flag = false;
        try {
            // Synchronized on the class, so concurrent callers run their ICMP pings one at a time.
            flag = Ping.ping(host);
        } catch (Exception e) {
            // Any exception from the ping is printed and reported as unreachable (false).
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * @param command
     *            command string to execute.
     * @return String .
     */
    public static String execCommand(String command) {
        String cmdStr = "";
        try {
            // The start time bounds the reading loop below to about 60 seconds.
            long curtime = System.currentTimeMillis();
            Runtime rt = Runtime.getRuntime();
            Process child = rt.exec(command);
            if (child == null) {
                System.out.println("Could not connect");
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(child
                    .getInputStream()));
            try {
                String temp;
                // Elapsed time is tested only after readLine returns, so the loop ends on end of
                // output or on the first line read after 60000 ms have passed.
                while ((temp = br.readLine()) != null
                        && System.currentTimeMillis() - curtime <= 60000) {
                    // Each line is joined with "\r\n", so output of two lines "a" and "b" becomes
                    // "a\r\nb\r\n".
                    cmdStr += temp + "\r\n";
                }
            } finally {
                // The finally block ends the child process and closes the reader even when reading
                // throws.
                child.destroy();
                br.close();
            }
        } catch (IOException e) {
            // An IOException is printed and the output gathered so far, possibly "", is returned.
            System.err.println(e.toString());
        }
        return cmdStr;
    }

    /**
     * @param command
     *            command line string.
     *
     * @return command result string
     */
    public static String execCmdAsService(String command) throws Exception {
        String cmdStr = "";
        try {
            long curtime = System.currentTimeMillis();
            Runtime rt = Runtime.getRuntime();
            // Same reading loop and 60-second bound as execCommand, but the process is not
            // destroyed afterwards.
            Process child = rt.exec(command);
            if (child == null) {
                System.out.println("Could not connect");
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(child
                    .getInputStream()));
            String temp;
            while ((temp = br.readLine()) != null
                    && System.currentTimeMillis() - curtime <= 60000) {
                cmdStr += temp + "\r\n";
            }
            br.close();
            return cmdStr;
        } catch (IOException e) {
            // Unlike execCommand, an IOException reaches the caller instead of being swallowed.
            throw e;
        }
    }

    /**
     *
     * @param ip
     *            peer IP address
     * @param ver
     *            SNMP version
     * @param read
     *            read community
     * @param time
     *            timeout
     * @param rtry
     *            retried times
     * @param port
     *            peer SNMP port number
     * @param oidDescr
     *            profile number ,optional
     * @return SnmpTarget object
     */
    public static SnmpTarget newTarget(String ip, int ver, String read,
            String time, String rtry, String port, String oidDescr) {
        // target
        SnmpTarget tgt = new SnmpTarget();
        // port
        if (port == null) {
            // A null port falls back to "161"; the write community argument is null.
            tgt.setParams(ip, "161", read, null, oidDescr);
        } else {
            tgt.setParams(ip, port, read, null, oidDescr);
        }
        // timeout
        if (time != null) {
            // Integer.parseInt throws NumberFormatException on non-numeric text, and this method
            // does not catch it.
            tgt.setTimeout(Integer.parseInt(time));
        }
        // retry
        if (rtry != null) {
            // Retries follow the same rule as the timeout: left unset when null, and non-numeric
            // text throws.
            tgt.setRetries(Integer.parseInt(rtry));
        }
        // version
        if (ver == 0 || ver == 1) {
            // Only 0 and 1 are applied; any other value leaves the target's version as SnmpTarget
            // sets it.
            tgt.setSnmpVersion(ver);
        }
        return tgt;
    }

    /**
     *
     * convert
     *
     * @param osSNMPParam
     *            ObjService object
     * @return SnmpTarget object
     */
    public static SnmpTarget getSnmpTarget(ObjService osSNMPParam) {
        SnmpTarget result = new SnmpTarget();
        try {
            // Each value is read by name from the ObjService; a non-numeric port, retry or timeout
            // throws and the catch below returns null.
            result.setTargetHost(osSNMPParam.getStringValue("Host"));
            result
                    .setTargetPort(Integer.parseInt(osSNMPParam
                            .getStringValue("port")));
            result.setCommunity(osSNMPParam.getStringValue("read"));
            result.setRetries(Integer.parseInt(osSNMPParam
                    .getStringValue("retry")));
            result.setTimeout(Integer.parseInt(osSNMPParam
                    .getStringValue("timeout")));

            // Maps "vers" text to the version codes used here: "1" to 0, "2" to 1, "3" to 3; any
            // other text leaves the version unset.
            if (osSNMPParam.getStringValue("vers").toString().equals("1")) {
                result.setSnmpVersion(0);
            } else {
                if (osSNMPParam.getStringValue("vers").equals("2")) {
                    result.setSnmpVersion(1);
                } else if (osSNMPParam.getStringValue("vers").equals("3")) {
                    result.setSnmpVersion(3);
                    String strV3 = osSNMPParam.getStringValue("V3");
                    // A non-empty "V3" string is parsed for the security fields; an empty one
                    // means they are read from this same ObjService.
                    if (!strV3.equals("")) {
                        // format: UN=...;SL=...;PP=...;PW=...;AP=...;AW=...
                        if (!setSNMPV3Params(result, strV3)) {
                            // A v3 setup that fails turns the whole result into null, not a target
                            // without security.
                            result = null;
                        }
                    } else {
                        if (!setSNMPV3Params(result, osSNMPParam)) {
                            result = null;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, including a missing or malformed field, gives null.
            result = null;
        }
        return result;
    }

    /**
     *
     * setSNMPV3Params
     *
     * @param target
     *            SnmpTarget :SNMP Target
     * @param osV3Param
     *            ObjService :SNMP v3 security info
     * @return boolean
     */
    public static boolean setSNMPV3Params(SnmpTarget target,
            ObjService osV3Param) {
        boolean result = true;
        if (osV3Param != null) {
            try {
                String UN = osV3Param.getStringValue("UN");
                String SL = osV3Param.getStringValue("SL");
                String AP = osV3Param.getStringValue("AP");
                String AW = osV3Param.getStringValue("AW");
                String PP = osV3Param.getStringValue("PP");
                String PW = osV3Param.getStringValue("PW");

                int iAuthPtol = -1;
                // "MD5" by exact match picks MD5; any other non-empty value picks SHA1. An empty
                // value leaves -1, meaning no auth protocol.
                if (!AP.equals("")) {
                    iAuthPtol = AP.equals("MD5") ? SnmpTarget.MD5_PROTOCOL
                            : SnmpTarget.SHA1_PROTOCOL;
                }

                // A user name is always required, and an auth protocol for every level except
                // noAuth,noPriv.
                if (UN.equals("") || (iAuthPtol == -1 && !SL.equals("noAuth,noPriv"))) {
                    // A false result leaves the target's v3 parameters unset.
                    result = false;
                } else {
                    if (SL.equals("noAuth,noPriv")) {
                        // The first two arguments are passed empty at every security level; only
                        // the user name and the credentials change.
                        target.setV3Params("", "", UN);
                    } else if (SL.equals("Auth,noPriv")) {
                        target.setV3Params("", "", UN, true, iAuthPtol, AW);
                    } else if (SL.equals("Auth,Priv")) {
                        // The privacy protocol is DES when PP equals "DES" in any case, otherwise
                        // AES, so an empty PP also means AES.
                        target.setV3Params("", "", UN, true, iAuthPtol, AW,
                                true, (PP.equalsIgnoreCase("DES") ? SnmpTarget.DES_PROTOCOL
                                        : SnmpTarget.AES_PROTOCOL), PW);
                    }
                }
            } catch (Exception e) {
                // Any exception while reading the six fields counts as a failed setup.
                result = false;
            }
        } else {
            // A null ObjService cannot supply credentials and is refused.
            result = false;
        }
        return result;
    }

    /**
     *
     * setSNMPV3Params
     *
     * @param target
     *            SNMP Target
     * @param strV3Param
     *            String :SNMP v3 security info
     * @return boolean
     */
    public static boolean setSNMPV3Params(SnmpTarget target, String strV3Param) {
        boolean result = true;
        try {
            // The pairs are copied into a temporary ObjService so the ObjService overload applies
            // the same rules.
            ObjService osV3Param = new ObjService("v3");
            if (strV3Param != null && !strV3Param.equals("")) {

                // For example, "UN=u1;SL=Auth,noPriv;AP=MD5;AW=secret" splits into four pairs; the
                // commas in the SL value are kept because only ";" separates pairs.
                String[] strV3Params = strV3Param.split(";");
                String strNameValue;
                int len = strV3Params.length;
                for (int i = 0; i < len; i++) {
                    strNameValue = strV3Params[i];
                    String nameValue[] = strNameValue.split("=", 2);
                    // Each pair must hold a name, "=" and a non-empty value; a piece without "="
                    // leaves nameValue with one element and throws, and an empty value such as
                    // "PW=" is refused, either of which makes the result false. Only the first "="
                    // separates name and value, so a value may itself contain "=".
                    if (nameValue[1].length() == 0) {
                        return false;
                    }
                    osV3Param.setValue(nameValue[0], nameValue[1]);
                }
                // The result comes entirely from the ObjService overload once every pair has been
                // stored.
                result = setSNMPV3Params(target, osV3Param);

            } else {
                // A null or empty string is refused at once.
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

}
