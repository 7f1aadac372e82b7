/*
 * Stand-in for the NMS server, the server program that manages the network devices (a host program
 * the project does not hold; the client, 004 selfm, 006 and 007 talk to it). This main starts, in
 * one process, the server parts the project does hold and the answers no first-commit class gives:
 *   - the embedded ActiveMQ broker: vm://localhost inside, nio://127.0.0.1:<nms.mq.port> outside;
 *   - the DB pool "Pool" against the project's MariaDB (nms.db.host/port/name/user/password);
 *   - 003's cnet CommandService (nms.command.port) and EventService (nms.event.port), and the
 *     server's own event sender (RCEventManager) on that event server;
 *   - the resource-model backend over RMI as "Instance_Server" (nms.rmi.port, and nms.rmi.outerport
 *     for the clients told to use the outer address; nms.rmi.modules, a comma list of classes the
 *     clients may call by name besides the topology's server modules);
 *   - this process on the message bus as "NMSServer", the selfm and platform answers (server address,
 *     logo pictures), the alarm synchronisation centre (SyncResponder), the fault management of
 *     platform.fm.alarm (FaultConsumer), and 007's security
 *     server (consumers sec_server/sec_verify, SecurityServerBootTask);
 *   - JMX on nms.jmx.port.
 * The command modules and command interfaces it answers are the classes under stubs/com/velsano
 * that say they belong to this stand-in (named by the client's strings and by RCCmdFactory's
 * "<package>.impl.<Name>Impl" rule). Settings are system properties; the defaults are the ports
 * the client is configured for. It runs until it is killed.
 */
package standin.server;

import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.oss.nms.msgmw.selector.ChannelSelector;
import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.common.service.activemq.consumer.deploy.ConsumerFactory;
import com.velsano.nms.common.service.socket.SocketServiceFactory;
import com.velsano.nms.jmx.NMSJMXService;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.util.backend.boot.ResInitializationBackend;
import com.velsano.nms.securitymgt.server.boot.SecurityServerBootTask;
import com.velsano.nms.util.DBConnectionManager;
import com.velsano.nms.util.RCEventManager;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.activemq.broker.BrokerService;

public class NmsServer {

	/** The client's default ports (RCCmdFactory 9304, MessageConnectionFactory 9302, 9362, 61616, JMX 9400). */
	public static int commandPort() {
		return Integer.getInteger("nms.command.port", 9304);
	}

	public static int eventPort() {
		return Integer.getInteger("nms.event.port", 9302);
	}

	private static final Logger logger = LogFactory.getLogger("NmsServer");

	public static void main(String[] args) throws Exception {
		// JMX first, on its own port: the socket services would otherwise boot it on 9400.
		NMSJMXService.getInstance().boot(Integer.getInteger("nms.jmx.port", 9400));

		BrokerService broker = new BrokerService();
		broker.setBrokerName("localhost");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("nio://127.0.0.1:" + Integer.getInteger("nms.mq.port", 61616));
		broker.start();
		broker.waitUntilStarted();

		DBConnectionManager.getInstance().init(poolConf());

		SocketServiceFactory.createCommandServiceInstance().initialize(commandPort());
		SocketServiceFactory.createEventServiceInstance().initialize(eventPort());
		RCEventManager.getInstance().connect("127.0.0.1", eventPort());

		// Clients whose outer address is the server's come in on the outer port (BufferFrontendBootTask).
		if (!ResInitializationBackend.init("Instance_Server", Integer.getInteger("nms.rmi.outerport", 9367))
				|| !ResInitializationBackend.init("Instance_Server", Integer.getInteger("nms.rmi.port", 9362))) {
			throw new IllegalStateException("resource-model backend did not start");
		}

		File bus = File.createTempFile("nms-server-msg_mv", ".properties");
		bus.deleteOnExit();
		Files.write(bus.toPath(), "BrokerURL=vm://localhost?create=false\n".getBytes(StandardCharsets.ISO_8859_1));
		if (!ConnectionRegister.getInstance().registry("NMSServer", bus.getPath())) {
			throw new IllegalStateException("message bus registration failed");
		}
		ChannelSelector.getInstance().initTypeCache(resource("/config/msgmw/selfm/maps/selfm_msg_map.xml"));
		ChannelSelector.getInstance().initTypeCache(resource("/config/msgmw/msgmaps/platform_msg_map.xml"));
		new FaultConsumer().start(ConnectionRegister.getInstance().getConnection(), FaultConsumer.TOPIC, false);
		if (!new PlatformResponder().start() || !new ImageResponder().start() || !new SelfmResponder().start()
				|| !new SyncResponder().start()) {
			throw new IllegalStateException("bus receivers did not start");
		}
		if (!ConsumerFactory.getInstance().initConsumers(resource("/config/activemq/server/SecurityConsumers.xml"))
				|| !new SecurityServerBootTask().execute()) {
			throw new IllegalStateException("security server did not start");
		}
		logger.info("NMS server stand-in up: command " + commandPort() + ", event " + eventPort());
		System.out.println("NMS server stand-in up");
	}

	/** The pool element of the project's database, as RCDBConnectionManager.init(ObjService) reads it. */
	static ObjService poolConf() {
		ObjService pool = new ObjService("ConnectionPool");
		pool.setValue("Name", "Pool");
		pool.setValue("driver", "com.mysql.jdbc.Driver");
		pool.setValue("URL", "jdbc:mysql://" + System.getProperty("nms.db.host", "127.0.0.1") + ":"
				+ Integer.getInteger("nms.db.port", 3307) + "/" + System.getProperty("nms.db.name", "nnm5")
				+ "?useUnicode=true&characterEncoding=utf8&useSSL=false");
		pool.setValue("User", System.getProperty("nms.db.user", "nms"));
		pool.setValue("Passwd", System.getProperty("nms.db.password", "nms"));
		pool.setValue("checkStatement", "select 1");
		pool.setValue("maxSize", "20");
		ObjService conf = new ObjService("DBPool");
		conf.addContainedObject(pool);
		return conf;
	}

	private static String resource(String name) throws Exception {
		URL url = NmsServer.class.getResource(name);
		if (url == null) {
			throw new IllegalStateException(name + " is not on the class path");
		}
		return new File(url.toURI()).getPath();
	}
}
