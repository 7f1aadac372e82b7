package com.velsano.nms.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.adventnet.util.Ping;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.snmp.SnmpVarBind;
import com.velsano.nms.snmp.util.SnmpTarget;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * L13: Ping and the Tools helpers: ICMP ping (the native library is absent, so Ping falls back to the
 * system ping command), commands, and the MIB-II reads against the local snmpd of
 * scripts/services/20-snmpd.sh.
 */
class ToolsTest {

	/** the agent's port: NMS_SNMP_PORT, else the database port + 13000, as the service script does */
	static String agentPort() {
		String env = System.getenv("NMS_SNMP_PORT");
		return env != null ? env : String.valueOf(Integer.getInteger("nms.db.port", 3307) + 13000);
	}

	static ObjService agent(String community) {
		ObjService param = new ObjService("SNMP");
		param.setValue("Host", "127.0.0.1");
		param.setValue("port", agentPort());
		param.setValue("read", community);
		param.setValue("retry", "0");
		param.setValue("timeout", "2");
		param.setValue("vers", "2");
		return param;
	}

	@Test
	void pingFallsBackToThePingCommand() {
		assertTrue(Ping.ping("127.0.0.1"));
		assertFalse(Ping.nativePing);
		assertTrue(Tools.IcmpPing("127.0.0.1"));
		// an option in place of a host never reaches the command line
		assertFalse(Ping.ping("-c"));
	}

	@Test
	void commandsAnswerTheirOutput() throws Exception {
		assertEquals("nms\r\n", Tools.execCommand("echo nms"));
		assertEquals("", Tools.execCommand("/no/such/command"));
		assertEquals("a b\r\n", Tools.execCmdAsService("echo a b"));
	}

	@Test
	void mib2ReadsFromTheAgent() {
		SnmpTarget target = Tools.getSnmpTarget(agent("public"));
		assertTrue(Tools.snmpPing(target));
		assertTrue(Tools.getSysDescr(target).contains("Linux"), Tools.getSysDescr(target));
		assertTrue(Tools.getSysOID(target).startsWith("1.3.6.1.4.1.8072."), Tools.getSysOID(target));
		assertTrue(Tools.getIfNumber(target) >= 1);
	}

	@Test
	void tableWalksEndAtTheirTable() throws Exception {
		SnmpTarget target = Tools.getSnmpTarget(agent("public"));
		Vector<SnmpVarBind[]> arp = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> Tools.getARPTable(target));
		for (SnmpVarBind[] row : arp)
			assertTrue(row[3].getObjectID().toString().startsWith(Tools.ipNetToMediaType + "."));
		// the agent's rows: 127.0.0.1/8 in the address table, lo among IfNumber interfaces, the kernel's routes
		Vector<?> addrs = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> Tools.getIPAddress(target));
		assertTrue(addrs.stream().anyMatch(r -> row(r, 0).equals("127.0.0.1") && row(r, 2).equals("255.0.0.0")));
		Vector<?> ifs = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> Tools.getIfTable(target));
		assertEquals(Tools.getIfNumber(target), ifs.size());
		assertTrue(ifs.stream().anyMatch(r -> row(r, 1).equals("lo")));
		Set<String> dests = Files.lines(Path.of("/proc/net/route")).skip(1).map(l -> Long.parseLong(l.split("\\s+")[1], 16))
				.map(d -> (d & 255) + "." + (d >> 8 & 255) + "." + (d >> 16 & 255) + "." + (d >> 24))
				.collect(Collectors.toCollection(TreeSet::new));
		Vector<?> routes = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> Tools.getRouteTable(target));
		assertEquals(dests, routes.stream().map(r -> row(r, 0)).collect(Collectors.toCollection(TreeSet::new)));
		// the agent has no bridge MIB: an empty port table
		assertEquals(0, assertTimeoutPreemptively(Duration.ofSeconds(30), () -> Tools.getDot1dBase(target)).size());
	}

	static String row(Object row, int column) {
		return ((SnmpVarBind[]) row)[column].getVariable().toString();
	}

	@Test
	void aWrongCommunityGetsNoAnswer() {
		SnmpTarget target = Tools.getSnmpTarget(agent("nosuchcommunity"));
		assertFalse(Tools.snmpPing(target));
		assertNull(Tools.getSysDescr(target));
		assertNull(Tools.getSnmpTarget(new ObjService("SNMP")));
	}

	@Test
	void aV3ProfileWithoutAuthenticationIsTaken() {
		assertTrue(Tools.setSNMPV3Params(new SnmpTarget(), "UN=nms;SL=noAuth,noPriv"));
	}
}
