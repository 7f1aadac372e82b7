/*
 * Starts a command service on a free port and connects one negotiated channel to it for the whole
 * class. Each claimFunction names a module class that the server runs. The server passes the
 * module the command line, user and body in an RCMessage and returns the module's ObjService.
 * Three modules cover a normal answer, a delayed answer and a null result. Other tests cover two
 * channels sharing one connection and a class name that does not exist.
 */
package com.velsano.nms.common.service.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.jmx.TestJmx;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.module.RCMessage;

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
			// The body is the ObjService passed to claimFunction and the command line is its
			// second argument, "Hello" in the first test.
			RCMessage msg = (RCMessage) in;
			ObjService body = (ObjService) msg.getMessage();
			ObjService reply = new ObjService("Error");
			reply.setValue("ErrCode", "0");
			// Command line "Hello" and Name "World" give "Hello World".
			reply.setValue("Greeting", msg.getCommandLine() + " " + body.getStringValue("Name"));
			reply.setValue("User", msg.getUser());
			return reply;
		}

		public Object undo(Object in, Object env) {
			return null;
		}
	}

	/** A server module that answers the body's "Name" after the number of milliseconds in "Wait". */
	public static class EchoAfterModule implements RCCommand {
		public Object execute(Object in, Object env) {
			ObjService body = (ObjService) ((RCMessage) in).getMessage();
			try {
				// Wait is in milliseconds: the slow claim sends 800 and the fast one 0; an
				// interrupt only ends the sleep early.
				Thread.sleep(body.getIntValue("Wait"));
			} catch (InterruptedException e) {
			}
			ObjService reply = new ObjService("Error");
			reply.setValue("ErrCode", "0");
			reply.setValue("Name", body.getStringValue("Name"));
			return reply;
		}

		public Object undo(Object in, Object env) {
			return null;
		}
	}

	/** A server module whose result is null. */
	public static class NullModule implements RCCommand {
		public Object execute(Object in, Object env) {
			// The server answers this null result with ErrCode 1006, as nullResultAnswers1006
			// checks.
			return null;
		}

		public Object undo(Object in, Object env) {
			return null;
		}
	}

	static CommandService service;
	static WFChannel channel;
	static int port;

	@BeforeAll
	static void start() throws Exception {
		TestJmx.boot();
		service = SocketServiceFactory.createCommandServiceInstance();
		port = service.initialize(0);
		channel = WFChannel.getChannel("p003-command-test", false, false);
		// connectNegotiated must return 1 here; this channel serves the single-channel tests and
		// is closed in stop.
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
	void repliesOnASharedConnectionGoToTheirOwnClaims() throws Exception {
		// Both channels are built with true as the last argument and end up with the same control
		// system, as assertSame checks, so both claims share one connection.
		WFChannel slow = WFChannel.getChannel("p003-command-shared-1", false, true);
		WFChannel fast = WFChannel.getChannel("p003-command-shared-2", false, true);
		slow.connect("127.0.0.1", port);
		fast.connect("127.0.0.1", port);
		assertSame(slow.getControlSystem(), fast.getControlSystem());
		ObjService slowBody = new ObjService("Person");
		slowBody.setValue("Name", "slow");
		slowBody.setValue("Wait", "800");
		ObjService[] slowReply = new ObjService[1];
		Thread t = new Thread(() -> slowReply[0] = slow.claimFunction(EchoAfterModule.class.getName(), "x", "u", slowBody));
		t.start();
		// The 200 ms pause lets the slow claim reach the server first; the server then holds it
		// for 800 ms while the fast claim is sent.
		Thread.sleep(200);
		ObjService fastBody = new ObjService("Person");
		fastBody.setValue("Name", "fast");
		fastBody.setValue("Wait", "0");
		// answered while the slow claim still waits for its reply on the same socket
		assertEquals("fast", fast.claimFunction(EchoAfterModule.class.getName(), "x", "u", fastBody).getStringValue("Name"));
		// The slow thread still running shows that the fast reply was not queued behind the slow
		// one.
		assertTrue(t.isAlive());
		// Waits at most 10 seconds; if the thread is still running, slowReply[0] is null and the
		// next line throws.
		t.join(10000);
		assertEquals("slow", slowReply[0].getStringValue("Name"));
		slow.disconnect();
		fast.disconnect();
	}

	@Test
	void missingModuleAnswers1001() {
		// The server answers a module class it cannot find with ErrCode 1001.
		ObjService reply = channel.claimFunction("com.velsano.nms.modules.NoSuchCmd", "x", "admin", new ObjService("a"));
		assertEquals("1001", reply.getStringValue("ErrCode"));
	}

	@Test
	void nullResultAnswers1006() {
		ObjService reply = channel.claimFunction(NullModule.class.getName(), "x", "admin", new ObjService("a"));
		assertEquals("1006", reply.getStringValue("ErrCode"));
	}
}
