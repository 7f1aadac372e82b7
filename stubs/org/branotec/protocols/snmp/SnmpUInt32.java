/*
 * Stand-in for org.branotec.protocols.snmp (an SNMP manager session API that no registry serves),
 * written from its callers (002 org.branotec.test.RCSnmp, 003 util.MibOperator and util.MibValues):
 * only the members they call. The SNMP work is done by snmp4j.
 */
package org.branotec.protocols.snmp;

import org.snmp4j.smi.Gauge32;

/**
 * Unsigned32 / Gauge32 (tag 0x42).
 */
public class SnmpUInt32 extends SnmpValue {
	public SnmpUInt32(long value) {
		super(new Gauge32(value));
	}
}
