/*
 * Seeds one rcalarmlog row (iLevel 2, chassis URL) and one rcalarmhistory row (iLevel 3, card URL
 * under that chassis), both described 'h12 event', then checks which rows each screen lists. Each
 * panel is read as its row count and the first record's iLevel, so the level tells which table it
 * read. The rows are deleted by their description after all tests.
 */
package com.velsano.nms.component.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velsano.nms.component.alarm.view.AlarmListPanel;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Frame;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The alarm chooser lists the alarms of its condition; the event view a device's active and cleared
 * alarms, a network element by its ID, a chassis by its location.
 */
class AlarmChooserTest {

	@BeforeAll
	static void alarms() throws Exception {
		// Must come first: the inserts below use the database connection that connect opens, and
		// it returns at once if already connected.
		StandInClient.connect();
		StandInClient.exec("INSERT INTO rcalarmlog (iRCAlarmID, iRCNETypeID, iRCNetNodeID, URL, iLevel, iStatus, ADMIN_STATUS,"
				+ " IS_LOCAL, strLastTime, strDesc) VALUES (7, 1, 9003, '/ne=9003/chassis=1', 2, 2, 0, 1, NOW(), 'h12 event')");
		StandInClient.exec("INSERT INTO rcalarmhistory (iRCAlarmLogID, iRCAlarmID, iRCNETypeID, iRCNetNodeID, URL, iLevel,"
				+ " strLastTime, strDesc) VALUES (990012, 7, 1, 9003, '/ne=9003/chassis=1/card=2', 3, NOW(), 'h12 event')");
	}

	@AfterAll
	static void clean() throws Exception {
		StandInClient.exec("DELETE FROM rcalarmlog WHERE strDesc = 'h12 event'");
		StandInClient.exec("DELETE FROM rcalarmhistory WHERE strDesc = 'h12 event'");
	}

	/**
	 * Gives "rows level"; for example, one row whose first record has iLevel 3 gives "1 3".
	 */
	static String first(AlarmListPanel list) {
		return list.getTable().getRowCount() + " " + list.getRecord(0).getStringValue("iLevel");
	}

	@Test
	void chooserAndEventViewListTheirAlarms() throws Exception {
		AlarmChooser chooser = new AlarmChooser(false, (Frame) null);
		ObjService condition = new ObjService();
		// The condition is SQL text matched on the description shared by both seeded rows.
		condition.setValue("Condition", "strDesc = 'h12 event'");
		chooser.setQueryCondition(condition);
		// Only the history row has iLevel 3, so "1 3" shows that the chooser lists just that row.
		assertEquals("1 3", first((AlarmListPanel) chooser.getContentPane().getComponent(0)));
		chooser.dispose();

		// Both modes must give the same two tabs, checked the same way.
		for (int mode : new int[] { 0, 3 }) {
			EventView events = new EventView((Frame) null, mode);
			ObjService device = new ObjService();
			device.setValue("iRCNetNodeID", "9003");
			// The log row's URL; the history row's card URL lies under it.
			device.setValue("URL", "/ne=9003/chassis=1");
			events.setDeviceInfo(device);
			JTabbedPane tabs = (JTabbedPane) events.getContentPane().getComponent(0);
			// The first tab holds the active row at iLevel 2.
			assertEquals("1 2", first((AlarmListPanel) tabs.getComponentAt(0)));
			// The second tab holds the history row at iLevel 3.
			assertEquals("1 3", first((AlarmListPanel) tabs.getComponentAt(1)));
			events.dispose();
		}
	}
}
