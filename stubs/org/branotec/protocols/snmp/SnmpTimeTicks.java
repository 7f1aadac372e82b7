/*
 * Stand-in for org.branotec.protocols.snmp (an SNMP manager session API that no registry serves),
 * written from its callers (002 org.branotec.test.RCSnmp, 003 util.MibOperator and util.MibValues):
 * only the members they call. The SNMP work is done by snmp4j.
 */
package org.branotec.protocols.snmp;

import org.snmp4j.smi.TimeTicks;

/**
 * Hundredths of a second; the text form is the plain number (RCSnmp parses it as an int).
 */
public class SnmpTimeTicks extends SnmpValue {
	public SnmpTimeTicks(long value) {
		super(new TimeTicks(value));
	}

	public String toString() {
		return Long.toString(((TimeTicks) var).getValue());
	}
}
