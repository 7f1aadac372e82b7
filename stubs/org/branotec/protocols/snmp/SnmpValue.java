/*
 * Stand-in for org.branotec.protocols.snmp (an SNMP manager session API that no registry serves),
 * written from its callers (002 org.branotec.test.RCSnmp, 003 util.MibOperator and util.MibValues):
 * only the members they call. The SNMP work is done by snmp4j.
 */
package org.branotec.protocols.snmp;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Opaque;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

/**
 * The value classes of this package hold an snmp4j variable. Values that no class of this
 * package names (Null, noSuchObject, noSuchInstance, endOfMibView) are plain SnmpValues.
 */
class SnmpValue implements SnmpSyntax {
	Variable var;

	SnmpValue(Variable var) {
		this.var = var;
	}

	/**
	 * Wraps a variable of a response in the class of this package for its type.
	 */
	static SnmpSyntax of(Variable v) {
		if (v instanceof OID) {
			return new SnmpObjectId((OID) v);
		} else if (v instanceof Integer32) {
			return new SnmpInt32(((Integer32) v).getValue());
		} else if (v instanceof Counter32) {
			return new SnmpCounter32(((Counter32) v).getValue());
		} else if (v instanceof TimeTicks) {
			return new SnmpTimeTicks(((TimeTicks) v).getValue());
		} else if (v instanceof Gauge32) {
			return new SnmpUInt32(((Gauge32) v).getValue());
		} else if (v instanceof Counter64) {
			return new SnmpCounter64(((Counter64) v).getValue());
		} else if (v instanceof IpAddress) {
			return new SnmpIPAddress(((IpAddress) v).toByteArray());
		} else if (v instanceof Opaque) {
			return new SnmpOpaque(((Opaque) v).getValue());
		} else if (v instanceof OctetString) {
			return new SnmpOctetString(((OctetString) v).getValue());
		}
		return new SnmpValue(v);
	}

	public String toString() {
		return var.toString();
	}
}
