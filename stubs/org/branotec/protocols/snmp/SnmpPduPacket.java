/*
 * Stand-in for org.branotec.protocols.snmp (an SNMP manager session API that no registry serves),
 * written from its callers (002 org.branotec.test.RCSnmp, 003 util.MibOperator and util.MibValues):
 * only the members they call. The SNMP work is done by snmp4j.
 */
package org.branotec.protocols.snmp;

import java.util.Vector;

import org.snmp4j.PDU;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * A protocol data unit: its command and its variable bindings.
 */
public abstract class SnmpPduPacket implements SnmpSyntax {
	public static final int GET = PDU.GET;

	public static final int GETNEXT = PDU.GETNEXT;

	public static final int RESPONSE = PDU.RESPONSE;

	public static final int SET = PDU.SET;

	private int command = GET;

	private Vector<SnmpVarBind> varBinds = new Vector<SnmpVarBind>();

	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public SnmpVarBind getVarBindAt(int index) {
		return varBinds.get(index);
	}

	public int getLength() {
		return varBinds.size();
	}

	public void addVarBind(SnmpVarBind varBind) {
		varBinds.add(varBind);
	}

	/**
	 * The snmp4j form of this packet, as the session sends it.
	 */
	PDU toPdu() {
		PDU pdu = new PDU();
		pdu.setType(command);
		for (SnmpVarBind vb : varBinds) {
			pdu.add(new VariableBinding((OID) vb.getName().var, ((SnmpValue) vb.getValue()).var));
		}
		return pdu;
	}
}
