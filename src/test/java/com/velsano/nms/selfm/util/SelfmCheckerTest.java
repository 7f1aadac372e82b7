/*
 * Seeds two SERVER_INFO rows and starts the resource-model backend on a free port. Node 9001 gets
 * AGENT_STATUS 1 and node 9002 gets 0. The test then checks that SelfmChecker.isHasSelfmServer is
 * true only for an NE list that holds the node with status 1. The same DELETE runs before the
 * seeding and after the class, so rows left by a failed run cannot collide with the insert.
 */
package com.velsano.nms.selfm.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.resourcemodel.core.model.control.ResModelController;
import com.velsano.nms.resourcemodel.core.util.backend.ResDBOperator;
import com.velsano.nms.resourcemodel.core.util.backend.boot.ResInitializationBackend;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The delete limit of topology: an NE that is a selfm server or runs an agent. */
class SelfmCheckerTest {

	@BeforeAll
	static void start() throws Exception {
		sql("DELETE FROM SERVER_INFO WHERE SERVER_CODE IN (901, 902)",
				"INSERT INTO SERVER_INFO (SERVER_CODE, AGENT_STATUS, IRCNETNODEID) VALUES (901, 1, 9001), (902, 0, 9002)");
		// The order is reset, then init, so the backend starts on a reset model.
		ResModelController.reset();
		int port;
		// Port 0 asks the OS for a free port. The socket closes before init so the backend can
		// bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// The backend starts as Instance_Server. If this returns false, setup fails and no test
		// runs.
		assertTrue(ResInitializationBackend.init("Instance_Server", port));
	}

	@AfterAll
	static void stop() throws Exception {
		ResInitializationBackend.stop();
		sql("DELETE FROM SERVER_INFO WHERE SERVER_CODE IN (901, 902)");
	}

	static void sql(String... statements) throws Exception {
		// One connection and one statement run all the given SQL in order. Both close even when a
		// statement throws, and the statements after it do not run.
		try (Connection conn = new ResDBOperator().getConnection(); Statement st = conn.createStatement()) {
			for (String s : statements) {
				st.execute(s);
			}
		}
	}

	@Test
	void neRunningASelfmAgentIsFound() {
		// " 9001" with a leading space still matches, and the non-numeric "x" does not make the
		// check throw.
		assertTrue(SelfmChecker.isHasSelfmServer("NE", List.of("9002", " 9001", "x")));
		// 9002 has AGENT_STATUS 0, so on its own it does not count.
		assertFalse(SelfmChecker.isHasSelfmServer("NE", List.of("9002", "x")));
		// Only the "NE" type is checked; any other type gives false, even for 9001.
		assertFalse(SelfmChecker.isHasSelfmServer("CARD", List.of("9001")));
	}
}
