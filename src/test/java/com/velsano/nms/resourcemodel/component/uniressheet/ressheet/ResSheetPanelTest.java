/*
 * Drives a ResSheetPanel built over the SEC_PWD_STRATEGY row with id "1" through its JTable, as a
 * user would. A row is found by its label in column 0 and its value is read or set in column 1.
 * The results are then checked through the panel's property accessors, its verification text and
 * the ResObject it returns, which is saved with a frontend ResOperator and read back. The backend
 * is started once for the class. Because the first test saves to the shared database, the strategy
 * row is written back to fixed values when the class ends.
 */
package com.velsano.nms.resourcemodel.component.uniressheet.ressheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.resourcemodel.component.ComponentBackend;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The password strategy in sheet 2: edited in the sheet, checked against its bounds, saved. */
class ResSheetPanelTest {

	@BeforeAll
	static void start() throws Exception {
		ComponentBackend.start();
	}

	@AfterAll
	static void stop() throws Exception {
		// Restores the three columns the tests can change to the values the first test expects at
		// its start: 32 as the maximum length and a checked "No dictionary words" row.
		ComponentBackend.sql("UPDATE SEC_PWD_STRATEGY SET PWD_MAXLENGTH = 32, PWD_NO_WORKBOOK = 1, NO_NAME_CHAR_NUM = 3 WHERE ID = 1");
		ComponentBackend.stop();
	}

	/**
	 * Scans column 0 top to bottom and returns the first matching row. Calling equals on the label
	 * means an empty or null cell never throws. A missing row, such as a hidden property, fails
	 * the test with the label as its message.
	 */
	static int row(JTable table, String label) {
		for (int i = 0; i < table.getRowCount(); i++) {
			if (label.equals(table.getValueAt(i, 0))) {
				return i;
			}
		}
		throw new AssertionError(label);
	}

	@Test
	void passwordStrategyIsEditedCheckedAndSaved() {
		ResOperator op = ResOperatorFactoryFrontend.getInstance().createResOperator();
		ResSheetPanel sheet = new ResSheetPanel(2, op.getSingleResObject("SEC_PWD_STRATEGY", "1"));
		JTable table = sheet.getTable();
		// Cells hold what the sheet shows: numbers come back as strings and check-box rows as
		// Boolean values.
		assertEquals("32", table.getValueAt(row(table, "Password maximum length"), 1));
		assertEquals(Boolean.TRUE, table.getValueAt(row(table, "No dictionary words"), 1));

		// An edit made in the table reaches the panel at once, so getPropertyValue already gives
		// "50". Because 50 fails verification, the error text is not empty.
		table.setValueAt("50", row(table, "Password maximum length"), 1);
		assertEquals("50", sheet.getPropertyValue("PWD_MAXLENGTH"));
		assertFalse(sheet.getVerifyErrorInfor().isEmpty());
		table.setValueAt("20", row(table, "Password maximum length"), 1);
		table.setValueAt(Boolean.FALSE, row(table, "No dictionary words"), 1);
		// After the value is moved back within bounds, verification gives an empty string, not
		// null.
		assertEquals("", sheet.getVerifyErrorInfor());

		// The returned object still holds "32", the value read when the sheet was built, as its
		// original. Its current value is the edited "20".
		ResObject edited = sheet.getResObject();
		assertEquals("32", edited.getOriginalProperty("PWD_MAXLENGTH"));
		assertTrue(op.modifyResObject(edited).getResult());
		ResObject saved = op.getSingleResObject("SEC_PWD_STRATEGY", "1");
		assertEquals("20", saved.getProperty("PWD_MAXLENGTH"));
		// The unchecked box is stored as "0".
		assertEquals("0", saved.getProperty("PWD_NO_WORKBOOK"));
	}

	@Test
	void hiddenPropertiesLeaveTheSheetAndComeBack() {
		ResOperator op = ResOperatorFactoryFrontend.getInstance().createResOperator();
		ResSheetPanel sheet = new ResSheetPanel(2, op.getSingleResObject("SEC_PWD_STRATEGY", "1"));
		sheet.setPropertyVisible(false, "NO_NAME_CHAR_NUM");
		// This count is taken with the property hidden, so it is the baseline for both later
		// counts.
		int rows = sheet.getTable().getRowCount();
		sheet.setPropertyVisible(true, "NO_NAME_CHAR_NUM");
		assertEquals(rows + 1, sheet.getTable().getRowCount());
		// setPropertyValue takes the value first and the property name second. The shown cell
		// follows the change without a save.
		sheet.setPropertyValue("7", "NO_NAME_CHAR_NUM");
		assertEquals("7", sheet.getTable().getValueAt(row(sheet.getTable(), "N (name characters in a row)"), 1));
		sheet.setPropertyVisible(false, "NO_NAME_CHAR_NUM");
		assertEquals(rows, sheet.getTable().getRowCount());
	}
}
