/*
 * Writes small MIB profiles with Java serialization, in the order MibProfileLoader reads them. It
 * then loads them through MibProfileLoader or MibOperations and checks lookup of nodes by label
 * and by OID, the trap enterprise, the minimum profile version, and that a failed load keeps the
 * modules already loaded. writeProfile is the only writer, so its layout is the contract these
 * tests rely on.
 */
package com.velsano.nms.snmp.mibs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.velsano.nms.snmp.SnmpOID;

class MibProfileLoaderTest {

	/**
	 * Builds one node table in the stored layout. A leaf gets Access "3" and a Syntax table whose
	 * Type is "4"; the first test expects that to come back as syntax type 4. A group node gets
	 * Access "0" and no Syntax.
	 */
	private static Hashtable<String, Object> node(String label, String oid, boolean leaf) {
		Hashtable<String, Object> n = new Hashtable<String, Object>();
		n.put("Label", label);
		n.put("NumberedOIDString", oid);
		n.put("Access", leaf ? "3" : "0");
		n.put("isLeaf", String.valueOf(leaf));
		if (leaf) {
			Hashtable<String, Object> syntax = new Hashtable<String, Object>();
			syntax.put("Type", "4");
			syntax.put("String", "DisplayString");
			n.put("Syntax", syntax);
		}
		return n;
	}

	/** a profile in the serialized layout MibProfileLoader reads: version, properties, module names, modules */
	static void writeProfile(Path file, String version) throws Exception {
		// The sequence of writeObject and writeInt calls must match the loader's read order step
		// by step. If either side shifts, every test here fails.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file.toFile()))) {
			Hashtable<String, String> head = new Hashtable<String, String>();
			head.put("Version", version);
			out.writeObject(head);
			out.writeObject(new Hashtable<String, String>());
			Vector<String> names = new Vector<String>();
			names.add("SNMPv2-MIB");
			out.writeObject(names);
			Hashtable<String, String> module = new Hashtable<String, String>();
			module.put("Name", "SNMPv2-MIB");
			out.writeObject(module);
			// The node count comes before the nodes: three here, a group and two leaves.
			out.writeInt(3);
			out.writeObject(node("system", "1.3.6.1.2.1.1", false));
			out.writeObject(node("sysDescr", "1.3.6.1.2.1.1.1", true));
			out.writeObject(node("sysName", "1.3.6.1.2.1.1.5", true));
			out.writeInt(1); // traps, from version 1.5 on
			Hashtable<String, String> trap = new Hashtable<String, String>();
			trap.put("Name", "coldStart");
			trap.put("Enterprise", "1.3.6.1.6.3.1.1.5");
			out.writeObject(trap);
			out.writeInt(0); // textual conventions
		}
	}

	@Test
	void profileLoadsAndFindsNodesByLabelAndOid(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("test.rmp");
		writeProfile(file, "1.5.0");
		MibOperations mibs = new MibProfileLoader(file.toString()).load();

		MibNode byLabel = mibs.getMibNode("sysName");
		assertEquals("1.3.6.1.2.1.1.5", byLabel.getNumberedOIDString());
		assertEquals(4, byLabel.getSyntax().getType());
		// an instance OID finds the object it belongs to; the group node has no syntax
		assertEquals("sysName", mibs.getMibNode(new SnmpOID(".1.3.6.1.2.1.1.5.0")).getLabel());
		assertNull(mibs.getMibNode(new SnmpOID(".1.3.6.1.2.1.1")));
		// getDefinedTraps returns an Enumeration, and its only element is the coldStart trap. The
		// Enterprise string, stored without a leading dot, compares equal to the dotted SnmpOID.
		MibTrap trap = (MibTrap) mibs.getMibModule("SNMPv2-MIB").getDefinedTraps().nextElement();
		assertEquals(new SnmpOID(".1.3.6.1.6.3.1.1.5"), trap.getEnterprise());
	}

	@Test
	void profileOfAnOlderVersionIsRefused(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("old.rmp");
		writeProfile(file, "1.1.9");
		// 1.1.9 is refused and 1.2.1 is accepted, so the cutoff lies between them. The same file
		// is rewritten in place between the two loads.
		assertNull(new MibProfileLoader(file.toString()).load());
		writeProfile(file, "1.2.1");
		assertTrue(new MibProfileLoader(file.toString()).load() != null);
	}

	@Test
	void missingProfileKeepsTheLoadedModules(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("test.rmp");
		writeProfile(file, "1.5.0");
		MibOperations mibs = new MibOperations();
		// The second call names a file that does not exist; the asserts show the modules from the
		// first call survive it.
		mibs.loadMibModules(file.toString());
		mibs.loadMibModules(dir.resolve("missing.rmp").toString());
		assertEquals("1.3.6.1.2.1.1.5", mibs.getMibNode("sysName").getNumberedOIDString());
	}
}
