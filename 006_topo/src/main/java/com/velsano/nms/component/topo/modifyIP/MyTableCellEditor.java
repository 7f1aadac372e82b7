package com.velsano.nms.component.topo.modifyIP;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class MyTableCellEditor extends AbstractCellEditor implements TableCellEditor, ItemListener {

	private static final long serialVersionUID = 4121237472820906223L;

	private int row;
	private int column;
	private JCheckBox box;
	private JTable table;

	// This method is called when a cell value is edited by the user.
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.table = table;
		this.row = row;
		this.column = column;

		boolean selected = false;
		// Non-Boolean values, null included, show as unchecked. A new box is built for every edit.
		if (value instanceof Boolean) {
			selected = Boolean.parseBoolean(String.valueOf(value));
		}
		box = new JCheckBox("", selected);
		box.setHorizontalAlignment(JCheckBox.CENTER);
		box.addItemListener(this);
		return box;
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		return false;
	}

	// This method is called when editing is completed.
	// It must return the new value to be stored in the cell.
	public Object getCellEditorValue() {
		return box.isSelected();
	}

	/**
	 * Makes the column a single choice: checking one row clears the box in every other row of this
	 * column, while unchecking clears only this row. Editing then ends so the value is committed.
	 */
	public void itemStateChanged(ItemEvent e) {
		boolean selected = box.isSelected();
		table.setValueAt(selected, row, column);
		if (selected) {
			int count = table.getRowCount();
			for (int i = 0; i < count; ++i) {
				if (i != row) {
					table.setValueAt(false, i, column);
				}
			}
		}
		this.stopCellEditing();
		this.fireEditingStopped();
	}

}
