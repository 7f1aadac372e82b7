/*
 * Stand-in for org.branotec.protocols.snmp (an SNMP manager session API that no registry serves),
 * written from its callers (002 org.branotec.test.RCSnmp, 003 util.MibOperator and util.MibValues):
 * only the members they call. The SNMP work is done by snmp4j.
 */
package org.branotec.protocols.snmp;

/**
 * Protocol version numbers taken by SnmpParameters.setVersion.
 */
public class SnmpSMI {
	public static final int SNMPV1 = 0;

	public static final int SNMPV2 = 1;
}
