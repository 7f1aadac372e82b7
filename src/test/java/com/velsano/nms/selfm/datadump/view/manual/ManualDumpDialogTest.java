/*
 * Calls ManualDumpDialog.dump directly for the rcalarmhistory dump type, as read by
 * AutoDumpDialog.readDumpTypes, and uses a plain JDBC connection to seed and inspect rows. Test
 * rows are tagged by a strDesc prefix, so cleanup removes only them. dump returns the number of
 * rows written, or -1 when writing the file fails, and the second test shows the rows then stay in
 * the table.
 */
package com.velsano.nms.selfm.datadump.view.manual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.framework.db.TestPool;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.selfm.datadump.view.auto.AutoDumpDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The manual data dump writes the history alarms older than the days given to a CSV file and deletes
 * them; the newer ones stay.
 */
class ManualDumpDialogTest {

	@TempDir
	Path dir;

	@Test
	void oldHistoryAlarmsGoToTheFileAndLeaveTheDatabase() throws Exception {
		TestPool.init();
		try (Connection db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + Integer.getInteger("nms.db.port", 3307)
				+ "/nnm5?useSSL=false", "nms", "nms"); Statement s = db.createStatement()) {
			// Leftovers from an aborted run are removed first, so exactly the two rows below carry
			// the prefix.
			s.executeUpdate("DELETE FROM rcalarmhistory WHERE strDesc LIKE 'pscr dump%'");
			// With a limit of 365 days, the row cleared 400 days ago qualifies and the one cleared
			// 2 days ago does not.
			s.executeUpdate("INSERT INTO rcalarmhistory (iRCAlarmLogID, iLevel, strDesc, strClearTime) VALUES"
					+ " (98001, 2, 'pscr dump old', DATE_SUB(NOW(), INTERVAL 400 DAY)),"
					+ " (98002, 2, 'pscr dump new', DATE_SUB(NOW(), INTERVAL 2 DAY))");
			ObjService history = null;
			// The last type whose TABLE_NAME is rcalarmhistory wins; if none matches, history
			// stays null.
			for (ObjService type : AutoDumpDialog.readDumpTypes())
				if (type.getStringValue("TABLE_NAME").equals("rcalarmhistory"))
					history = type;

			File file = dir.resolve("dump.csv").toFile();
			int count = new ManualDumpDialog(null).dump(history, 365, file);
			// At least one rather than exactly one, since other old history rows in the table are
			// dumped too.
			assertTrue(count >= 1);
			assertTrue(Files.readString(file.toPath()).contains("pscr dump old"));
			// Only the newer row remains.
			ResultSet r = s.executeQuery("SELECT strDesc FROM rcalarmhistory WHERE strDesc LIKE 'pscr dump%'");
			assertTrue(r.next());
			assertEquals("pscr dump new", r.getString(1));
			s.executeUpdate("DELETE FROM rcalarmhistory WHERE strDesc LIKE 'pscr dump%'");
		}
	}

	@Test
	void aFailedWriteKeepsTheRows() throws Exception {
		TestPool.init();
		try (Connection db = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + Integer.getInteger("nms.db.port", 3307)
				+ "/nnm5?useSSL=false", "nms", "nms"); Statement s = db.createStatement()) {
			s.executeUpdate("INSERT INTO rcalarmhistory (iRCAlarmLogID, iLevel, strDesc, strClearTime) VALUES"
					+ " (98003, 2, 'pscr dump full', DATE_SUB(NOW(), INTERVAL 400 DAY))");
			ObjService history = null;
			for (ObjService type : AutoDumpDialog.readDumpTypes())
				if (type.getStringValue("TABLE_NAME").equals("rcalarmhistory"))
					history = type;

			// Every write to /dev/full fails for lack of space, so dump returns -1; the row still
			// being present shows that rows are not deleted when the write fails.
			assertEquals(-1, new ManualDumpDialog(null).dump(history, 365, new File("/dev/full")));
			ResultSet r = s.executeQuery("SELECT COUNT(*) FROM rcalarmhistory WHERE strDesc = 'pscr dump full'");
			assertTrue(r.next());
			assertEquals(1, r.getInt(1));
			s.executeUpdate("DELETE FROM rcalarmhistory WHERE strDesc = 'pscr dump full'");
		}
	}
}
