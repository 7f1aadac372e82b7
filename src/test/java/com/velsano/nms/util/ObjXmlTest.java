/*
 * Writes a small repository file, reads it into ObjXml and adds a ServiceHandler under node NMS.
 * It then writes the result to a new file with redirect and reads that file back to check both
 * handlers. A second case points redirect at a folder that does not exist.
 */
package com.velsano.nms.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.velsano.nms.platform.cnet.ObjService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * L14/J15: an NMS.xml-style repository file read by ObjXml (nodes found by their DTD-declared id),
 * changed, written back by redirect and read again; a write that fails reaches the caller.
 */
class ObjXmlTest {

	@Test
	void nodesByIdSurviveRedirect(@TempDir Path dir) throws Exception {
		Path in = dir.resolve("NMS.xml");
		// The inline DTD declares id as an ID attribute; the second case writes no DTD and never
		// calls getNode.
		Files.write(in, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE Services [<!ATTLIST Node id ID #IMPLIED>]>\n"
				+ "<Services><Node id=\"NMS\"><ServiceHandler Name=\"trap\" Class=\"a.B\"/></Node></Services>\n")
				.getBytes(StandardCharsets.UTF_8));
		ObjXml xml = new ObjXml();
		xml.decode(in.toUri().toURL());
		ObjService nms = xml.getNode("NMS");
		// objectAt takes the child's element name and its position among the children with that
		// name.
		assertEquals("a.B", nms.objectAt("ServiceHandler", 0).getStringValue("Class"));

		ObjService handler = new ObjService("ServiceHandler");
		handler.setValue("Name", "alarm");
		handler.setValue("Class", "c.D");
		// After reloading, index 0 still reads "a.B", so the inserted handler is placed after the
		// one already there.
		xml.insertNode("NMS", handler);
		Path out = dir.resolve("NMS-saved.xml");
		xml.redirect(out.toString());

		ObjXml saved = new ObjXml();
		saved.decode(out.toUri().toURL());
		ObjService again = saved.getNode("NMS");
		assertEquals(2, again.objectSize("ServiceHandler"));
		assertEquals("a.B", again.objectAt("ServiceHandler", 0).getStringValue("Class"));
		// An id that is not in the file gives null rather than an exception.
		assertNull(saved.getNode("NONE"));
	}

	@Test
	void aFileThatCannotBeWrittenIsReported(@TempDir Path dir) throws Exception {
		Path in = dir.resolve("NMS.xml");
		// This file has no declaration and no DTD, and decoding must still succeed before redirect
		// can fail.
		Files.write(in, "<Services><Node id=\"NMS\"/></Services>\n".getBytes(StandardCharsets.UTF_8));
		ObjXml xml = new ObjXml();
		xml.decode(in.toUri().toURL());
		// the folder of the target file does not exist
		assertThrows(RuntimeException.class, () -> xml.redirect(dir.resolve("missing/NMS.xml").toString()));
	}
}
