/*
 * Runs SnmpTarget against a live snmpd on 127.0.0.1. Each test builds a new target with timeout 2
 * and one retry, so no settings carry over between tests. Together the tests cover get, get-next,
 * get-bulk, subtree walks, set with a write community, SNMPv3 with authentication and privacy, and
 * the error code when nothing answers. Values come back as return values, and the outcome of a
 * request is read afterwards through getErrorCode.
 */
package com.velsano.nms.snmp.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.jupiter.api.Test;

import com.velsano.nms.snmp.SnmpOID;
import com.velsano.nms.snmp.SnmpString;
import com.velsano.nms.snmp.SnmpVar;
import com.velsano.nms.snmp.SnmpVarBind;

/**
 * SnmpTarget against the local snmpd of scripts/services/20-snmpd.sh.
 */
class SnmpTargetTest {

	/** the agent's port: NMS_SNMP_PORT, else the database port + 13000, as the service script does */
	static int agentPort() {
		// The environment variable wins over the property. With neither set, the port is 3307 +
		// 13000 = 16307.
		String env = System.getenv("NMS_SNMP_PORT");
		return env != null ? Integer.parseInt(env) : Integer.getInteger("nms.db.port", 3307) + 13000;
	}

	private static SnmpTarget target() {
		SnmpTarget target = new SnmpTarget();
		target.setTargetHost("127.0.0.1");
		target.setTargetPort(agentPort());
		target.setTimeout(2);
		target.setRetries(1);
		return target;
	}

	@Test
	void getReadsAnObjectIdValue() {
		SnmpTarget target = target();
		// sysObjectID.0 holds an OID, so the returned SnmpVar is an SnmpOID whose text starts with
		// the expected enterprise prefix.
		SnmpVar value = target.snmpGet(new SnmpOID(".1.3.6.1.2.1.1.2.0"));
		assertEquals(0, target.getErrorCode());
		assertTrue(value instanceof SnmpOID);
		assertTrue(value.toString().startsWith(".1.3.6.1.4.1.8072."), value.toString());
	}

	@Test
	void getNextStepsThroughTheMib() {
		SnmpTarget target = target();
		target.setObjectIDList(new String[] { ".1.3.6.1.2.1.1.1" });
		// The target keeps the last returned OID in its list, so the second call continues from
		// sysDescr.0 to the next object without being reset.
		assertEquals(".1.3.6.1.2.1.1.1.0", target.snmpGetNextVariableBindings()[0].getObjectID().toString());
		assertEquals(".1.3.6.1.2.1.1.2.0", target.snmpGetNextVariableBindings()[0].getObjectID().toString());
	}

	@Test
	void getBulkReturnsMaxRepetitionsBindings() {
		SnmpTarget target = target();
		// With bulk requested, one OID and four repetitions give four bindings, from .1.0 to .4.0
		// of the system group.
		target.setMaxRepetitions(4);
		SnmpVarBind[] binds = target.snmpGetNextVariableBindings(new String[] { ".1.3.6.1.2.1.1" }, true);
		assertEquals(4, binds.length);
		assertEquals(".1.3.6.1.2.1.1.1.0", binds[0].getObjectID().toString());
		assertEquals(".1.3.6.1.2.1.1.4.0", binds[3].getObjectID().toString());
	}

	@Test
	void walkStopsAtTheEndOfTheSubtree() {
		String column = ".1.3.6.1.2.1.1.9.1.2"; // sysORID
		SnmpTarget target = target();
		target.setObjectIDList(new String[] { column });
		// Each row holds one binding per OID in the list, so a single column gives one binding per
		// row.
		SnmpVarBind[][] rows = target.snmpGetAllVariableBindings();
		assertTrue(rows.length > 1);
		for (SnmpVarBind[] row : rows) {
			assertTrue(row[0].getObjectID().toString().startsWith(column + "."));
		}
		// the walk went to the last row: the next OID after it is outside the column
		String last = rows[rows.length - 1][0].getObjectID().toString();
		SnmpVarBind[] after = target.snmpGetNextVariableBindings(new String[] { last });
		assertFalse(after[0].getObjectID().toString().startsWith(column + "."));
	}

	@Test
	void walkOfAGroupStaysOutOfGroupsWhoseNumberStartsAlike() {
		String group = ".1.3.6.1.6.3.1"; // snmpMIB, followed by snmpFrameworkMIB .1.3.6.1.6.3.10
		SnmpTarget target = target();
		target.setObjectIDList(new String[] { group });
		SnmpVarBind[][] rows = target.snmpGetAllVariableBindings();
		assertTrue(rows.length > 0);
		for (SnmpVarBind[] row : rows) {
			// The prefix check includes the trailing dot, which is what keeps .1.3.6.1.6.3.10 out
			// of .1.3.6.1.6.3.1.
			assertTrue(row[0].getObjectID().toString().startsWith(group + "."), row[0].getObjectID().toString());
		}
	}

	@Test
	void setWritesWithTheWriteCommunity() throws Exception {
		// A new name on every run makes the read-back prove this set and not an earlier one.
		String name = "nms-" + System.nanoTime();
		SnmpTarget target = target();
		// The set uses "private", and the read after it uses the target's default read community.
		target.setWriteCommunity("private");
		target.setObjectIDList(new String[] { ".1.3.6.1.2.1.1.5.0" });
		assertNotNull(target.snmpSetVariables(new SnmpVar[] { new SnmpString(name) }));
		assertEquals(0, target.getErrorCode());
		assertEquals(name, target.snmpGet(new SnmpOID(".1.3.6.1.2.1.1.5.0")).toString());
	}

	@Test
	void v3RequestWithAuthenticationAndPrivacy() {
		SnmpTarget target = target();
		target.setSnmpVersion(SnmpTarget.VERSION3);
		// The first two arguments are left empty. The user, protocols and passwords must match the
		// v3 user the agent is set up with.
		target.setV3Params("", "", "nmsuser", true, SnmpTarget.SHA1_PROTOCOL, "nmsauth123",
				true, SnmpTarget.AES_PROTOCOL, "nmspriv123");
		SnmpVar value = target.snmpGet(new SnmpOID(".1.3.6.1.2.1.1.3.0"));
		assertEquals(0, target.getErrorCode(), target.getErrorString());
		assertNotNull(value);
	}

	@Test
	void silentPortGivesTheTimeoutCode() throws Exception {
		// A bound UDP socket that never replies gives a port where no agent answers.
		try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			SnmpTarget target = target();
			target.setTargetPort(silent.getLocalPort());
			target.setTimeout(1);
			target.setRetries(0);
			// With timeout 1 and no retries, the get returns null and the error code is 22, the
			// code this test takes as a timeout.
			assertNull(target.snmpGet(new SnmpOID(".1.3.6.1.2.1.1.3.0")));
			assertEquals(22, target.getErrorCode());
		}
	}
}
