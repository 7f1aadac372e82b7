/*
 * Starts an event service and connects two listening channels, alpha and beta, whose listeners
 * push each received ObjService into their own queue. A raw socket acts as sender and writes
 * MessageData objects directly. The first test covers fan-out and sending to a named channel. The
 * second sends through RCEventManager and then disconnects the channel named EventService.
 */
package com.velsano.nms.common.service.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.jmx.TestJmx;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.platform.cnet.msg.MessageData;
import com.velsano.nms.util.RCEventManager;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * L9: the cnet EventService fans a message from one client out to every other connected event
 * channel, and only to the channel named by DEST_CHANNEL_NAME when that is set. The sender is a
 * plain socket client speaking the wire format, so nothing reaches the channels locally.
 */
class EventServiceTest {
	static EventService service;
	static WFChannel alpha, beta;
	/**
	 * Static and shared by both tests, so a message left in a queue by one test would be seen by
	 * the next.
	 */
	static BlockingQueue<ObjService> toAlpha = new LinkedBlockingQueue<ObjService>();
	static BlockingQueue<ObjService> toBeta = new LinkedBlockingQueue<ObjService>();
	static Socket sender;
	static ObjectOutputStream out;
	static int port;

	@BeforeAll
	static void start() throws Exception {
		TestJmx.boot();
		service = SocketServiceFactory.createEventServiceInstance();
		port = service.initialize(0);
		alpha = WFChannel.getChannel("p003-event-alpha", true, false);
		beta = WFChannel.getChannel("p003-event-beta", true, false);
		alpha.addChannelListener(toAlpha::add);
		beta.addChannelListener(toBeta::add);
		assertEquals(1, alpha.connectNegotiated("127.0.0.1", port));
		assertEquals(1, beta.connectNegotiated("127.0.0.1", port));
		sender = new Socket("127.0.0.1", port);
		out = new ObjectOutputStream(sender.getOutputStream());
		// The flush sends the stream header at once, so the server can open its input side; the
		// ObjectInputStream constructor then blocks until the server's header arrives.
		out.flush();
		// This stream is never read; creating it only consumes the server's stream header.
		new ObjectInputStream(sender.getInputStream());
	}

	@AfterAll
	static void stop() throws Exception {
		sender.close();
		alpha.disconnect();
		beta.disconnect();
		service.freeService();
	}

	static void send(ObjService event, String destChannel) throws Exception {
		MessageData data = new MessageData(event);
		// Left unset when null, which is the fan-out case in the first test.
		if (destChannel != null)
			data.setDestChannelName(destChannel);
		data.writeExternal(out);
		// ObjectOutputStream buffers, so without flush the message could sit unsent while the
		// polls time out.
		out.flush();
	}

	@Test
	void eventsFanOutToEveryChannelOrOnlyToTheNamedOne() throws Exception {
		ObjService event = new ObjService("notify");
		event.setValue("topic", "all");
		send(event, null);
		ObjService a = toAlpha.poll(10, TimeUnit.SECONDS);
		ObjService b = toBeta.poll(10, TimeUnit.SECONDS);
		assertEquals("all", a.getStringValue("topic"));
		assertEquals("all", b.getStringValue("topic"));

		ObjService named = new ObjService("notify");
		named.setValue("topic", "beta only");
		send(named, "p003-event-beta");
		assertEquals("beta only", toBeta.poll(10, TimeUnit.SECONDS).getStringValue("topic"));
		// Alpha getting nothing within a second shows the named send skipped it; the isEmpty check
		// then shows that neither queue holds an extra copy.
		assertNull(toAlpha.poll(1, TimeUnit.SECONDS));
		assertTrue(toAlpha.isEmpty() && toBeta.isEmpty());
	}

	@Test
	void theEventManagerSendsToTheNamedChannel() throws Exception {
		RCEventManager.getInstance().connect("127.0.0.1", port);
		assertTrue(RCEventManager.getInstance().isConnected());
		ObjService event = new ObjService("notify");
		event.setValue("topic", "from the manager");
		RCEventManager.getInstance().addEvent(event, "p003-event-alpha");
		assertEquals("from the manager", toAlpha.poll(10, TimeUnit.SECONDS).getStringValue("topic"));
		// Beta must get nothing because the event is addressed to alpha by name.
		assertNull(toBeta.poll(1, TimeUnit.SECONDS));
		WFChannel.getChannel("EventService").disconnect();
		// in one JVM the sender also hands the event to the local channel of that name
		toAlpha.poll(1, TimeUnit.SECONDS);
	}
}
