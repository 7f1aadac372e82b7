/*
 * Checks that removing a record from a table pane by several key columns deletes only the row
 * whose values match the given record in every one of those columns.
 */
package com.velsano.nms.platform.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.platform.cnet.ObjService;

import org.junit.jupiter.api.Test;

class DBBindableTablePaneIITest {

	private static ObjService row(String subnet, String neType) {
		ObjService record = new ObjService("SUBNET_CONTAIN_NETYPE");
		record.setValue("SUBNET_ID", subnet);
		record.setValue("NETYPE", neType);
		return record;
	}

	@Test
	void removingBySeveralKeysTakesTheRowMatchingAllOfThem() {
		DBBindableTablePaneII pane = new DBBindableTablePaneII("SUBNET_CONTAIN_NETYPE", false);
		pane.registColumnsInfo(new Object[][] { { "SUBNET_ID", "Subnet", Boolean.TRUE }, { "NETYPE", "Type", Boolean.TRUE } });
		pane.insertRecord(row("7", "router"));
		pane.insertRecord(row("7", "switch"));

		// Both rows share SUBNET_ID 7, so SUBNET_ID alone cannot tell them apart; NETYPE selects
		// the switch row, and the router row must be left at index 0.
		assertTrue(pane.removeRecord(new String[] { "SUBNET_ID", "NETYPE" }, row("7", "switch")));
		assertEquals(1, pane.getTable().getRowCount());
		assertEquals("router", pane.getRecord(0).getStringValue("NETYPE"));
	}
}
