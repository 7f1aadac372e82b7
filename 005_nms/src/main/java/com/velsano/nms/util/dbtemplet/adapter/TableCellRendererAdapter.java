package com.velsano.nms.util.dbtemplet.adapter;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.velsano.nms.util.dbtemplet.view.ManagementView;

/**
 * The renderer of a column named by the profile's "renderer": the default cell (this label) is
 * prepared, then handed to getTableCellRendererComponentII, which may set its text and icon.
 */
public abstract class TableCellRendererAdapter extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private ManagementView m_View;

	public void setManagementView(ManagementView view) {
		m_View = view;
	}

	public ManagementView getManagementView() {
		return m_View;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		setIcon(null);
		JComponent renderer = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, column);
		return getTableCellRendererComponentII(renderer, table, value, isSelected, hasFocus, row, column);
	}

	public abstract Component getTableCellRendererComponentII(JComponent renderer_, JTable table_,
			Object value_, boolean isSelected_, boolean hasFocus_, int row_, int column_);
}
