/*
 * Builds an NNM5 tree in a temporary folder: globalconfig, the client's message-bus properties and
 * selfm map, and upackage. It then registers this JVM as NMSServer on a test broker and starts
 * SelfmResponder. The run helper starts each job through SelfmJobMain with NNM5/client as the
 * working directory. The child reports back only through its RESULT= line, which run parses from
 * the output. Server-side version data comes from the file that nms.server.upgradehistory names,
 * and the tests rewrite that file between runs.
 */
package com.velsano.nms.selfm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oss.nms.msgmw.TestBroker;
import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.oss.nms.msgmw.selector.ChannelSelector;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.server.SelfmResponder;

/**
 * The selfm jobs of 004 against the NMS server stand-in's selfm responder on an embedded broker.
 * Each job runs in its own JVM from NNM5/client (GlobalConfigUtils needs NNM5 in the working
 * directory, and the jobs read files relative to it).
 */
class SelfmJobsTest {

	/**
	 * The path is relative, so the tests must run from the folder that holds 004_nms.
	 */
	private static final String RESOURCES = "004_nms/src/main/resources/";

	@TempDir
	static Path root;

	static Path client;

	@BeforeAll
	static void startServer() throws Exception {
		Path nnm5 = root.resolve("NNM5");
		client = nnm5.resolve("client");
		Files.createDirectories(nnm5.resolve("globalconfig"));
		Files.copy(Path.of(RESOURCES + "globalconfig/System.properties"),
				nnm5.resolve("globalconfig/System.properties"));
		// The broker properties go into the client's config/msgmw, where SelfmJobMain reads
		// msg_mv.properties. The returned path is also used for the server's own registration
		// below.
		Path props = TestBroker.writeProperties(client.resolve("config/msgmw"), 5000);
		Files.createDirectories(client.resolve("config/msgmw/selfm/maps"));
		Files.copy(Path.of(RESOURCES + "config/msgmw/selfm/maps/selfm_msg_map.xml"),
				client.resolve("config/msgmw/selfm/maps/selfm_msg_map.xml"));
		Files.createDirectories(nnm5.resolve("upackage"));

		// Points the server side at a history file under the temporary root. The version test
		// rewrites this file to steer the comparison.
		System.setProperty("nms.server.upgradehistory", root.resolve("server-upgradehistory.xml").toString());
		assertTrue(ConnectionRegister.getInstance().registry("NMSServer", props.toString()));
		assertTrue(ChannelSelector.getInstance().initTypeCache(RESOURCES + "config/msgmw/selfm/maps/selfm_msg_map.xml"));
		assertTrue(new SelfmResponder().start());
	}

	@AfterAll
	static void stopServer() {
		// Ends the NMSServer registration opened in startServer.
		ConnectionRegister.getInstance().unRegistry();
		System.clearProperty("nms.server.upgradehistory");
	}

	private static void writeVersions(Path file, String clientVersion) throws Exception {
		// Only the client version changes between calls; the server component is always 5.2.1.
		Files.writeString(file, "<upgrade><components><component id=\"client\" version=\"" + clientVersion
				+ "\"/><component id=\"server\" version=\"5.2.1\"/></components></upgrade>");
	}

	/** Runs SelfmJobMain in a new JVM from NNM5/client and returns what it prints after RESULT=. */
	private static String run(String... args) throws Exception {
		// Surefire can hold the test classpath in its own property, so that property is used when
		// set, and java.class.path otherwise.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// The array holds three fixed slots (java, -cp, classpath), then the main class, then the
		// job arguments. With one argument there are five entries.
		String[] command = new String[3 + args.length + 1];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-cp";
		command[2] = cp;
		command[3] = SelfmJobMain.class.getName();
		System.arraycopy(args, 0, command, 4, args.length);
		// Running from NNM5/client makes the child's relative config paths resolve inside the
		// temporary tree. Stderr is merged in, so any failure output shows up in the assertion
		// message.
		Process p = new ProcessBuilder(command).directory(client.toFile()).redirectErrorStream(true).start();
		// All output is read until the child closes it, and only then does waitFor run, so a full
		// pipe cannot block the child.
		String out = new String(p.getInputStream().readAllBytes());
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		for (String line : out.split("\n")) {
			if (line.startsWith("RESULT=")) {
				// Seven is the length of "RESULT=".
				return line.substring(7).trim();
			}
		}
		// If there is no RESULT line, the child failed before printing, and its whole output goes
		// into the error.
		throw new AssertionError("no result:\n" + out);
	}

	@Test
	void versionCompareSucceedsOnlyWhenTheVersionsMatch() throws Exception {
		writeVersions(root.resolve("NNM5/upackage/upgradehistory.xml"), "5.2.1");
		Path zip = root.resolve("upackage_autoupgrade.zip");
		Files.writeString(zip, "package");

		writeVersions(root.resolve("server-upgradehistory.xml"), "5.2.2");
		// The local history says client 5.2.1 and the server says 5.2.2; the mismatch gives false.
		assertEquals("false", run("execCompareVerByDistributive"));
		assertTrue(Files.exists(zip), "an upgrade is due: the package stays");

		writeVersions(root.resolve("server-upgradehistory.xml"), "5.2.1");
		assertEquals("true", run("execCompareVerByDistributive"));
		assertFalse(Files.exists(zip), "no upgrade is due: the stale package goes");
	}

	@Test
	void licenceChecksAreRefused() throws Exception {
		// Both licence jobs are expected to return false with the responder running here.
		assertEquals("false", run("execCheckLicense"));
		assertEquals("false", run("isLicenseValid"));
	}

	@Test
	void dbConnectionConfIsTheLivePool() throws Exception {
		String result = run("getDBConnectionConf");
		// The expected port is the nms.db.port property, or 3307 when it is unset. The result must
		// also name MariaDB as the database product.
		assertTrue(result.startsWith("jdbc:mysql://127.0.0.1:" + Integer.getInteger("nms.db.port", 3307) + "/nnm5"), result);
		assertTrue(result.contains("MariaDB"), result);
	}

	@Test
	void updateJMSServiceRewritesTheBrokerAddress() throws Exception {
		Path file = client.resolve("config/msgmw/msg_mv.properties");
		Path saved = root.resolve("saved.properties");
		// A backup is taken because the job rewrites the file in place, and later children read
		// it.
		Files.copy(file, saved);
		try {
			assertEquals("true", run("updateJMSService", "::1"));
			Properties props = new Properties();
			props.load(Files.newBufferedReader(file));
			assertEquals("tcp://[::1]:61616?wireFormat.maxInactivityDuration=30000",
					props.getProperty("BrokerURL"));
			assertEquals("vm://localhost?create=false", props.getProperty("InnerURL"));

			// With the file gone, the job has to create it. An IPv4 host gets the nio scheme
			// instead.
			Files.delete(file);
			assertEquals("true", run("updateJMSService", "127.0.0.1"));
			props.load(Files.newBufferedReader(file));
			assertEquals("nio://127.0.0.1:61616?wireFormat.maxInactivityDuration=30000", props.getProperty("BrokerURL"));
		} finally {
			// Restores the broker settings even when an assertion fails.
			Files.copy(saved, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
