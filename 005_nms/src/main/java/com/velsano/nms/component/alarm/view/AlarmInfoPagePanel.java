package com.velsano.nms.component.alarm.view;

import com.velsano.nms.component.common.PropertyPanel;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A page of the alarm properties: the fields of one record, a row per field (name, value).
 */
@SuppressWarnings("serial")
abstract class AlarmInfoPagePanel extends PropertyPanel {

	private DefaultTableModel m_Model = new DefaultTableModel(new String[] { "Name", "Value" }, 0) {
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	AlarmInfoPagePanel() {
		super(new BorderLayout());
		add(new JScrollPane(new JTable(m_Model)), BorderLayout.CENTER);
	}

	public void onPanelLoaded() {
	}

	public void onPanelCleared() {
		m_Model.setRowCount(0);
	}

	/** Adds a row per field of the record (none when the record is null). */
	protected void showFields(ObjService record, String[] fields, String[] titles) {
		if (record == null)
			return;
		for (int i = 0; i < fields.length; i++) {
			m_Model.addRow(new Object[] { titles[i], record.getStringValue(fields[i]) });
		}
	}

	/** The first row the SQL reads, or null. */
	protected ObjService queryFirst(String sql) {
		ObjService result = SilentDBOperator.query(sql);
		if (result == null)
			return null;
		ObjService rows = result.objectAt(0, 0);
		return rows == null ? null : rows.objectAt(0, 0);
	}

	/** A numeric field of the alarm, as a number for the SQL (0 when it has none). */
	protected static int id(ObjService alarm, String field) {
		try {
			return Integer.parseInt(alarm.getStringValue(field).trim());
		} catch (Exception ex) {
			return 0;
		}
	}
}
