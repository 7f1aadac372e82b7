/*
 * Each test writes rows straight into the database with StandInClient, opens a screen, and
 * compares its records with queries on the same tables. The alarm test drives one row through
 * acknowledge, clear and the history frame, in that order. Rows marked 'h12 test' or carrying ID
 * 9012 are deleted after all tests.
 */
package com.velsano.nms.component.alarm.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.component.common.StandInClient;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.Container;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The alarm screens against the running server stand-in (scripts/services/30-server.sh): an alarm
 * acknowledged and then cleared from the current list changes its row (acknowledged, then moved to the
 * history, where the history screen shows it); the traps and the repair experience list their rows.
 */
class AlarmListPanelTest {

	@BeforeAll
	static void client() throws Exception {
		StandInClient.connect();
	}

	@AfterAll
	static void clean() throws Exception {
		StandInClient.exec("DELETE FROM rcalarmlog WHERE strDesc = 'h12 test'");
		StandInClient.exec("DELETE FROM rcalarmhistory WHERE strDesc = 'h12 test'");
		StandInClient.exec("DELETE FROM rcalarm WHERE iRCNETypeID = 9012");
		// Symptom rows go before the experience row they share EXPERIENCE_ID 9012 with.
		StandInClient.exec("DELETE FROM fm_symptom WHERE EXPERIENCE_ID = 9012");
		StandInClient.exec("DELETE FROM fm_experience WHERE EXPERIENCE_ID = 9012");
	}

	static int count(ManagementView view) {
		// Uses the list's total record size rather than the table's row count.
		return view.getListPanel().getExtendTableList().getTotalRecordsSize();
	}

	@Test
	void acknowledgeThenClearChangeTheAlarmsRow() throws Exception {
		// exec returns the generated key of the insert, the new iRCAlarmLogID that every later
		// query and record check uses.
		String id = StandInClient.exec("INSERT INTO rcalarmlog (iRCAlarmID, iRCNETypeID, iRCNetNodeID, URL, iLevel, iStatus,"
				+ " ADMIN_STATUS, IS_LOCAL, strLastTime, strDesc) VALUES (7, 1, 1001, '/ne=1001', 2, 2, 0, 1, NOW(), 'h12 test')");
		AlarmListPanel list = new AlarmListPanel();
		// The condition narrows the list to the inserted row, so row 0 is that alarm.
		list.setCondition("strDesc = 'h12 test'");
		assertEquals(1, count(list.getManagementView()));
		assertEquals(id, list.getRecord(0).getStringValue("iRCAlarmLogID"));

		list.getTable().setRowSelectionInterval(0, 0);
		assertTrue(list.acknowledge(list.getRecordsBySelections(), "seen by h12"));
		// Acknowledging must set ADMIN_STATUS to 1 and store the note in strAckLog.
		assertEquals("1", StandInClient.query("SELECT ADMIN_STATUS FROM rcalarmlog WHERE iRCAlarmLogID = ?", id));
		assertEquals("seen by h12", StandInClient.query("SELECT strAckLog FROM rcalarmlog WHERE iRCAlarmLogID = ?", id));
		// Reloads the list so row 0 is read again from the table.
		list.refresh();
		assertEquals("1", list.getRecord(0).getStringValue("ADMIN_STATUS"));

		// The selection is set again after the refresh, before clearing.
		list.getTable().setRowSelectionInterval(0, 0);
		assertTrue(list.clear(list.getRecordsBySelections(), "fixed by h12"));
		// Clearing moves the row: it is gone from rcalarmlog and found in rcalarmhistory under the
		// same iRCAlarmLogID, with the note in strClearLog.
		assertNull(StandInClient.query("SELECT iRCAlarmLogID FROM rcalarmlog WHERE iRCAlarmLogID = ?", id));
		assertEquals("fixed by h12", StandInClient.query("SELECT strClearLog FROM rcalarmhistory WHERE iRCAlarmLogID = ?", id));
		list.refresh();
		assertEquals(0, count(list.getManagementView()));

		Container history = (Container) new HistoryAlarmMgtFrame().initView();
		// The history list is taken by position as the frame's second component, and its row 0
		// must be the alarm just cleared.
		AlarmListPanel cleared = (AlarmListPanel) history.getComponent(1);
		assertEquals(id, cleared.getRecord(0).getStringValue("iRCAlarmLogID"));
	}

	@Test
	void trapsAndRepairExperienceListTheirRows() throws Exception {
		StandInClient.exec("INSERT INTO rcalarm (iRCNETypeID, iRCAlarmID, strMibOid) VALUES (9012, 7, '1.3.6.1.4.1.9012.7')");
		ManagementView traps = (ManagementView) new TrapInfoMgtView().initView();
		// The trap just inserted is expected as the last row of the trap list.
		int last = traps.getTable().getRowCount() - 1;
		assertEquals("1.3.6.1.4.1.9012.7", traps.getRecordAt(last).getStringValue("strMibOid"));

		// Experience 9012 is recorded far in the future and is expected at row 0 of the experience
		// list.
		StandInClient.exec("INSERT INTO fm_experience (EXPERIENCE_ID, RECORDER, RECORD_TIME, REASON) VALUES (9012, 'h12',"
				+ " '2999-01-01 00:00:00', 'fan')");
		StandInClient.exec("INSERT INTO fm_symptom (EXPERIENCE_ID, STRUPTIME, IRCALARMID, STRNAME) VALUES (9012,"
				+ " '2999-01-01 00:00:00', 7, 'fan failure')");
		RepairExperienceManage repair = new RepairExperienceManage();
		repair.initView();
		assertEquals("9012", repair.m_Experiences.getRecordAt(0).getStringValue("EXPERIENCE_ID"));
		// Selecting the experience loads its symptoms into the second list, which then holds only
		// the one symptom inserted above.
		repair.m_Experiences.getTable().setRowSelectionInterval(0, 0);
		assertEquals(1, count(repair.m_Symptoms));
		assertEquals("fan failure", repair.m_Symptoms.getRecordAt(0).getStringValue("STRNAME"));
	}
}
