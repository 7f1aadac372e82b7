/*
 * Starts a command service on a free port and connects a plain socket with object streams, then
 * sends control ObjServices framed as MessageData and checks the service's replies. Each test
 * writes one request and reads exactly one reply on the shared static streams, so an unread reply
 * would be taken as the answer to the next test's request.
 */
package com.velsano.nms.platform.cnet.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velsano.nms.common.service.socket.CommandService;
import com.velsano.nms.common.service.socket.SocketServiceFactory;
import com.velsano.nms.jmx.TestJmx;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.msg.MessageData;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * L9: the control messages a connection's GenericService answers itself, seen by a plain socket
 * client: the communication and connect negotiations and the channel-name list.
 */
class GenericServiceTest {
	static CommandService service;
	static Socket socket;
	static ObjectOutputStream out;
	static ObjectInputStream in;

	@BeforeAll
	static void start() throws Exception {
		TestJmx.boot();
		service = SocketServiceFactory.createCommandServiceInstance();
		// initialize(0) returns the port the service actually bound, which the socket then reaches
		// over loopback.
		socket = new Socket("127.0.0.1", service.initialize(0));
		out = new ObjectOutputStream(socket.getOutputStream());
		// The output stream is created and flushed before the input stream because the
		// ObjectInputStream constructor blocks until it reads the peer's stream header; without
		// the flush this side's header might not reach the server in time, and both ends could
		// wait on each other.
		out.flush();
		in = new ObjectInputStream(socket.getInputStream());
	}

	@AfterAll
	static void stop() throws Exception {
		socket.close();
		service.freeService();
	}

	/**
	 * Sends the request as a MessageData, flushes, then blocks until the next whole frame arrives
	 * and returns only its ObjService.
	 */
	static ObjService ask(ObjService request) throws Exception {
		new MessageData(request).writeExternal(out);
		out.flush();
		MessageData reply = new MessageData();
		reply.readExternal(in);
		return reply.getObjService();
	}

	@Test
	void communicationNegotiationEchoesTheClientsAddress() throws Exception {
		ObjService request = new ObjService("communication_negotiate");
		request.setValue("KEEP_CONNECTION", "true");
		ObjService reply = ask(request);
		assertEquals("communication_negotiate", reply.getClsName());
		// clip_ip holds the address the server sees the connection coming from, which is loopback
		// here.
		assertEquals("127.0.0.1", reply.getStringValue("clip_ip"));
		assertEquals("true", reply.getStringValue("KEEP_CONNECTION"));
	}

	@Test
	void connectNegotiationAnswersErrorCodeZero() throws Exception {
		ObjService reply = ask(new ObjService("connect_negotiate"));
		// Even a successful connect negotiation is answered with class "Error", naming the
		// function and ErrCode "0".
		assertEquals("Error", reply.getClsName());
		assertEquals("connect_negotiate", reply.getStringValue("Function"));
		assertEquals("0", reply.getStringValue("ErrCode"));
	}

	@Test
	void channelNamesAreEchoed() throws Exception {
		ObjService names = new ObjService("change_channel_names");
		names.setValue("chanA", "chanA");
		ObjService reply = ask(names);
		assertEquals("change_channel_names", reply.getClsName());
		assertEquals("chanA", reply.getStringValue("chanA"));
	}
}
