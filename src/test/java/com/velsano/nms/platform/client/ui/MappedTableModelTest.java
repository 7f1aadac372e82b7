/*
 * Checks that removing a displayed row of a sorted model fires one DELETE event that names the
 * displayed index, and that the remaining rows keep their sorted order.
 */
package com.velsano.nms.platform.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

class MappedTableModelTest {

	@Test
	void removingADisplayedRowOfASortedTableNamesThatRow() {
		MappedTableModel model = new MappedTableModel();
		model.addColumn("n");
		for (int n = 1; n <= 3; n++) {
			Vector<Object> row = new Vector<Object>();
			row.add(Integer.valueOf(n));
			model.addRow(row);
		}
		model.setSortColumn(0);
		// With sort type 2, the rows added as 1, 2, 3 come back with 3 first after doSort, as the
		// next assertion requires.
		model.setSortType(2);
		model.doSort();
		assertEquals(3, model.getValueAt(0, 0));

		List<TableModelEvent> events = new ArrayList<TableModelEvent>();
		model.addTableModelListener(events::add);
		model.removeRow(0);

		assertEquals(1, events.size());
		assertEquals(TableModelEvent.DELETE, events.get(0).getType());
		// Displayed row 0 held the value 3, which was added last, yet the event must report row 0.
		assertEquals(0, events.get(0).getFirstRow());
		assertEquals(2, model.getValueAt(0, 0));
		assertEquals(1, model.getValueAt(1, 0));
	}
}
