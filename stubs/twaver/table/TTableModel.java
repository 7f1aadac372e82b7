/*
 * Stand-in for the table model of a TTable in TWaver Java (a commercial UI library that no
 * registry serves): one row per element, one column per client-property attribute. While locked
 * the rows shown stay as they are; unlockAndPublish shows the data box as it is now.
 */
package twaver.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import twaver.Element;
import twaver.ElementAttribute;

public class TTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final TTable table;
	private List<Element> rows = new ArrayList<Element>();
	private boolean locked;

	TTableModel(TTable table) {
		this.table = table;
	}

	public void lock() {
		locked = true;
	}

	public boolean isLocked() {
		return locked;
	}

	public void unlockAndPublish() {
		locked = false;
		publish();
	}

	/** Drops the rows shown (the data box keeps its elements). */
	public void clearRawData() {
		rows = new ArrayList<Element>();
		fireTableDataChanged();
	}

	void publish() {
		if (locked) {
			return;
		}
		rows = table.rowElements();
		fireTableDataChanged();
	}

	Element getElement(int row) {
		return row >= 0 && row < rows.size() ? rows.get(row) : null;
	}

	int indexOf(Element element) {
		return rows.indexOf(element);
	}

	public int getRowCount() {
		return rows.size();
	}

	/** The columns shown (a hidden column keeps its model index for the values). */
	public int getColumnCount() {
		return table.getColumnModel().getColumnCount();
	}

	public String getColumnName(int column) {
		return String.valueOf(table.modelColumns().get(column).getHeaderValue());
	}

	public Object getValueAt(int row, int column) {
		Element element = getElement(row);
		if (element == null) {
			return null;
		}
		ElementAttribute attribute = table.modelColumns().get(column).getAttribute();
		return attribute == null ? element : element.getClientProperty(attribute.getClientPropertyKey());
	}

	public boolean isCellEditable(int row, int column) {
		ElementAttribute attribute = table.modelColumns().get(column).getAttribute();
		return table.isEditable() && attribute != null && attribute.isEditable();
	}

	public void setValueAt(Object value, int row, int column) {
		Element element = getElement(row);
		ElementAttribute attribute = table.modelColumns().get(column).getAttribute();
		if (element != null && attribute != null) {
			element.putClientProperty(attribute.getClientPropertyKey(), value);
		}
	}
}
