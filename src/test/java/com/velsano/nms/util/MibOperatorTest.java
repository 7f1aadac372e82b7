/*
 * Writes a one-table MIB description and a repository file that points to it into a temporary
 * folder, then drives MibOperator against the local SNMP agent. It runs a get on row 1, a getNext
 * from row 1, and a get that must succeed after one with a bad community has failed. Column values
 * are set by name before each request and read back by name after it.
 */
package com.velsano.nms.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.branotec.protocols.snmp.SnmpPduPacket;
import org.branotec.protocols.snmp.SnmpPeer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * L12: MibOperator reads a table row (get) and the next row (getNext) of the local snmpd, the table
 * described by a MIB XML of the MibRepositery.
 */
class MibOperatorTest {

	/**
	 * Describes ifTable with index ifIndex and two read-only columns; the inline DTD makes id an
	 * ID attribute so that nodes can be looked up by their id.
	 */
	static final String MIB = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<!DOCTYPE MibFile [<!ATTLIST Node id ID #IMPLIED>]>\n"
			+ "<MibFile>\n"
			+ "  <Node id=\"MIB\"><Table Name=\"ifTable\"/></Node>\n"
			+ "  <Node id=\"ifTable\" OID=\"1.3.6.1.2.1.2.2.1\">\n"
			+ "    <MibIndex Name=\"ifIndex\" OID=\"1.3.6.1.2.1.2.2.1.1\"/>\n"
			+ "    <MibLeaf Name=\"ifDescr\" OID=\"1.3.6.1.2.1.2.2.1.2\"/>\n"
			+ "    <MibLeaf Name=\"ifType\" OID=\"1.3.6.1.2.1.2.2.1.3\"/>\n"
			+ "  </Node>\n"
			+ "  <Node id=\"ifIndex\" SYNTAX=\"INTEGER\" MAX-ACCESS=\"read-only\"/>\n"
			+ "  <Node id=\"ifDescr\" SYNTAX=\"STRING\" MAX-ACCESS=\"read-only\"/>\n"
			+ "  <Node id=\"ifType\" SYNTAX=\"INTEGER\" MAX-ACCESS=\"read-only\"/>\n"
			+ "</MibFile>\n";

	/**
	 * Each call writes both files again and re-initialises the shared MibRepositery singleton with
	 * them, so every operator built here sees the same table definition. The community, version 2
	 * and the 2000 timeout are set last.
	 */
	static MibOperator ifTable(Path dir) throws Exception {
		Path mib = dir.resolve("if-mib.xml");
		Files.write(mib, MIB.getBytes(StandardCharsets.UTF_8));
		Path repository = dir.resolve("repository.xml");
		Files.write(repository, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE Mibs [<!ATTLIST Node id ID #IMPLIED>]>\n"
				+ "<Mibs><Node id=\"MibRepositery\"><Mib Name=\"p003\" PropertyFile=\"" + mib + "\"/></Node></Mibs>\n")
				.getBytes(StandardCharsets.UTF_8));
		// The repository is initialised before the operator is built, and the names "p003" and
		// "ifTable" must match the repository and MIB text above.
		MibRepositery.getInstance().init(repository.toUri().toURL());
		MibOperator operator = new MibOperator("127.0.0.1", "p003", "ifTable");
		// MibOperator always asks port 161; the local agent listens on its own port
		Field peer = MibOperator.class.getDeclaredField("peer");
		// The private peer field is opened by reflection so that its port can be changed.
		peer.setAccessible(true);
		((SnmpPeer) peer.get(operator)).setPort(Integer.parseInt(ToolsTest.agentPort()));
		operator.setReadCommunity("public");
		operator.setVersion(2);
		operator.setTimeOut(2000);
		return operator;
	}

	@Test
	void getAndGetNextReadTableRows(@TempDir Path dir) throws Exception {
		MibOperator operator = ifTable(dir);
		// The index value selects row 1; the columns set to "" are the ones read back after the
		// request.
		operator.setValue("ifIndex", "1");
		operator.setValue("ifDescr", "");
		operator.setValue("ifType", "");
		// assertTimeoutPreemptively runs get on another thread and fails after 20 seconds instead
		// of hanging on a silent agent.
		assertTimeoutPreemptively(Duration.ofSeconds(20), operator::get);
		assertEquals("lo", operator.getValue("ifDescr"));
		assertEquals("24", operator.getValue("ifType"));

		// A second operator, set to GETNEXT, starts from row 1, so it must land on a later row
		// whose description is not "lo".
		MibOperator next = ifTable(dir);
		next.setCommand(SnmpPduPacket.GETNEXT);
		next.setValue("ifIndex", "1");
		next.setValue("ifDescr", "");
		assertTimeoutPreemptively(Duration.ofSeconds(20), next::getNext);
		assertNotNull(next.getValue("ifDescr"));
		assertNotEquals("lo", next.getValue("ifDescr"));
	}

	@Test
	void aRequestAfterAFailedOneSucceeds(@TempDir Path dir) throws Exception {
		MibOperator operator = ifTable(dir);
		// With retries set to 0 the failing request is tried only once, which keeps it well inside
		// the timeout.
		operator.setReties(0);
		operator.setReadCommunity("nosuchcommunity");
		operator.setValue("ifIndex", "1");
		operator.setValue("ifDescr", "");
		// The wrong community gets no answer, so get itself must throw within the 20 seconds.
		assertThrows(Exception.class, () -> assertTimeoutPreemptively(Duration.ofSeconds(20), operator::get));
		// The same operator, now given the right community, must succeed, so the failed request
		// must leave nothing that blocks the next one.
		operator.setReadCommunity("public");
		assertTimeoutPreemptively(Duration.ofSeconds(20), operator::get);
		assertEquals("lo", operator.getValue("ifDescr"));
	}
}
