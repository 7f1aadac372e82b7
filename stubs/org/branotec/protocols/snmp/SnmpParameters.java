/*
 * Stand-in for org.branotec.protocols.snmp (an SNMP manager session API that no registry serves),
 * written from its callers (002 org.branotec.test.RCSnmp, 003 util.MibOperator and util.MibValues):
 * only the members they call. The SNMP work is done by snmp4j.
 */
package org.branotec.protocols.snmp;

/**
 * Protocol version and communities of a peer. Get and get-next use the read community, set the
 * write community.
 */
public class SnmpParameters {
	int version = SnmpSMI.SNMPV1;

	String readCommunity = "public";

	String writeCommunity = "public";

	SnmpParameters() {
	}

	SnmpParameters(SnmpParameters other) {
		version = other.version;
		readCommunity = other.readCommunity;
		writeCommunity = other.writeCommunity;
	}

	/**
	 * SnmpSMI.SNMPV1 or SnmpSMI.SNMPV2 (community-based v2c).
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	public void setReadCommunity(String community) {
		readCommunity = community;
	}

	public void setWriteCommunity(String community) {
		writeCommunity = community;
	}
}
