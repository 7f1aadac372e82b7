/*
 * Connects a StandInClient once and opens the delay rule management view. A rule is inserted
 * through AddRecordAction and checked both in the database and in the list count. The rule's row
 * is then selected and deleted with DeleteRecordAction. Rows named 'h12 delay' are deleted after
 * all tests, so a run that fails before the delete step leaves no row behind.
 */
package com.velsano.nms.component.alarm.delay.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.component.common.AddRecordAction;
import com.velsano.nms.component.common.DeleteRecordAction;
import com.velsano.nms.component.common.StandInClient;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A delay rule added in the delay rule screen is listed and saved; deleted, it is gone. */
class DelayRuleMgtFrameTest {

	@BeforeAll
	static void client() throws Exception {
		StandInClient.connect();
	}

	@AfterAll
	static void clean() throws Exception {
		StandInClient.exec("DELETE FROM ALARM_DELAY_RULE WHERE RULE_NAME = 'h12 delay'");
	}

	@Test
	void ruleAddedIsListedAndDeletedIsGone() throws Exception {
		ManagementView list = (ManagementView) new DelayRuleMgtFrame().initView();
		// Counted before the insert; the list total must rise by one after it and fall back to
		// this value after the delete.
		int before = list.getListPanel().getExtendTableList().getTotalRecordsSize();
		ObjService rule = new ObjService("ALARM_DELAY_RULE");
		rule.setValue("RULE_NAME", "h12 delay");
		rule.setValue("iRCAlarmID", "7");
		rule.setValue("DELAY_SECONDS", "30");
		assertTrue(AddRecordAction.insert(list, rule));
		// query gives the selected value as text and null when no row matches, which the check
		// after the delete relies on.
		assertEquals("30", StandInClient.query("SELECT DELAY_SECONDS FROM ALARM_DELAY_RULE WHERE RULE_NAME = 'h12 delay'"));
		assertEquals(before + 1, list.getListPanel().getExtendTableList().getTotalRecordsSize());

		int row = 0;
		// The loop has no bound, so it relies on the new rule being among the listed records.
		while (!"h12 delay".equals(list.getRecordAt(row).getStringValue("RULE_NAME")))
			row++;
		list.getTable().setRowSelectionInterval(row, row);
		assertTrue(DeleteRecordAction.delete(list, list.getRecordsBySelections()));
		assertNull(StandInClient.query("SELECT RULE_ID FROM ALARM_DELAY_RULE WHERE RULE_NAME = 'h12 delay'"));
		assertEquals(before, list.getListPanel().getExtendTableList().getTotalRecordsSize());
	}
}
