/*
 * Stand-in for org.branotec.protocols.snmp (an SNMP manager session API that no registry serves),
 * written from its callers (002 org.branotec.test.RCSnmp, 003 util.MibOperator and util.MibValues):
 * only the members they call. The SNMP work is done by snmp4j.
 */
package org.branotec.protocols.snmp;

import java.io.IOException;
import java.net.SocketException;

import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.smi.Address;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * A UDP session with one peer. send() returns at once; the outcome reaches the default handler
 * from a thread of the session: snmpReceivedPdu with the response, snmpTimeoutError once the
 * peer's retries are spent, snmpInternalError when the request could not be sent.
 */
public class SnmpSession {
	/** error code passed to snmpInternalError when a request cannot be sent or its answer read */
	private static final int ERROR_IOEXCEPTION = -2;

	private SnmpPeer peer;

	private SnmpHandler handler;

	private Snmp snmp;

	/**
	 * Opens the session's UDP socket (any local port).
	 */
	public SnmpSession(SnmpPeer peer) throws SocketException {
		this.peer = peer;
		try {
			snmp = new Snmp(new DefaultUdpTransportMapping());
			snmp.listen();
		} catch (IOException e) {
			SocketException se = new SocketException(e.getMessage());
			se.initCause(e);
			throw se;
		}
	}

	public void setPeer(SnmpPeer peer) {
		this.peer = peer;
	}

	public void setDefaultHandler(SnmpHandler handler) {
		this.handler = handler;
	}

	public void send(final SnmpPduPacket packet) {
		ResponseListener listener = new ResponseListener() {
			public <A extends Address> void onResponse(ResponseEvent<A> event) {
				snmp.cancel(event.getRequest(), this);
				PDU response = event.getResponse();
				if (event.getError() != null) {
					handler.snmpInternalError(SnmpSession.this, ERROR_IOEXCEPTION, packet);
				} else if (response == null) {
					handler.snmpTimeoutError(SnmpSession.this, packet);
				} else {
					handler.snmpReceivedPdu(SnmpSession.this, response.getType(), SnmpPduRequest.fromPdu(response));
				}
			}
		};
		try {
			snmp.send(packet.toPdu(), peer.target(packet.getCommand() == SnmpPduPacket.SET), null, listener);
		} catch (IOException e) {
			// reported from another thread, as every outcome is: the sender may still hold the
			// session's monitor and waits on it after send returns
			new Thread(new Runnable() {
				public void run() {
					handler.snmpInternalError(SnmpSession.this, ERROR_IOEXCEPTION, packet);
				}
			}).start();
		}
	}

	public void close() {
		try {
			snmp.close();
		} catch (IOException e) {
			// the socket is gone either way
		}
	}
}
