/*
 * Runs the ping, trace-route and SNMP ping dialogs against loopback and checks their exit codes
 * and captured output. waitFor gives the run's exit code within the given milliseconds, or -1
 * while a run is still going. The SNMP test needs the local agent on the port that agentPort
 * derives.
 */
package com.velsano.nms.component.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The network tools of the Tools menu: ping and trace route run the system tools against the address
 * typed, the SNMP ping asks the local agent (scripts/services/20-snmpd.sh).
 */
class ToolDialogsTest {

	/** the agent's port: NMS_SNMP_PORT, else the database port + 13000, as the service script does */
	static int agentPort() {
		String env = System.getenv("NMS_SNMP_PORT");
		// Example: with NMS_SNMP_PORT and nms.db.port both unset, the port is 3307 + 13000 =
		// 16307.
		return env != null ? Integer.parseInt(env) : Integer.getInteger("nms.db.port", 3307) + 13000;
	}

	@Test
	void pingAnswersForLoopbackAndFailsForAnUnknownName() throws Exception {
		PingDialog dialog = new PingDialog();
		dialog.setCommand("127.0.0.1");
		dialog.execute();
		assertEquals(0, dialog.waitFor(20000));
		// Pause after the exit so the output text has arrived before it is read.
		Thread.sleep(200);
		assertTrue(dialog.getOutput().contains("127.0.0.1"), dialog.getOutput());

		// A name under .invalid never resolves, so ping must exit non-zero.
		dialog.setCommand("no-such-host.invalid");
		dialog.execute();
		assertNotEquals(0, dialog.waitFor(20000));
		Thread.sleep(200);
		assertTrue(dialog.getOutput().contains("failed"), dialog.getOutput());
		dialog.dispose();
	}

	@Test
	void aSecondRunStillGoingReportsMinusOne() throws Exception {
		PingDialog dialog = new PingDialog();
		dialog.setCommand("127.0.0.1");
		dialog.execute();
		assertEquals(0, dialog.waitFor(20000));
		// A new run has just started, so a 200 ms wait gives -1 and the 20 s wait then sees it end
		// with 0.
		dialog.execute();
		assertEquals(-1, dialog.waitFor(200));
		assertEquals(0, dialog.waitFor(20000));
		dialog.dispose();
	}

	@Test
	void traceRouteReachesLoopback() throws Exception {
		TraceRouteDialog dialog = new TraceRouteDialog();
		dialog.setCommand("127.0.0.1");
		dialog.execute();
		assertEquals(0, dialog.waitFor(30000));
		Thread.sleep(200);
		// The first hop line as traceroute prints it for loopback.
		assertTrue(dialog.getOutput().contains(" 1  127.0.0.1"), dialog.getOutput());
		dialog.dispose();
	}

	@Test
	void snmpPingAsksTheAgent() {
		SNMPPingDialog dialog = new SNMPPingDialog();
		dialog.setIP("127.0.0.1");
		dialog.setPort(String.valueOf(agentPort()));
		dialog.setSNMPVersion(2);
		dialog.setReadCommunity("public");
		dialog.setTimeout("2");
		assertTrue(dialog.ping());

		// Retry 0 and timeout 1 keep the unanswered ping short.
		dialog.setReadCommunity("wrong-community");
		dialog.setRetry("0");
		dialog.setTimeout("1");
		assertFalse(dialog.ping());
		dialog.dispose();
	}
}
