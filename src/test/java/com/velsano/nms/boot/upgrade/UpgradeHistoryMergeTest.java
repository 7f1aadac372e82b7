package com.velsano.nms.boot.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
		history(dir, "other.xml", "9.9", "p9");

		File[] files = DataObjectUtil.getFileList(dir.toString());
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
		assertEquals(2, joined.getContainedObjectCount());

		DataObjectUtil.updateVersionToFirst(setups.toArray(new DataObject[0]));
		assertEquals("5.0.10", setups.get(0).getStringProperty("version"));

		Compare compare = new CompareImpl();
		assertTrue(compare.compare("5.0.9", "5.0.10"));
		assertFalse(compare.compare("5.1", "5.0.10"));
		assertFalse(compare.compare("5.0", "5.0"));
	}
}
