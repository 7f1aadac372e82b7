package com.velsano.nms.common.service.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.common.service.ServiceContext;
import com.velsano.nms.common.service.socket.CommandService;
import com.velsano.nms.common.service.socket.SocketServiceFactory;
import com.velsano.nms.jmx.TestJmx;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

import java.io.File;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * L9: the typed remote-command layer. RCCmdFactory generates and compiles the client proxy of a command
 * interface, the proxy claims RCCommandAdapter on the command server, and the adapter runs the
 * interface's impl class.
 */
class RemoteCommandTest {
	static CommandService service;
	static RCCmdFactory factory;

	@BeforeAll
	static void start() throws Exception {
		TestJmx.boot();
		// CmdCompiler makes its class loader once, over the folder set first (a client connected before keeps its own)
		if (System.getProperty("temp.cmdclasses.dir") == null) {
			System.setProperty("temp.cmdclasses.dir", new File("target/tempclasses-" + System.nanoTime()).getAbsolutePath());
		}
		service = SocketServiceFactory.createCommandServiceInstance();
		int port = service.initialize(0);
		Properties p = new Properties();
		p.setProperty(ServiceContext.URL, "127.0.0.1");
		p.setProperty(ServiceContext.PORT, String.valueOf(port));
		p.setProperty(ServiceContext.USER, "tester");
		factory = RCCmdFactory.getInstance(p);
	}

	@AfterAll
	static void stop() {
		service.freeService();
	}

	@Test
	void generatedProxyRoundTripsThroughTheImpl() throws Exception {
		EchoCmd cmd = (EchoCmd) factory.getRemoteCmdObject(EchoCmd.class);
		assertTrue(cmd.getClass().getName().endsWith(".remote.EchoCmdRemote"));
		ObjService para = new ObjService("Para");
		para.setValue("Text", "ab");
		ErrorObjService result = cmd.echo(para);
		assertEquals(0, result.getErrCode());
		assertEquals("abab", result.objectAt(0, 0).getStringValue("Text"));
	}

	@Test
	void adapterRefusesAnotherCommand() {
		ObjService content = new ObjService();
		content.setValue("CmdInterface", EchoCmd.class.getName());
		ObjService answer = (ObjService) new RCCommandAdapter().execute(
				new com.velsano.nms.util.module.RCMessage("m", "Other", "u", content), null);
		assertEquals("1003", answer.getStringValue("ErrCode"));
	}
}
