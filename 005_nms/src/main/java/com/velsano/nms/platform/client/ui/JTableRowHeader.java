/*
 * Shows 1-based row numbers beside a table as a JList whose size follows the table's row count and
 * whose cell height follows the table's row height. A listener on the table model, and on any
 * model later set on the table, calls RowModel.changed. That method re-reads the row height and
 * tells the list that every old row went and every current row came.
 */
package com.velsano.nms.platform.client.ui;

import java.awt.Component;

import javax.swing.AbstractListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The row numbers (1, 2, ...) of a table, for the row header of its scroll pane, with the
 * table's row height; getRowHeaderConner gives the matching upper-left corner.
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class JTableRowHeader extends JList
{
	protected JTable m_Table;

	public JTableRowHeader(JTable table)
	{
		m_Table = table;
		final RowModel model = new RowModel();
		setModel(model);
		setFixedCellWidth(40);
		// Matching the table's row height keeps each number beside its row.
		setFixedCellHeight(table.getRowHeight());
		setFocusable(false);
		setBackground(UIManager.getColor("TableHeader.background"));
		setCellRenderer(new RowRenderer());
		table.getModel().addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				model.changed();
			}
		});
		// When the table gets a new model, listens to that model as well and refreshes the numbers
		// at once.
		table.addPropertyChangeListener("model", e -> {
			m_Table.getModel().addTableModelListener(ev -> model.changed());
			model.changed();
		});
	}

	public JComponent getRowHeaderConner()
	{
		JLabel corner = new JLabel();
		corner.setOpaque(true);
		corner.setBackground(UIManager.getColor("TableHeader.background"));
		corner.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return corner;
	}

	class RowModel extends AbstractListModel
	{
		/**
		 * The row count last reported to the list, so changed() can announce the removal of
		 * exactly those rows.
		 */
		int m_Size = 0;

		public int getSize()
		{
			return m_Table.getRowCount();
		}

		public Object getElementAt(int index)
		{
			return String.valueOf(index + 1);
		}

		void changed()
		{
			setFixedCellHeight(m_Table.getRowHeight());
			int old = m_Size;
			// Example: going from 3 rows to 5 fires the removal of 0-2 and then the addition of
			// 0-4.
			m_Size = getSize();
			if (old > 0)
				fireIntervalRemoved(this, 0, old - 1);
			if (m_Size > 0)
				fireIntervalAdded(this, 0, m_Size - 1);
		}
	}

	class RowRenderer extends JLabel implements ListCellRenderer
	{
		RowRenderer()
		{
			setOpaque(true);
			setHorizontalAlignment(CENTER);
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			setBackground(UIManager.getColor("TableHeader.background"));
			setForeground(UIManager.getColor("TableHeader.foreground"));
		}

		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
		{
			setText(String.valueOf(value));
			setFont(m_Table.getTableHeader() != null ? m_Table.getTableHeader().getFont() : list.getFont());
			return this;
		}
	}
}
