/*
 * Writes small upgrade history XML files into a temporary folder and lists the matching ones with
 * DataObjectUtil. Each file is read through UpdateXmlObject, and the history and setup nodes are
 * passed to the merge helpers. Further tests cover the version comparison, reading a setup node
 * from an ObjService tree, an XML round trip of a description holding '&', and the install path
 * reported for a working directory of /opt/client.
 */
package com.velsano.nms.boot.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DataObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The merge of the upgrade history files that the version-compare boot step does: the histories of
 * all packages are joined and the setup version becomes the newest one.
 */
class UpgradeHistoryMergeTest {

	/**
	 * Writes one history file whose setup, single component and single upackage entry all carry
	 * the given version; pack names the package, so the two joined histories stay distinct.
	 */
	private static void history(Path dir, String file, String version, String pack) throws Exception {
		Files.writeString(dir.resolve(file), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<UpgradeHistory>\n"
				+ "\t<setup version=\"" + version + "\"/>\n"
				+ "\t<components><component id=\"1\" name=\"client\" version=\"" + version + "\" desc=\"\"/></components>\n"
				+ "\t<history><upackage name=\"" + pack + "\" version=\"" + version + "\" timestamp=\"1\"/></history>\n"
				+ "</UpgradeHistory>\n");
	}

	@Test
	void historiesAreJoinedAndTheNewestVersionWins(@TempDir Path dir) throws Exception {
		history(dir, "upgradehistory_1.xml", "5.0.9", "p1");
		history(dir, "upgradehistory_2.xml", "5.0.10", "p2");
		// getFileList must skip this file, which is why the count below is 2 and not 3.
		history(dir, "other.xml", "9.9", "p9");

		File[] files = DataObjectUtil.getFileList(dir.toString());
		// Sorting puts upgradehistory_1 before upgradehistory_2, so setups.get(0) holds the 5.0.9
		// setup until updateVersionToFirst overwrites it.
		Arrays.sort(files);
		assertEquals(2, files.length);
		List<DataObject> setups = new ArrayList<DataObject>();
		List<DataObject> histories = new ArrayList<DataObject>();
		for (File file : files) {
			UpdateXmlObject u = new UpdateXmlObject(file.toURI().toString());
			setups.add(u.getSetupNode());
			histories.add(u.getHistory());
		}
		DataObject joined = DataObjectUtil.merge(histories.toArray(new DataObject[0]));
		// Each history holds one upackage, so a count of two means both packages were kept side by
		// side rather than one replacing the other.
		assertEquals(2, joined.getContainedObjectCount());

		// As plain text "5.0.10" sorts before "5.0.9", so 5.0.10 landing in the first setup shows
		// versions are compared part by part, as the Compare checks below confirm.
		DataObjectUtil.updateVersionToFirst(setups.toArray(new DataObject[0]));
		assertEquals("5.0.10", setups.get(0).getStringProperty("version"));

		Compare compare = new CompareImpl();
		// compare(a, b) is true only when b is newer: the third parts give 9 < 10, while 5.1
		// against 5.0.10 and two equal versions both give false.
		assertTrue(compare.compare("5.0.9", "5.0.10"));
		assertFalse(compare.compare("5.1", "5.0.10"));
		assertFalse(compare.compare("5.0", "5.0"));
	}

	@Test
	void theSetupVersionIsTakenFromTheServersTree() {
		// Built by hand in the same shape as the XML files, with the setup child first, then
		// components and history.
		ObjService tree = new ObjService("UpgradeHistory");
		ObjService setup = new ObjService("setup");
		setup.setValue("version", "5.0.10");
		tree.addContainedObject(setup);
		tree.addContainedObject(new ObjService("components"));
		tree.addContainedObject(new ObjService("history"));
		assertEquals("5.0.10", new UpdateXmlObject(tree, "server").getSetupNode().getStringProperty("version"));
	}

	@Test
	void aDescriptionWithAnAmpersandIsWrittenAndReadBack(@TempDir Path dir) throws Exception {
		if (SystemRuntime.getInstance().getProperty("language") == null) // as config/System.properties gives the client
			SystemRuntime.getInstance().getSystemPropertyManager().setProperty("language", "en_US");
		DataObject root = new DataObject("UpgradeHistory");
		DataObject components = new DataObject("components");
		DataObject component = new DataObject("component");
		// The '&' must be escaped when written and unescaped when read, so getting back the same
		// text checks both writeXmlData and getXmlData.
		component.setProperty("desc", "R&D build");
		components.addObject(component);
		root.addObject(components);
		File file = dir.resolve("upgradehistory.xml").toFile();
		assertTrue(Utilities.writeXmlData(root, file.getPath()));
		// getXmlData takes a URI string, like UpdateXmlObject above, not a plain file path.
		DataObject read = (DataObject) Utilities.getXmlData(file.toURI().toString()).getContainedObject("components");
		assertEquals("R&D build", ((DataObject) read.getContainedObjectAt(0)).getStringProperty("desc"));
	}

	@Test
	void aWorkingDirectoryOutsideNNM5GivesAnEmptyInstallPath() {
		String userDir = System.getProperty("user.dir");
		// user.dir is JVM-wide, so it is changed only just before the try and the finally always
		// restores it.
		System.setProperty("user.dir", "/opt/client");
		try {
			assertEquals("", SystemRuntime.getNViewPath());
		} finally {
			System.setProperty("user.dir", userDir);
		}
	}
}
