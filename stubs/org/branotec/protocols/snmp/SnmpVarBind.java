/*
 * Stand-in for org.branotec.protocols.snmp (an SNMP manager session API that no registry serves),
 * written from its callers (002 org.branotec.test.RCSnmp, 003 util.MibOperator and util.MibValues):
 * only the members they call. The SNMP work is done by snmp4j.
 */
package org.branotec.protocols.snmp;

import org.snmp4j.smi.Null;

/**
 * A name and a value; a binding made without a value carries NULL (as in a get request).
 */
public class SnmpVarBind {
	private SnmpObjectId name;

	private SnmpSyntax value;

	public SnmpVarBind(String name) {
		this(new SnmpObjectId(name));
	}

	public SnmpVarBind(SnmpObjectId name) {
		this(name, new SnmpValue(new Null()));
	}

	public SnmpVarBind(String name, SnmpSyntax value) {
		this(new SnmpObjectId(name), value);
	}

	public SnmpVarBind(SnmpObjectId name, SnmpSyntax value) {
		this.name = name;
		this.value = value;
	}

	public SnmpObjectId getName() {
		return name;
	}

	public SnmpSyntax getValue() {
		return value;
	}
}
