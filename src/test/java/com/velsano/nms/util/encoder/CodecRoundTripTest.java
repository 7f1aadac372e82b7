/*
 * Encodes a DataObject tree to an XML file and a string table to a property file, then decodes
 * both and compares the results with the input. A second case sets ISO-8859-1 on the XML encoder
 * and checks that accented letters survive the round trip.
 */
package com.velsano.nms.util.encoder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.decoder.PropertyFileDecoder;
import com.velsano.nms.util.decoder.XMLFileDecoder;

class CodecRoundTripTest {

	/**
	 * JUnit fills this field with a new temporary folder before each test.
	 */
	@TempDir
	Path dir;

	@Test
	void xmlAndPropertyFilesDecodeToWhatWasEncoded() throws Exception {
		DataObject root = new DataObject("AlarmSound");
		root.setProperty("Enable", "false");
		DataObject sound = new DataObject("Sound");
		sound.setProperty("Level", "1");
		sound.setProperty("File", "sound/critical.wav");
		// The note mixes quotes, &, < and >, a tab and a newline, all characters that need
		// escaping in XML, and it must come back unchanged.
		String markup = "-c \"echo 'a' & <b> > out.txt\"\tx\n";
		sound.setProperty("Note", markup);
		root.addObject(sound);
		// A second Sound with no properties still counts as a child, which gives the count of 2
		// below.
		root.addObject(new DataObject("Sound"));
		String xml = dir.resolve("AlarmSound.xml").toString();
		// encode reports success as a boolean, so a write that fails shows up here.
		assertTrue(new XMLFileEncoder(xml).encode(root));

		DataObject back = (DataObject) new XMLFileDecoder(xml).decode();
		assertEquals("AlarmSound", back.getName());
		assertEquals("false", back.getProperty("Enable"));
		assertEquals(2, back.getContainedObjectCount());
		DataObject first = (DataObject) back.getContainedObjectAt(0);
		assertEquals("Sound", first.getName());
		assertEquals("1", first.getProperty("Level"));
		assertEquals("sound/critical.wav", first.getProperty("File"));
		assertEquals(markup, first.getProperty("Note"));

		// Keys and values are plain strings, so the decoded table can be compared with this one
		// entry by entry.
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("server.ip", "127.0.0.1");
		table.put("server.port", "9304");
		String prop = dir.resolve("client.property").toString();
		assertTrue(new PropertyFileEncoder(prop).encode(table));
		// Map equality compares entries only, so any decoded map holding the same two pairs
		// passes.
		assertEquals(table, new PropertyFileDecoder(prop).decode());
	}

	@Test
	void xmlFileIsWrittenInTheEncodingItDeclares() throws Exception {
		DataObject root = new DataObject("Site");
		// Both accented letters exist in ISO-8859-1, so the file can hold them in the declared
		// encoding, and the decoder must follow that declaration to get them back.
		root.setProperty("Name", "Caf\u00e9 \u00d8st");
		String xml = dir.resolve("Site.xml").toString();
		XMLFileEncoder encoder = new XMLFileEncoder(xml);
		encoder.setEncoding("ISO-8859-1");
		assertTrue(encoder.encode(root));

		DataObject back = (DataObject) new XMLFileDecoder(xml).decode();
		assertEquals("Caf\u00e9 \u00d8st", back.getProperty("Name"));
	}
}
