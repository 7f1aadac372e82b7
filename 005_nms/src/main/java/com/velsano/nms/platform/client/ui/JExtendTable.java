/*
 * Table built on JSortableTable with single-row selection, fixed column order and one-pixel cell
 * spacing by default. It adds a lock that freezes the visible row count and drops model events,
 * rule-based cell editability, per-column value interpreters applied at render time, column
 * hiding, and an optional row header placed in the enclosing scroll pane. While locked,
 * tableChanged ignores events and getRowCount returns the cached count. unlock revalidates, and
 * repaints a visible row header, so the view catches up. The row header and auto-scroll need the
 * table inside a JScrollPane viewport, and removeAllRows needs a MappedTableModel.
 */
package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.util.ColumnInterpreter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class JExtendTable extends JSortableTable
{
	protected boolean m_bAutoScrollable = false;
	/**
	 * While true, tableChanged discards model events and getRowCount stops refreshing
	 * m_CurrentRowCount.
	 */
	protected boolean m_bLock = false;
	protected boolean m_bMultiSelection = false;
	/**
	 * Entries are {row, column} pairs. {2, -1} makes all of row 2 editable, {-1, 4} makes all of
	 * column 4 editable, and {2, 4} makes a single cell editable.
	 */
	protected int[][] m_iEditableCellIndexes = null;
	protected int[] m_iEditableColumnIndexes = null;
	protected int[] m_iEditableRowIndexes = null;
	protected Object[] m_strInvisibleColumns = null;
	protected Hashtable m_ColumnInterpreters = new Hashtable();
	protected boolean m_RowHeaderVisible = false;
	protected JTableRowHeader m_RowHeader = new JTableRowHeader(this);
	/**
	 * Row count taken at the last getRowCount call made while unlocked.
	 */
	protected int m_CurrentRowCount = 0;
	public JExtendTable()
	{
		super();
		initTable();
	}

	protected void initTable()
	{
		this.setIntercellSpacing(new Dimension(1, 1));
		this.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setColumnSelectionAllowed(false);
		this.setColumnReorderable(false);
	}
	
	public void setRowHeaderVisible(boolean _b){
		// The flag is reset first, so it ends true only when the header is actually installed. If
		// the table is not yet inside a scroll pane's viewport, nothing changes and the flag stays
		// false, so call this after wrapping the table.
		m_RowHeaderVisible = false;
		Component component = this.getParent();
		if (component instanceof JViewport) {
			component = component.getParent();
			if (component instanceof JScrollPane) {
				JScrollPane scroll = (JScrollPane) component;
				if (_b) {
					JComponent conner = this.m_RowHeader.getRowHeaderConner();
					scroll.setRowHeaderView(this.m_RowHeader);
					scroll.setCorner(
							JScrollPane.UPPER_LEFT_CORNER, conner);
					m_RowHeaderVisible = true;
				} else {
					scroll.setRowHeaderView(null);
				}
			}
		}
	}
	
	public boolean isTableRowHeaderVisible(){
		return this.m_RowHeaderVisible; 
	}
	
	public JTableRowHeader getRowHeader(){
		return this.m_RowHeader;
	}
	
	public void setColumnReorderable(boolean _falg){
		JTableHeader header = this.getTableHeader();
		header.setReorderingAllowed(_falg);
	}
	
	public void setAutoScrollable(boolean _flag){
		m_bAutoScrollable = _flag;
	}
	
	public boolean isAutoScrollable(){
		return m_bAutoScrollable;
	}
	
	public void lock(){
		m_bLock = true;
	}
	
	public void unlock(){
		m_bLock = false;
		// revalidate recomputes the size from getRowCount, which reads the model again now that
		// the lock is off.
		this.revalidate();
		if (isTableRowHeaderVisible()){
			this.getRowHeader().repaint();
		}
	}
	
	public void setLock(boolean _falg){
		if (_falg){
			lock();
		} else {
			unlock();
		}
	}
	
	public boolean isLocked(){
		return m_bLock;
	}
	
	/**
	 * While locked, this returns the count cached at the last unlocked call, capped at the model's
	 * current count, so rows added meanwhile stay hidden from the view.
	 */
	public int getRowCount(){
		// Example: locked at 50 rows, the model grows to 60 and 50 are shown. If it shrinks to 40,
		// 40 are shown.
		if (!isLocked()){
			m_CurrentRowCount = super.getRowCount();
		}
		return Math.min(m_CurrentRowCount, super.getRowCount());
	}
	
	public void setMultiSelection(boolean _flag){
		m_bMultiSelection = _flag;
		if (_flag){
			this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
	}
	
	public void setColumnCellRenderer(int _column, TableCellRenderer _r){
		String col_name = this.getColumnName(_column);
		if (col_name != null){
			TableColumn columm = this.getColumn(col_name);
			if (columm != null){
				columm.setCellRenderer(_r);
			}
		}
	}

	public boolean isMultiSelection(){
		return m_bMultiSelection;
	}
	
	public void tableChanged(final TableModelEvent _event){
		if (!m_bLock){
			super.tableChanged(_event);
			// Any selection is cleared after each applied change, so a selected row does not
			// survive inserts, updates or deletes.
			int selection = this.getSelectedRow();
			if (selection != -1){
				this.clearSelection();
			}
			if (m_bAutoScrollable){
				int type = _event.getType();
				if (type == TableModelEvent.INSERT) {
					// Goes from the viewport up to its scroll pane; the table must have a parent
					// at this point.
					Component component = this.getParent().getParent();
					if (component instanceof JScrollPane){
						JScrollPane scrollPane = (JScrollPane) component;
						final JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
						if (scrollBar.isShowing()){
							// Deferred with invokeLater so the scroll runs after the layout update
							// from the insert. It advances two block increments from the current
							// position rather than jumping to the end.
							SwingUtilities.invokeLater(new Runnable(){
								public void run(){
									int value = scrollBar.getValue() + scrollBar.getBlockIncrement() * 2;
									scrollBar.setValue(value);
								}
							});
						}
					}
				}
			}	
		}
	}

	public boolean isCellEditable(int _row, int _column)
	{
		// Cell pairs are checked first, then whole columns, then whole rows. The first match makes
		// the cell editable, and with all three arrays null no cell is editable.
		if (m_iEditableCellIndexes != null) {
			for (int i = 0; i < m_iEditableCellIndexes.length; ++i) {
				int row = m_iEditableCellIndexes[i][0];
				int column = m_iEditableCellIndexes[i][1];
				if (_row == row) {
					if (column == -1) {
						return true;
					}
					if (_column == column) {
						return true;
					}
				} else {
					if ((_column == column) && (row == -1)) {
						return true;
					}
				}
			}
		}
		if (m_iEditableColumnIndexes != null) {
			for (int i = 0; i < m_iEditableColumnIndexes.length; ++i) {
				if (_column == m_iEditableColumnIndexes[i]) {
					return true;
				}
			}
		}
		if (m_iEditableRowIndexes != null) {
			for (int i = 0; i < m_iEditableRowIndexes.length; ++i) {
				if (_row == m_iEditableRowIndexes[i]) {
					return true;
				}
			}
		}
		return false;
	}

	public void setEditableCellIndexes(int[][] _s)
	{
		m_iEditableCellIndexes = _s;
	}

	public void setEditableColumnIndexes(int[] _c)
	{
		m_iEditableColumnIndexes = _c;
	}

	public void setEditableRowIndexes(int[] _c)
	{
		m_iEditableRowIndexes = _c;
	}

	public void setTableCellRender(TableCellRenderer _r)
	{
		int columnCount = getColumnCount();
		for (int i = 0; i < columnCount; ++i) {
			String columnName = getColumnName(i);
			TableColumn oColumn = getColumn(columnName);
			// A null renderer leaves every column's renderer as it was.
			if (_r != null) {
				oColumn.setCellRenderer(_r);
			}
		}
	}

	public void setInvisibleColumns(Object[] _columns)
	{
		// The array is kept for getInvisibleColumns, and its columns are removed from the view
		// only, not from the model. Each entry must be a current column identifier, or getColumn
		// throws IllegalArgumentException. A later call does not bring back columns hidden
		// earlier.
		m_strInvisibleColumns = _columns;
		if (_columns != null) {
			int iLength = _columns.length;
			if (iLength == 0) {
				return;
			}
			for (int i = 0; i < iLength; ++i) {
				TableColumn oColumn = getColumn(_columns[i]);
				removeColumn(oColumn);
			}
		}
	}

	public void setInvisibleColumns(Vector _columns)
	{
		setInvisibleColumns(_columns.toArray());
	}

	public Object[] getInvisibleColumns()
	{
		return m_strInvisibleColumns;
	}

	public static JScrollPane getInstanceWithWrapper()
	{
		JExtendTable t = new JExtendTable();
		// Only the scroll pane is returned, and the table is reached through its viewport. The
		// wrapping is what setRowHeaderVisible and auto-scroll rely on.
		return new JScrollPane(t);
	}

	public void addColumnInterpreter(int _column,
			ColumnInterpreter _interpreter)
	{
		// Keyed by the view column index that prepareRenderer receives. Hiding columns shifts
		// which data an interpreter applies to.
		m_ColumnInterpreters
				.put(new Integer(_column), _interpreter);
	}

	public Component prepareRenderer(TableCellRenderer _r, int _row, int _column)
	{
		// The interpreted value replaces the raw one for display only. A null result keeps the raw
		// value, and the model itself is never changed.
		Object value = getValueAt(_row, _column);
		Integer c = new Integer(_column);
		if (m_ColumnInterpreters.containsKey(c)) {	
			ColumnInterpreter interpreter = (ColumnInterpreter) m_ColumnInterpreters
					.get(c);
			Object object = interpreter.interpret(value);
			if (object != null) {
				value = object;
			}
		}
		boolean isSelected = isCellSelected(_row, _column);
		boolean rowIsLead = (selectionModel
				.getAnchorSelectionIndex() == _row);
		boolean colIsLead = (columnModel.getSelectionModel()
				.getAnchorSelectionIndex() == _column);
		// Focus is drawn only on the cell at both selection anchors, and only while the table owns
		// focus.
		boolean hasFocus = (rowIsLead && colIsLead)
				&& isFocusOwner();
		return _r.getTableCellRendererComponent(this, value, isSelected,
				hasFocus, _row, _column);
	}
	
	protected void processMouseEvent(MouseEvent _e) {
        // A press on an unselected row without Shift or Ctrl selects that row before normal
        // handling, so right and middle presses also select the row under the pointer. A press on
        // an already selected row keeps a multi-row selection intact.
        if (_e.getID() == MouseEvent.MOUSE_PRESSED) {
            int row = rowAtPoint(_e.getPoint());
            if (row != -1) {
                if (!isRowSelected(row)) {
                    if (!_e.isShiftDown()) {
                        if (!_e.isControlDown()) {
                            setRowSelectionInterval(row, row);
                        }
                    }

                }
            }
        }
        super.processMouseEvent(_e);
    }

	public void removeAllRows(){
		// The model must be a MappedTableModel, or the cast throws ClassCastException.
		MappedTableModel model = (MappedTableModel) this.getModel();
    	model.removeAllRows();
	}
	
	public void setColumnsWidth(int[] _witdhes){
		// Widths apply to view columns in order from 0, so the array must not be longer than the
		// column count.
		for (int k = 0; k < _witdhes.length; k ++){
			String col_name = this.getColumnName(k);
			TableColumn col = this.getColumn(col_name);
			col.setPreferredWidth(_witdhes[k]);
		}
	}
	
}
