/*
 * Inserts filter rules 9121 and 9122 at different URLs and opens the filter rule dialog for
 * /ne=9001 without an owner frame. It checks that only the matching rule is listed and that the
 * list's prepared condition holds that URL. Both rows are deleted after the tests.
 */
package com.velsano.nms.component.alarm.filter.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velsano.nms.component.common.StandInClient;

import java.awt.Frame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The filter rules of a location are the rules of its URL only. */
class FilterRuleMgtDialogTest {

	@BeforeAll
	static void client() throws Exception {
		StandInClient.connect();
		StandInClient.exec("INSERT INTO ALARM_FILTER_RULE (RULE_ID, RULE_NAME, URL) VALUES (9121, 'h12 a', '/ne=9001'),"
				+ " (9122, 'h12 b', '/ne=9002')");
	}

	@AfterAll
	static void clean() throws Exception {
		StandInClient.exec("DELETE FROM ALARM_FILTER_RULE WHERE RULE_ID IN (9121, 9122)");
	}

	@Test
	void dialogListsTheRulesOfItsLocation() throws Exception {
		// (Frame) null selects the constructor taking a Frame owner.
		FilterRuleMgtDialog dialog = new FilterRuleMgtDialog((Frame) null, "/ne=9001");
		assertEquals(1, dialog.m_List.getTable().getRowCount());
		assertEquals("h12 a", dialog.m_List.getRecordAt(0).getStringValue("RULE_NAME"));
		assertEquals("/ne=9001", dialog.m_List.getPrepareConditions().get("URL"));
		dialog.dispose();
	}
}
