/*
 * Stand-in for org.branotec.protocols.snmp (an SNMP manager session API that no registry serves),
 * written from its callers (002 org.branotec.test.RCSnmp, 003 util.MibOperator and util.MibValues):
 * only the members they call. The SNMP work is done by snmp4j.
 */
package org.branotec.protocols.snmp;

import org.snmp4j.smi.OctetString;

/**
 * An octet string; the text form is the octets read as characters.
 */
public class SnmpOctetString extends SnmpValue {
	public SnmpOctetString() {
		super(new OctetString());
	}

	public SnmpOctetString(byte[] value) {
		super(new OctetString(value));
	}

	public void setString(String value) {
		((OctetString) var).setValue(value);
	}

	public String toString() {
		return new String(((OctetString) var).getValue());
	}
}
