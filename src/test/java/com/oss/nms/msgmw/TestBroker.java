package com.oss.nms.msgmw;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.activemq.broker.BrokerService;

/**
 * An embedded ActiveMQ broker on a free loopback port for the messaging tests, with the
 * msg_mv.properties that registers a process on it.
 */
public final class TestBroker {

	private static BrokerService broker;
	private static String url;

	private TestBroker() {
	}

	/** Starts the broker once per test JVM and returns its client URL. */
	public static synchronized String start() throws Exception {
		if (broker == null) {
			BrokerService b = new BrokerService();
			b.setBrokerName("test-" + ProcessHandle.current().pid());
			b.setPersistent(false);
			b.setUseJmx(false);
			b.setUseShutdownHook(true);
			b.addConnector("tcp://127.0.0.1:0");
			b.start();
			b.waitUntilStarted();
			url = "tcp://127.0.0.1:" + b.getTransportConnectors().get(0).getConnectUri().getPort();
			broker = b;
		}
		return url;
	}

	/** Writes a msg_mv.properties for the broker with the given command timeout. */
	public static Path writeProperties(Path dir, long commandTimeout) throws Exception {
		Path props = dir.resolve("msg_mv.properties");
		Files.createDirectories(dir);
		Files.writeString(props, "BrokerURL=" + start() + "?wireFormat.maxInactivityDuration=30000\n"
				+ "InnerURL=vm://localhost?create=false\nCommandTimeout=" + commandTimeout + "\n");
		return props;
	}
}
