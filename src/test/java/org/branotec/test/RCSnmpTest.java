package org.branotec.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;

import org.junit.jupiter.api.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * RCSnmp over the org.branotec session stand-in against the local snmpd of
 * scripts/services/20-snmpd.sh (community rcft reads and writes there); the uptime case answers
 * from a responder of its own on 127.0.0.2.
 */
class RCSnmpTest {

	static {
		// before RCSnmp loads: its default port comes from rcsnmp.port
		String env = System.getenv("NMS_SNMP_PORT");
		System.setProperty("rcsnmp.port",
				env != null ? env : String.valueOf(Integer.getInteger("nms.db.port", 3307) + 13000));
	}

	@Test
	void systemScalarsAreReadAndSet() {
		RCSnmp rc = new RCSnmp();
		String name = "rc-" + System.nanoTime();
		assertEquals(0, rc.setSysName("127.0.0.1", name));
		// a new helper, so the value read is not the one left by the set's response
		assertEquals(name, new RCSnmp().getSnmpString("127.0.0.1", "1.3.6.1.2.1.1.5.0"));
		assertTrue(rc.getSysDescr("127.0.0.1").length() > 0);
		assertTrue(rc.getSysUptime("127.0.0.1") > 0);
	}

	@Test
	void anUptimePastTheIntRangeIsRead() throws Exception {
		// an agent up about 347 days, on 127.0.0.2 for this case only
		Snmp agent = new Snmp(new DefaultUdpTransportMapping(
				new UdpAddress(InetAddress.getByName("127.0.0.2"), Integer.getInteger("rcsnmp.port"))));
		agent.addCommandResponder(new CommandResponder() {
			public <A extends Address> void processPdu(CommandResponderEvent<A> e) {
				PDU pdu = e.getPDU();
				pdu.setType(PDU.RESPONSE);
				pdu.get(0).setVariable(new TimeTicks(3000000000L));
				try {
					e.getMessageDispatcher().returnResponsePdu(e.getMessageProcessingModel(), e.getSecurityModel(),
							e.getSecurityName(), e.getSecurityLevel(), pdu, e.getMaxSizeResponsePDU(),
							e.getStateReference(), new StatusInformation());
				} catch (Exception x) {
					throw new IllegalStateException(x);
				}
			}
		});
		agent.listen();
		try {
			assertEquals(3000000000L, new RCSnmp().getSysUptime("127.0.0.2"));
		} finally {
			agent.close();
		}
	}

	@Test
	void aReadNobodyAnswersGivesNull() {
		// the agent listens on 127.0.0.1 only, so a read of 127.0.0.2 times out
		assertNull(new RCSnmp().getSnmpString("127.0.0.2", "1.3.6.1.2.1.1.5.0"));
	}
}
