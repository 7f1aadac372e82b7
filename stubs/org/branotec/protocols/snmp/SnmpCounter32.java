/*
 * Stand-in for org.branotec.protocols.snmp (an SNMP manager session API that no registry serves),
 * written from its callers (002 org.branotec.test.RCSnmp, 003 util.MibOperator and util.MibValues):
 * only the members they call. The SNMP work is done by snmp4j.
 */
package org.branotec.protocols.snmp;

import org.snmp4j.smi.Counter32;

public class SnmpCounter32 extends SnmpValue {
	public SnmpCounter32(long value) {
		super(new Counter32(value));
	}
}
