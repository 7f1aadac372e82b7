package com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.adapter;

import com.velsano.nms.resourcemodel.core.data.ResObject;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A cell renderer of one column of a resource table (named in RES_PROPERTY_RENDERER).
 * Subclasses render from the row's resource object: they get this renderer, already set up with
 * the cell's text and colours, and return the component to paint.
 */
public class TableCellRendererAdapter extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private ResObject resObject;

	/** The row's object, set by the table before each cell is rendered. */
	public void setResObject(ResObject resObject) {
		this.resObject = resObject;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setIcon(null);
		if (resObject == null) {
			return this;
		}
		return getTableCellRendererComponentII(this, resObject, table.getColumnName(column), isSelected, hasFocus);
	}

	public Component getTableCellRendererComponentII(JComponent cellRenderer, ResObject resObject,
			String columnName, boolean isSelected, boolean hasFocus) {
		return cellRenderer;
	}
}
