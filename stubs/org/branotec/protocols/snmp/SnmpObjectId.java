/*
 * Stand-in for org.branotec.protocols.snmp (an SNMP manager session API that no registry serves),
 * written from its callers (002 org.branotec.test.RCSnmp, 003 util.MibOperator and util.MibValues):
 * only the members they call. The SNMP work is done by snmp4j.
 */
package org.branotec.protocols.snmp;

import org.snmp4j.smi.OID;

/**
 * An object identifier. Its text form is dotted with a leading ".", e.g. ".1.3.6.1.2.1.1.1.0";
 * the constructor takes it with or without that dot.
 */
public class SnmpObjectId extends SnmpValue {
	public SnmpObjectId(String oid) {
		super(new OID(oid.startsWith(".") ? oid.substring(1) : oid));
	}

	public SnmpObjectId(int[] identifiers) {
		super(new OID(identifiers));
	}

	SnmpObjectId(OID oid) {
		super(oid);
	}

	/**
	 * A copy of the sub-identifiers.
	 */
	public int[] getIdentifiers() {
		return ((OID) var).toIntArray();
	}

	/**
	 * Below zero when this OID sorts before the other, zero when equal, above zero after it.
	 */
	public int compare(SnmpObjectId other) {
		return ((OID) var).compareTo((OID) other.var);
	}

	public int compare(int[] identifiers) {
		return ((OID) var).compareTo(new OID(identifiers));
	}

	public String toString() {
		return "." + ((OID) var).toDottedString();
	}
}
