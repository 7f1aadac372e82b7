package com.velsano.nms.util.export;

import java.util.Vector;

/**
 * Rows are Vectors whose element i belongs to visible column i. Invisible rows and columns are
 * kept apart, and the writers output only the visible ones.
 */
public class DataModel {

	// Header of all contents, Usually a Title such as"Export SNMP Listener
	// List"
	protected String m_Header = null;

	// Footer of all contents, Usually a statistic summary,such as "total
	// 259 records found!"
	protected String m_Footer = null;

	// Columns of data that is visible
	protected Vector m_Columns = new Vector();

	// Columns of data that is invisible
	protected Vector m_InvisibleColumns = new Vector();

	// Data that is visible
	protected Vector m_Datas = new Vector();

	// Data that is invisible
	protected Vector m_InvisibleDatas = new Vector();

	/**
	 * Set Header.
	 */
	public void setHeader(String header) {
		m_Header = header;
	}

	/**
	 * Set Footer.
	 */
	public void setFooter(String footer) {
		m_Footer = footer;
	}

	/**
	 * Get Header.
	 */
	public String getHeader() {
		return m_Header;
	}

	/**
	 * Get Footer.
	 */
	public String getFooter() {
		return m_Footer;
	}

	/**
	 * Add a new visible row to the registed data set. The row must be a vector
	 * consists of String or Object type.
	 */
	public void addRow(Vector row) {
		// The vector is stored by reference, so later changes to it show up in the export.
		m_Datas.addElement(row);
	}

	/**
	 * Add a new invisible row to the registed data set. The row must be a
	 * vector consists of String or Object type.
	 */
	public void addInvisibleRow(Vector row) {
		m_InvisibleDatas.addElement(row);
	}

	/**
	 * Get a visible row vector at the given index.
	 * 
	 * @param rowIndex is not check for validation.
	 */
	public Vector getRowAt(int rowIndex) {
		// An out-of-range index throws ArrayIndexOutOfBoundsException from Vector.
		return (Vector) m_Datas.elementAt(rowIndex);
	}

	/**
	 * Get an invisble row at the given index.
	 * 
	 * @param rowIndex is not check for validation.
	 */
	public Vector getInvisibleRowAt(int rowIndex) {
		return (Vector) m_InvisibleDatas.elementAt(rowIndex);
	}

	/**
	 * Get visible value at the given row and col
	 */
	public String getValueAt(int row, int col) {
		// Calls toString() on the element, so a null cell throws NullPointerException.
		return ((Vector) m_Datas.elementAt(row)).elementAt(col).toString();
	}

	/**
	 * Get invisible value at the given row and col
	 */
	public String getInvisibleValueAt(int row, int col) {
		return ((Vector) m_InvisibleDatas.elementAt(row)).elementAt(col).toString();
	}

	/**
	 * Set a new value for visible data.
	 */
	public void setValueAt(int row, int col, Object value) {
		((Vector) m_Datas.elementAt(row)).setElementAt(value, col);
	}

	/**
	 * Set a new value for invisible data.
	 */
	public void setInvisibleValueAt(int row, int col, Object value) {
		((Vector) m_InvisibleDatas.elementAt(row)).setElementAt(value, col);
	}

	/**
	 * @return the row count of the registed data.
	 */
	public int getRowCount() {
		return m_Datas.size();
	}

	/**
	 * @return the row count of the registed invisble data.
	 */
	public int getInvisibleRowCount() {
		return m_InvisibleDatas.size();
	}

	/**
	 * Add a column into the DataModel
	 */
	public void addColumn(DataColumn col) {
		m_Columns.addElement(col);
	}

	/**
	 * Add an invisible column into the DataModel
	 */
	public void addInvisibleColumn(DataColumn col) {
		m_InvisibleColumns.addElement(col);
	}

	/**
	 * @return the column count in the DataModel.
	 */
	public int getColumnCount() {
		return m_Columns.size();
	}

	/**
	 * @return the invisible column count in the DataModel.
	 */
	public int getInvisibleColumnCount() {
		return m_InvisibleColumns.size();
	}

	/**
	 * @return the DataColumn object.
	 * @see DataColumn
	 */
	public DataColumn getColumnAt(int index) {
		return (DataColumn) m_Columns.elementAt(index);
	}

	/**
	 * @return the DataColumn object.
	 */
	public DataColumn getInvisibleColumnAt(int index) {
		return (DataColumn) m_InvisibleColumns.elementAt(index);
	}

	/**
	 * Remove all objects in the DataModel
	 */
	public void removeAllDatas() {
		// 先移除vector，再移除整个表
		int count = getRowCount();
		// Each row vector is emptied too, so a caller still holding a row given to addRow sees it
		// empty afterwards.
		for (int i = 0; i < count; i++) {
			((Vector) m_Datas.elementAt(i)).removeAllElements();
		}
		m_Datas.removeAllElements();

		// 移除隐藏数据
		count = getInvisibleRowCount();
		for (int i = 0; i < count; i++) {
			((Vector) m_InvisibleDatas.elementAt(i)).removeAllElements();
		}
		// Columns, header and footer are left in place, so the model can be refilled with rows of
		// the same layout.
		m_InvisibleDatas.removeAllElements();
	}

}
