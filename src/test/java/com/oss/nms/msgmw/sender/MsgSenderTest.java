/*
 * Tests MsgSender against the embedded test broker. Setup writes the broker properties, a message
 * map with one command channel and two message types, and a receiver file that binds the channel
 * to EchoReceiver, then registers the process before any test runs. EchoReceiver answers one type
 * and nobody answers the other, so the tests cover a reply, a timeout and a type missing from the
 * maps.
 */
package com.oss.nms.msgmw.sender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oss.nms.msgmw.NoMsgTypeException;
import com.oss.nms.msgmw.TestBroker;
import com.oss.nms.msgmw.UniMessage;
import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.oss.nms.msgmw.receiver.AbstractEventReceiver;
import com.oss.nms.msgmw.receiver.ReceiverMgr;
import com.oss.nms.msgmw.selector.ChannelSelector;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MsgSenderTest {

	/** Answers test.echo.command.ask with the request's "name" property upper-cased. */
	public static class EchoReceiver extends AbstractEventReceiver {
		public boolean isFilteredMsg(String type, String source) {
			// Returning true filters a message out, so only the ask type reaches processMsg and
			// the unanswered type never gets a reply.
			return !type.equals("test.echo.command.ask");
		}

		public void processMsg(UniMessage msg) {
			try {
				UniMessage reply = new UniMessage(msg.getMsgType());
				// The request property nmsserver comes back as NMSSERVER, which the first test
				// checks.
				reply.setMsgBody(msg.getProperty("name").toUpperCase());
				MsgSender.sendReply(msg, reply);
			} catch (NoMsgTypeException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@TempDir
	static Path dir;

	@BeforeAll
	static void register() throws Exception {
		// The 1500 ms command timeout is what the timeout test measures against.
		Path props = TestBroker.writeProperties(dir, 1500);
		Path map = dir.resolve("maps/echo_map.xml");
		Files.createDirectories(map.getParent());
		Files.writeString(map, "<msgmap><channel name=\"test.echo.command\" mode=\"command\">"
				+ "<msg type=\"test.echo.command.ask\"/><msg type=\"test.echo.command.unanswered\"/>"
				+ "</channel></msgmap>");
		Path receivers = dir.resolve("receivers/echo.xml");
		Files.createDirectories(receivers.getParent());
		Files.writeString(receivers, "<receivers><receiver channel=\"test.echo.command\" class=\""
				+ EchoReceiver.class.getName() + "\"/></receivers>");
		// Each setup step must return true, or setup fails and no test runs.
		assertTrue(ConnectionRegister.getInstance().registry("NMSClient", props.toString()));
		assertTrue(ChannelSelector.getInstance().initTypeCacheByDir(map.getParent().toString()));
		assertTrue(ReceiverMgr.getInstance().initReceiversByDir(receivers.getParent().toString()));
	}

	@AfterAll
	static void unregister() {
		ConnectionRegister.getInstance().unRegistry();
	}

	@Test
	void commandIsAnsweredByTheReceiverOfItsChannel() throws Exception {
		UniMessage msg = new UniMessage("test.echo.command.ask");
		msg.setProperty("name", "nmsserver");
		// Waits for the reply that EchoReceiver sends through sendReply.
		UniMessage reply = MsgSender.sendCommand(msg);
		assertEquals("NMSSERVER", reply.getMsgBody());
		assertEquals("NMSClient", ConnectionRegister.getInstance().getProcessName());
	}

	@Test
	void commandNobodyAnswersGivesNullAfterTheTimeout() throws Exception {
		long start = System.currentTimeMillis();
		assertNull(MsgSender.sendCommand(new UniMessage("test.echo.command.unanswered")));
		// The bound of 1400 ms sits a little below the 1500 ms timeout, which leaves slack in the
		// measurement.
		assertTrue(System.currentTimeMillis() - start >= 1400);
		// sendAsynWait reports false for the same type, which has no receiver.
		assertEquals(false, MsgSender.sendAsynWait(new UniMessage("test.echo.command.unanswered")));
	}

	@Test
	void typeMissingFromTheMapsIsRefused() {
		// Construction alone throws for a type that is absent from the loaded maps.
		assertThrows(NoMsgTypeException.class, () -> new UniMessage("test.echo.command.unknown"));
	}
}
