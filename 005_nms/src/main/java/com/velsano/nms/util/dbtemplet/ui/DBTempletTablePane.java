package com.velsano.nms.util.dbtemplet.ui;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.client.ui.MappedTableModel;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.profile.ColumnProfile;

/**
 * A table of records (ObjServices): one model column per profile column, in profile order, plus
 * a last hidden column holding the record itself, so that a row still finds its record after the
 * table sorts.
 */
public class DBTempletTablePane extends JPanel {
	private static final long serialVersionUID = 1L;
	protected static final String RECORD_COLUMN = "__RECORD";

	/** A column of the table: its field name and its heading. */
	public static class ColumnProperties {
		protected ColumnProfile m_Profile;

		public ColumnProperties(ColumnProfile profile) {
			m_Profile = profile;
		}

		public String getColumnName() {
			return m_Profile.getName();
		}

		public String getColumnAlias() {
			return m_Profile.getLabel();
		}

		public ColumnProfile getColumnProfile() {
			return m_Profile;
		}
	}

	protected Vector<ColumnProperties> m_Columns = new Vector<ColumnProperties>();
	protected JExtendTable m_Table = new JExtendTable();
	protected MappedTableModel m_Model = new MappedTableModel();
	protected JScrollPane m_ScrollPane = new JScrollPane(m_Table);

	public DBTempletTablePane(Vector<ColumnProfile> profiles) {
		setLayout(new BorderLayout());
		Vector<String> headings = new Vector<String>();
		for (ColumnProfile profile : profiles) {
			m_Columns.add(new ColumnProperties(profile));
			headings.add(profile.getLabel());
		}
		headings.add(RECORD_COLUMN);
		m_Model.setDataVector(new Vector(), headings);
		m_Table.setModel(m_Model);
		Vector<String> hidden = new Vector<String>();
		for (int i = 0; i < profiles.size(); i++) {
			m_Table.getColumn(headings.get(i)).setPreferredWidth(profiles.get(i).getWidth());
			if (!profiles.get(i).isVisible()) {
				hidden.add(headings.get(i));
			}
		}
		hidden.add(RECORD_COLUMN);
		m_Table.setInvisibleColumns(hidden);
		add(m_ScrollPane, BorderLayout.CENTER);
	}

	public JTable getTable() {
		return m_Table;
	}

	public JScrollPane getScrollPane() {
		return m_ScrollPane;
	}

	public Vector<ColumnProperties> getColumnsInfo() {
		return m_Columns;
	}

	/** The model index of the column of this field name (any case), or -1. */
	public int getColumnIndex(String name) {
		for (int i = 0; i < m_Columns.size(); i++) {
			if (m_Columns.get(i).getColumnName().equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	/** The record of a model row. */
	public ObjService getRecordAt(int row) {
		if (row < 0 || row >= m_Model.getRowCount()) {
			return null;
		}
		return (ObjService) m_Model.getValueAt(row, m_Columns.size());
	}

	protected Vector<Object> toRow(ObjService record) {
		Vector<Object> row = new Vector<Object>();
		for (ColumnProperties column : m_Columns) {
			String value = valueOf(record, column.getColumnName());
			row.add(column.getColumnProfile().getDisplayValue(value));
		}
		row.add(record);
		return row;
	}

	/** A field of a record, looked up as written and then in any case. */
	public static String valueOf(ObjService record, String name) {
		Object value = record.getValue(name);
		if (value == null) {
			for (Object key : record.getCurrentHashtable().keySet()) {
				if (name.equalsIgnoreCase(key.toString())) {
					value = record.getValue(key.toString());
					break;
				}
			}
		}
		return value == null ? "" : value.toString();
	}

	public void setRecords(Vector<ObjService> records) {
		m_Model.setRowCount(0);
		for (ObjService record : records) {
			m_Model.addRow(toRow(record));
		}
	}

	public void insertRecord(ObjService record) {
		m_Model.addRow(toRow(record));
	}

	public void insertRecordAt(int index, ObjService record) {
		m_Model.insertRow(index, toRow(record));
	}

	protected int indexOf(String key, ObjService record) {
		String value = valueOf(record, key);
		for (int i = 0; i < m_Model.getRowCount(); i++) {
			if (value.equals(valueOf(getRecordAt(i), key))) {
				return i;
			}
		}
		return -1;
	}

	/** Replaces the row whose key field equals the record's. */
	public void updateRecord(String key, ObjService record) {
		int row = indexOf(key, record);
		if (row >= 0) {
			Vector<Object> values = toRow(record);
			for (int i = 0; i < values.size(); i++) {
				m_Model.setValueAt(values.get(i), row, i);
			}
		}
	}

	/** Removes the row whose key field equals the record's; false when there is none. */
	public boolean removeRecord(String key, ObjService record) {
		int row = indexOf(key, record);
		if (row < 0) {
			return false;
		}
		m_Model.removeRow(row);
		return true;
	}
}
