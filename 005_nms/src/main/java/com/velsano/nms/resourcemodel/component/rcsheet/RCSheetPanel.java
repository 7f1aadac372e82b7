/*
 * A single list of properties is both the storage and the row order: SheetModel reads it by row
 * index, buildModel regroups it and refreshes the table, and move reorders it and reselects the
 * moved row. Table selection updates the description text and is forwarded to selection listeners.
 * A cell edit writes the value into the property and then notifies change listeners. Both listener
 * kinds share one EventListenerList, keyed by listener class. Values set in code are only shown
 * after buildModel.
 */
package com.velsano.nms.resourcemodel.component.rcsheet;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * A property sheet: a two-column table (name, value) of RCProperty rows in an order the user can
 * change (moveup/movedown), with an optional description panel showing the selected row's short
 * description. Value edits come as RCPropertyChangeEvents, row selections as
 * RCSheetSeletionEvents. In category mode the rows are grouped by category.
 */
public class RCSheetPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Row index in the table equals index in this list. buildModel replaces the list, so callers
	 * get copies, never this reference.
	 */
	private List<RCProperty> properties = new ArrayList<RCProperty>();

	private SheetModel model = new SheetModel();

	private JTable table = new JTable(model);

	private JTextArea description = new JTextArea(3, 20);

	private JScrollPane descriptionPane = new JScrollPane(description);

	private JButton categoryButton = new JButton("Category");

	/**
	 * Starts on, so each addProperty regroups by category.
	 */
	private boolean categoryMode = true;

	private EventListenerList listeners = new EventListenerList();

	public RCSheetPanel() {
		super(new BorderLayout());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Only the final selection of a mouse drag is handled.
				if (e.getValueIsAdjusting()) {
					return;
				}
				RCProperty p = getSelectedProperty();
				// An empty selection clears the description, and listeners still get an event,
				// with a null property.
				description.setText(p == null ? "" : p.getShortDescription());
				RCSheetSeletionEvent event = new RCSheetSeletionEvent(RCSheetPanel.this, p);
				for (RCSheetSelectionListener l : listeners.getListeners(RCSheetSelectionListener.class)) {
					l.rcValueChanged(event);
				}
			}
		});
		categoryButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Switching off does not restore the earlier order, because buildModel only
				// reorders while the mode is on.
				setCategoryMode(!categoryMode);
			}
		});
		description.setEditable(false);
		description.setLineWrap(true);
		add(categoryButton, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(descriptionPane, BorderLayout.SOUTH);
	}

	public void setCategoryButtonVisible(boolean visible) {
		categoryButton.setVisible(visible);
	}

	public void setDescriptionPanelVisible(boolean visible) {
		descriptionPane.setVisible(visible);
	}

	/** Groups the rows by category (stable: the order inside a category is kept). */
	public void setCategoryMode(boolean categoryMode) {
		// With the mode off, buildModel only refreshes the table.
		this.categoryMode = categoryMode;
		buildModel();
	}

	public void addRCSelectionListener(RCSheetSelectionListener l) {
		listeners.add(RCSheetSelectionListener.class, l);
	}

	public void addRCPropertyChangeListener(RCPropertyChangeListener l) {
		listeners.add(RCPropertyChangeListener.class, l);
	}

	public void setPropertyShortDescription(String desc, RCProperty property) {
		property.setShortDescription(desc);
	}

	public void addProperty(RCProperty property) {
		properties.add(property);
		// In category mode a new row joins the block of its category rather than going to the end.
		buildModel();
	}

	public RCProperty getProperty(String name) {
		for (RCProperty p : properties) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	/** The rows in their shown order. */
	public List<RCProperty> getAllVisibleSortProperties() {
		// A copy, so changing it leaves the panel's order alone.
		return new ArrayList<RCProperty>(properties);
	}

	/** Every row back to its initial values. */
	public void resetAll() {
		// The table is not refreshed and no change events are sent; call buildModel to redraw.
		for (RCProperty p : properties) {
			p.reset();
		}
	}

	/** Redraws the rows (after values were set in code). */
	public void buildModel() {
		// Stable grouping by first appearance: rows p1(A), p2(B), p3(A) become p1, p3, p2. A null
		// category is compared as "null".
		if (categoryMode) {
			List<RCProperty> sorted = new ArrayList<RCProperty>();
			List<String> categories = new ArrayList<String>();
			for (RCProperty p : properties) {
				if (!categories.contains(String.valueOf(p.getCategory()))) {
					categories.add(String.valueOf(p.getCategory()));
				}
			}
			for (String c : categories) {
				for (RCProperty p : properties) {
					if (c.equals(String.valueOf(p.getCategory()))) {
						sorted.add(p);
					}
				}
			}
			properties = sorted;
		}
		// JTable clears its selection on this full refresh.
		model.fireTableDataChanged();
	}

	public RCProperty getSelectedProperty() {
		int row = table.getSelectedRow();
		// No selection (-1) or a stale index gives null.
		return row < 0 || row >= properties.size() ? null : properties.get(row);
	}

	public boolean isSelectedPropertyTop() {
		return table.getSelectedRow() == 0;
	}

	public boolean isSelectedPropertyBottom() {
		// With no rows and no selection, -1 equals size - 1, so this returns true.
		return table.getSelectedRow() == properties.size() - 1;
	}

	public void moveupProperty() {
		move(-1);
	}

	public void movedownProperty() {
		move(1);
	}

	private void move(int delta) {
		int row = table.getSelectedRow();
		int to = row + delta;
		// No selection, or a move past either end (row 0 up gives -1), does nothing.
		if (row < 0 || to < 0 || to >= properties.size()) {
			return;
		}
		// Remove and reinsert swaps the two neighbours: row 2 down ends at index 3. In category
		// mode a row can leave its category's block until the next buildModel.
		properties.add(to, properties.remove(row));
		model.fireTableDataChanged();
		// Reselects the moved row, because the refresh cleared the selection; this also fires a
		// selection event.
		table.setRowSelectionInterval(to, to);
	}

	public JTable getTable() {
		return table;
	}

	private class SheetModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return properties.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			return column == 0 ? "Name" : "Value";
		}

		public Class<?> getColumnClass(int column) {
			// Boolean makes JTable draw and edit the value column as check boxes.
			return column == 0 ? String.class : Boolean.class;
		}

		public boolean isCellEditable(int row, int column) {
			// Only the value column of an editable row can be edited.
			return column == 1 && properties.get(row).isEditable();
		}

		public Object getValueAt(int row, int column) {
			RCProperty p = properties.get(row);
			return column == 0 ? p.getDisplayName() : p.getValue();
		}

		public void setValueAt(Object value, int row, int column) {
			RCProperty p = properties.get(row);
			// setValue overwrites both the shown value and the original value; listeners are told
			// afterwards.
			p.setValue(value);
			RCPropertyChangeEvent event = new RCPropertyChangeEvent(RCSheetPanel.this, p);
			for (RCPropertyChangeListener l : listeners.getListeners(RCPropertyChangeListener.class)) {
				l.rcPropertyChanged(event);
			}
		}
	}
}
