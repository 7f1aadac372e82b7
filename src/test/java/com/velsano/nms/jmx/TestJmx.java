package com.velsano.nms.jmx;

import java.net.ServerSocket;

/** Test support: boots the NMS JMX service on a free port, as the socket services need it. */
public class TestJmx {

	public static void boot() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		NMSJMXService.getInstance().boot(port);
	}
}
