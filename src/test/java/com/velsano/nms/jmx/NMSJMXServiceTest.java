/*
 * Checks the NMS JMX service from a remote client's side: the service is booted once for the
 * class, and connect opens an RMI connection at the JNDI name nmsjmx on the port the communication
 * runtime reports, signing in as user nms with the given password. The channel test starts a
 * command service and a channel, then checks their beans and descriptions over that connection,
 * and frees the service in a finally block. The second test expects a wrong password to be
 * rejected.
 */
package com.velsano.nms.jmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.common.service.socket.CommandService;
import com.velsano.nms.common.service.socket.SocketServiceFactory;
import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * L11: the JMX service on its RMI port: a client signed in with the shipped account sees the JVM beans
 * and the channel beans of a running command service, described by the bundle's texts; a wrong
 * password is refused.
 */
class NMSJMXServiceTest {

	/**
	 * The caller owns the returned connector and must close it; the port is read from
	 * CommunicationRuntime at each call.
	 */
	static JMXConnector connect(String password) throws Exception {
		int port = CommunicationRuntime.getRuntime().getJmxPort();
		Map<String, Object> env = new HashMap<String, Object>();
		// Credentials go as a two-element array of user name and password.
		env.put(JMXConnector.CREDENTIALS, new String[] { "nms", password });
		return JMXConnectorFactory.connect(
				new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + port + "/nmsjmx"), env);
	}

	@BeforeAll
	static void boot() throws Exception {
		// TestJmx takes a free port by opening and closing a server socket on port 0 before
		// booting the service on it.
		TestJmx.boot();
	}

	@Test
	void bootedServiceShowsTheChannelBeans() throws Exception {
		assertTrue(NMSJMXService.getInstance().isBooted());
		CommandService service = SocketServiceFactory.createCommandServiceInstance();
		// Port 0 is what gives the bean its ServiceType=Command_0 name checked below.
		service.initialize(0);
		// This creates the channel that is expected below as the LocalChannel bean Name=p003-jmx,
		// shown as disconnected.
		WFChannel.getChannel("p003-jmx", false, false);
		try (JMXConnector connector = connect("nms")) {
			MBeanServerConnection server = connector.getMBeanServerConnection();
			assertTrue(server.isRegistered(new ObjectName("JVM:Name=Runtime")));
			assertTrue(server.isRegistered(new ObjectName("WFChannel:Type=Configuration,Name=Communication")));
			// named after the port asked for
			ObjectName channelService = new ObjectName("WFChannel:Type=ChannelService,ServiceType=Command_0");
			assertEquals("Channel service", server.getMBeanInfo(channelService).getDescription());
			// No client has connected to the fresh service, so the count is 0.
			assertEquals(0, server.getAttribute(channelService, "ClientConnectionCount"));
			Set<ObjectName> channels = server.queryNames(new ObjectName("WFChannel:Type=LocalChannel,*"), null);
			assertTrue(channels.contains(new ObjectName("WFChannel:Type=LocalChannel,Name=ChannelManager")));
			assertTrue(channels.contains(new ObjectName(
					"WFChannel:Type=LocalChannel,MgrType=Channels,TypeName=Command,LocalInfo=disconnected,Name=p003-jmx")));
		} finally {
			// Freeing the service here releases it even when an assertion fails.
			service.freeService();
		}
	}

	@Test
	void aWrongPasswordIsRefused() throws Exception {
		// The lambda calls close only if connect returns, so a refused login throws before close.
		assertThrows(SecurityException.class, () -> connect("wrong").close());
	}
}
