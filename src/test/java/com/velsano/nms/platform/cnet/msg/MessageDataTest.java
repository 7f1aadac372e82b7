/*
 * Writes a MessageData with writeExternal into an in-memory object stream and reads it back with
 * readExternal into a fresh instance, checking which header fields, content strings and ObjService
 * trees come through. The cases are a nested ObjService under the default magic number, a
 * heartbeat frame that carries only content, a frame written with the version 1 magic number, and
 * a magic number outside both versions, for which the round trip must throw.
 */
package com.velsano.nms.platform.cnet.msg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.velsano.nms.platform.cnet.ObjService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

/**
 * L9: the cnet frame, as both sides write it on their object streams: header ints, content strings,
 * extended properties and the ObjService with its children, which come back grouped into columns by
 * class name.
 */
class MessageDataTest {

	/**
	 * The flush puts every written byte into the buffer before it is read; reading into an empty
	 * MessageData means each value checked afterwards came from the stream, not from the object
	 * that was written.
	 */
	static MessageData roundTrip(MessageData data) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		data.writeExternal(out);
		out.flush();
		MessageData read = new MessageData();
		read.readExternal(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		return read;
	}

	@Test
	void objServiceWithChildrenRoundTrips() throws Exception {
		ObjService request = new ObjService("");
		request.setValue("Module", "m.Cmd");
		ObjService port1 = new ObjService("Port");
		port1.setValue("Name", "p1");
		ObjService card = new ObjService("Card");
		card.setValue("Slot", "3");
		ObjService port2 = new ObjService("Port");
		port2.setValue("Name", "p2");
		port2.addContainedObject(new ObjService("Vlan", new java.util.Hashtable<String, String>(java.util.Map.of("Id", "10"))));
		request.addContainedObject(port1);
		request.addContainedObject(card);
		request.addContainedObject(port2);
		// No magic number is set here, so the default is written, and the read-back value must be
		// MAGIC_NUMBER_VER_2.
		MessageData data = new MessageData(request);
		data.setClientID(7);
		data.setMessageUUID("uuid-1");
		data.setDestChannelName("chan");

		MessageData read = roundTrip(data);
		assertEquals(MessageData.MAGIC_NUMBER_VER_2, read.getMagicNumber());
		assertEquals(7, read.getClientID());
		assertEquals("uuid-1", read.getMesssageUUID());
		assertEquals("chan", read.getDestChannelName());
		ObjService got = read.getObjService();
		assertEquals("m.Cmd", got.getStringValue("Module"));
		// Children come back grouped by class name: both "Port" children form one column indexed 0
		// and 1 in the order they were added, while "Card" has its own column, so port2 is
		// objectAt("Port", 1) although it was the third child added.
		assertEquals(2, got.objectSize("Port"));
		assertEquals("p2", got.objectAt("Port", 1).getStringValue("Name"));
		assertEquals("3", got.objectAt("Card", 0).getStringValue("Slot"));
		assertEquals("10", got.objectAt("Port", 1).objectAt("Vlan", 0).getStringValue("Id"));
	}

	@Test
	void heartbeatFrameHasContentAndNoObjService() throws Exception {
		// The three-int constructor sets no ObjService; its second value, -2, comes back as the
		// source session id.
		MessageData heartbeat = new MessageData(0, -2, 0);
		heartbeat.setContentMessage(new String[] { "heartbeat" });
		MessageData read = roundTrip(heartbeat);
		assertArrayEquals(new String[] { "heartbeat" }, read.getContentMessage());
		assertNull(read.getObjService());
		assertEquals(-2, read.getSrcSessionID());
	}

	@Test
	void version1FramesAreReadToo() throws Exception {
		MessageData v1 = new MessageData(new ObjService("notify"));
		v1.setMagicNumber(MessageData.MAGIC_NUMBER_VER_1);
		v1.setContentMessage(new String[] { "a", "bc" });
		v1.setSrcChannelName("src");
		MessageData read = roundTrip(v1);
		assertArrayEquals(new String[] { "a", "bc" }, read.getContentMessage());
		assertEquals("src", read.getSrcChannelName());
		assertEquals("notify", read.getObjService().getClsName());
	}

	@Test
	void anUnknownMagicNumberIsRefused() {
		MessageData bad = new MessageData(new ObjService("x"));
		bad.setMagicNumber(0x12345678);
		// The assertion only needs roundTrip to throw MessageErrorException, whether it comes from
		// the write or from the read.
		assertThrows(MessageErrorException.class, () -> roundTrip(bad));
	}
}
