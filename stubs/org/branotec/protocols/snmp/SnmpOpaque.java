/*
 * Stand-in for org.branotec.protocols.snmp (an SNMP manager session API that no registry serves),
 * written from its callers (002 org.branotec.test.RCSnmp, 003 util.MibOperator and util.MibValues):
 * only the members they call. The SNMP work is done by snmp4j.
 */
package org.branotec.protocols.snmp;

import org.snmp4j.smi.Opaque;

public class SnmpOpaque extends SnmpValue {
	public SnmpOpaque(byte[] value) {
		super(new Opaque(value));
	}
}
