/*
 * Stand-in for org.branotec.protocols.snmp (an SNMP manager session API that no registry serves),
 * written from its callers (002 org.branotec.test.RCSnmp, 003 util.MibOperator and util.MibValues):
 * only the members they call. The SNMP work is done by snmp4j.
 */
package org.branotec.protocols.snmp;

import java.net.InetAddress;

import org.snmp4j.CommunityTarget;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;

/**
 * The agent a session talks to: address, UDP port (161), timeout in milliseconds (1000) for each
 * try, retries after the first try (3) and the SnmpParameters.
 */
public class SnmpPeer {
	private InetAddress peer;

	private int port = 161;

	private int timeout = 1000;

	private int retries = 3;

	private SnmpParameters parameters = new SnmpParameters();

	public SnmpPeer(InetAddress peer) {
		this.peer = peer;
	}

	public SnmpPeer(SnmpPeer other) {
		peer = other.peer;
		port = other.port;
		timeout = other.timeout;
		retries = other.retries;
		parameters = new SnmpParameters(other.parameters);
	}

	public void setPeer(InetAddress peer) {
		this.peer = peer;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

	public SnmpParameters getParameters() {
		return parameters;
	}

	/**
	 * The snmp4j target for one request; a set goes out with the write community.
	 */
	CommunityTarget<UdpAddress> target(boolean write) {
		CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(new UdpAddress(peer, port),
				new OctetString(write ? parameters.writeCommunity : parameters.readCommunity));
		target.setVersion(parameters.version);
		target.setTimeout(timeout);
		target.setRetries(retries);
		return target;
	}
}
