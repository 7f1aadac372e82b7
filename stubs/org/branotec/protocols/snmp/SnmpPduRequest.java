/*
 * Stand-in for org.branotec.protocols.snmp (an SNMP manager session API that no registry serves),
 * written from its callers (002 org.branotec.test.RCSnmp, 003 util.MibOperator and util.MibValues):
 * only the members they call. The SNMP work is done by snmp4j.
 */
package org.branotec.protocols.snmp;

import org.snmp4j.PDU;
import org.snmp4j.smi.VariableBinding;

/**
 * A request (get, get-next, set) or the response to one, which carries the agent's error status.
 */
public class SnmpPduRequest extends SnmpPduPacket {
	private int errorStatus = 0;

	public SnmpPduRequest() {
	}

	public SnmpPduRequest(int command, SnmpVarBind[] varBinds) {
		setCommand(command);
		for (int i = 0; i < varBinds.length; i++) {
			addVarBind(varBinds[i]);
		}
	}

	public int getErrorStatus() {
		return errorStatus;
	}

	/**
	 * The packet for a response that snmp4j received.
	 */
	static SnmpPduRequest fromPdu(PDU pdu) {
		SnmpPduRequest packet = new SnmpPduRequest();
		packet.setCommand(pdu.getType());
		packet.errorStatus = pdu.getErrorStatus();
		for (VariableBinding vb : pdu.getVariableBindings()) {
			packet.addVarBind(new SnmpVarBind(new SnmpObjectId(vb.getOid()), SnmpValue.of(vb.getVariable())));
		}
		return packet;
	}
}
