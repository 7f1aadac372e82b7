package com.velsano.nms.common.service.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velsano.nms.jmx.NMSJMXService;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.module.RCMessage;

import java.net.ServerSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * L9: a cnet CommandService on a free loopback port answers a client command channel's claimFunction
 * through a module class named in the request.
 */
class CommandServiceTest {

	/** A server module: answers the request body's "Name" with "Hello <Name>" and the user. */
	public static class GreetModule implements RCCommand {
		public Object execute(Object in, Object env) {
			RCMessage msg = (RCMessage) in;
			ObjService body = (ObjService) msg.getMessage();
			ObjService reply = new ObjService("Error");
			reply.setValue("ErrCode", "0");
			reply.setValue("Greeting", msg.getCommandLine() + " " + body.getStringValue("Name"));
			reply.setValue("User", msg.getUser());
			return reply;
		}

		public Object undo(Object in, Object env) {
			return null;
		}
	}

	/** A server module whose result is null. */
	public static class NullModule implements RCCommand {
		public Object execute(Object in, Object env) {
			return null;
		}

		public Object undo(Object in, Object env) {
			return null;
		}
	}

	static CommandService service;
	static WFChannel channel;

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@BeforeAll
	static void start() throws Exception {
		NMSJMXService.getInstance().boot(freePort());
		service = SocketServiceFactory.createCommandServiceInstance();
		int port = service.initialize(0);
		channel = WFChannel.getChannel("p003-command-test", false, false);
		assertEquals(1, channel.connectNegotiated("127.0.0.1", port));
	}

	@AfterAll
	static void stop() {
		channel.disconnect();
		service.freeService();
	}

	@Test
	void moduleAnswersTheClaim() {
		ObjService body = new ObjService("Person");
		body.setValue("Name", "World");
		ObjService reply = channel.claimFunction(GreetModule.class.getName(), "Hello", "admin", body);
		assertEquals("0", reply.getStringValue("ErrCode"));
		assertEquals("Hello World", reply.getStringValue("Greeting"));
		assertEquals("admin", reply.getStringValue("User"));
	}

	@Test
	void missingModuleAnswers1001() {
		ObjService reply = channel.claimFunction("com.velsano.nms.modules.NoSuchCmd", "x", "admin", new ObjService("a"));
		assertEquals("1001", reply.getStringValue("ErrCode"));
	}

	@Test
	void nullResultAnswers1006() {
		ObjService reply = channel.claimFunction(NullModule.class.getName(), "x", "admin", new ObjService("a"));
		assertEquals("1006", reply.getStringValue("ErrCode"));
	}
}
