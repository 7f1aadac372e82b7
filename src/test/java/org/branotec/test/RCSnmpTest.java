package org.branotec.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * RCSnmp over the org.branotec session stand-in against the local snmpd of
 * scripts/services/20-snmpd.sh (community rcft reads and writes there).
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
	void aReadNobodyAnswersGivesNull() {
		// the agent listens on 127.0.0.1 only, so a read of 127.0.0.2 times out
		assertNull(new RCSnmp().getSnmpString("127.0.0.2", "1.3.6.1.2.1.1.5.0"));
	}
}
