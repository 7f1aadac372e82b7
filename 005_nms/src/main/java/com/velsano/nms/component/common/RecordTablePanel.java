package com.velsano.nms.component.common;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * The record list of the screens of this component: a table of the rows a query reads through the
 * server's DbAccess module (SilentDBOperator.query), one column per field named, a button bar above
 * and the row count below; records are added and deleted through the same module. The rows read are kept, so the selection is given back as the records.
 */
@SuppressWarnings("serial")
public class RecordTablePanel extends JPanel {

	private String[] m_Fields;

	private String m_strTable;

	private String m_strSQL;

	private Vector<ObjService> m_Records = new Vector<ObjService>();

	private DefaultTableModel m_Model;

	private JTable m_Table;

	private JPanel m_ButtonBar = new JPanel(new FlowLayout(FlowLayout.LEFT));

	private JLabel m_lblCount = new JLabel();

	private String m_strFilterField;

	private String m_strFilterPrefix;

	/**
	 * @param table the table the records belong to (the class name of each record)
	 * @param fields the fields shown, in order
	 * @param titles the column titles
	 */
	public RecordTablePanel(String table, String[] fields, String[] titles) {
		super(new BorderLayout());
		m_strTable = table;
		m_Fields = fields;
		m_Model = new DefaultTableModel(titles, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		m_Table = new JTable(m_Model);
		m_Table.setAutoCreateRowSorter(true);
		add(m_ButtonBar, BorderLayout.NORTH);
		add(new JScrollPane(m_Table), BorderLayout.CENTER);
		add(m_lblCount, BorderLayout.SOUTH);
	}

	public JButton addButton(String text, java.awt.event.ActionListener listener) {
		JButton button = new JButton(text);
		button.setMargin(new java.awt.Insets(2, 4, 2, 4));
		button.addActionListener(listener);
		m_ButtonBar.add(button);
		return button;
	}

	public JPanel getButtonBar() {
		return m_ButtonBar;
	}

	public JTable getTable() {
		return m_Table;
	}

	/**
	 * Adds the buttons Add (a form of the fields given, then insertRecord with the fixed values
	 * added), Delete (the selected records by the key field) and Refresh.
	 */
	public void addEditButtons(final String keyField, final String[] fields, final String[] labels,
			final ObjService fixed) {
		addButton("Add", new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				ObjService record = askValues("Add", fields, labels, fixed);
				if (record == null)
					return;
				if (fixed != null) {
					java.util.Enumeration<?> keys = fixed.Keys();
					while (keys.hasMoreElements()) {
						String key = (String) keys.nextElement();
						if (record.getValue(key) == null)
							record.setValue(key, fixed.getValue(key));
					}
				}
				insertRecord(record);
			}
		});
		addButton("Delete", new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				deleteSelected(keyField);
			}
		});
		addButton("Refresh", new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				refresh();
			}
		});
	}

	/** Keeps only the rows whose field starts with the prefix (all rows when the field is null). */
	public void setRecordFilter(String field, String prefix) {
		m_strFilterField = field;
		m_strFilterPrefix = prefix;
	}

	/** Reads the rows of the SQL and shows them; false when the server gave no answer. */
	public boolean query(String sql) {
		m_strSQL = sql;
		ObjService result = SilentDBOperator.query(sql);
		m_Records.clear();
		m_Model.setRowCount(0);
		if (result == null || result.columnSize() == 0) {
			LogFactory.getLogger("FaultManagement").error("No answer to: " + sql);
			m_lblCount.setText(" 0");
			return false;
		}
		ObjService rows = result.objectAt(0, 0);
		int size = rows.columnSize() == 0 ? 0 : rows.rowSize(0);
		for (int i = 0; i < size; i++) {
			ObjService row = rows.objectAt(0, i);
			if (m_strFilterField != null && !row.getStringValue(m_strFilterField).startsWith(m_strFilterPrefix))
				continue;
			row.setClsName(m_strTable);
			m_Records.add(row);
			Object[] values = new Object[m_Fields.length];
			for (int j = 0; j < m_Fields.length; j++) {
				values[j] = row.getStringValue(m_Fields[j]);
			}
			m_Model.addRow(values);
		}
		m_lblCount.setText(" " + m_Records.size());
		return true;
	}

	/** Reads the last query again. */
	public void refresh() {
		if (m_strSQL != null)
			query(m_strSQL);
	}

	public int getRecordCount() {
		return m_Records.size();
	}

	public ObjService getRecordAt(int index) {
		return m_Records.get(index);
	}

	/**
	 * Asks the values of the fields in a form; gives a record of the table with the values typed
	 * (empty ones left out), or null when the user cancels.
	 */
	public ObjService askValues(String title, String[] fields, String[] labels, ObjService defaults) {
		JPanel form = new JPanel(new GridLayout(fields.length, 2, 4, 4));
		JTextField[] texts = new JTextField[fields.length];
		for (int i = 0; i < fields.length; i++) {
			texts[i] = new JTextField(defaults == null ? "" : defaults.getStringValue(fields[i]), 20);
			form.add(new JLabel(labels[i]));
			form.add(texts[i]);
		}
		if (JOptionPane.showConfirmDialog(this, form, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return null;
		ObjService record = new ObjService(m_strTable);
		for (int i = 0; i < fields.length; i++) {
			if (!texts[i].getText().trim().equals(""))
				record.setValue(fields[i], texts[i].getText().trim());
		}
		return record;
	}

	/** Inserts the record (its key is given by the server when it has none) and reads the list again. */
	public boolean insertRecord(ObjService record) {
		ObjService condition = new ObjService("");
		condition.addContainedObject(record);
		boolean done = SilentDBOperator.insert(condition);
		refresh();
		return done;
	}

	/** Deletes the selected records by their key field, after the user confirms, and reads the list again. */
	public boolean deleteSelected(String keyField) {
		ObjService selected = getSelectedRecords();
		if (selected.columnSize() == 0)
			return false;
		ObjService condition = new ObjService("");
		for (ObjService record : selected.getAllChildObjects()) {
			ObjService key = new ObjService(m_strTable);
			key.setValue(keyField, record.getStringValue(keyField));
			condition.addContainedObject(key);
		}
		boolean done = SilentDBOperator.BatchDelete(condition, true);
		refresh();
		return done;
	}

	/** The selected records, each a contained object of the result (an empty result when none is). */
	public ObjService getSelectedRecords() {
		ObjService result = new ObjService(m_strTable);
		int[] rows = m_Table.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			result.addContainedObject(m_Records.get(m_Table.convertRowIndexToModel(rows[i])));
		}
		return result;
	}
}
