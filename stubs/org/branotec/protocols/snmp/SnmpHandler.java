/*
 * Stand-in for org.branotec.protocols.snmp (an SNMP manager session API that no registry serves),
 * written from its callers (002 org.branotec.test.RCSnmp, 003 util.MibOperator and util.MibValues):
 * only the members they call. The SNMP work is done by snmp4j.
 */
package org.branotec.protocols.snmp;

/**
 * Receives the outcome of each request sent through a SnmpSession: the response, a timeout
 * after all retries, or an internal error. Called from a thread of the session, never from the
 * thread that sent the request.
 */
public interface SnmpHandler {
	void snmpReceivedPdu(SnmpSession session, int command, SnmpPduPacket pdu);

	void snmpInternalError(SnmpSession session, int error, SnmpSyntax pdu);

	void snmpTimeoutError(SnmpSession session, SnmpSyntax pdu);
}
