/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertySheetTableModel of L2FProd Common
 * Components (l2fprod-common-sheet is not served by Maven Central): the rows of a property sheet,
 * two columns (name, value), with a heading row before each category in category mode.
 */
package com.l2fprod.common.propertysheet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class PropertySheetTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final List<Property> properties = new ArrayList<Property>();
	private final List<Object> rows = new ArrayList<Object>();
	private int mode;
	private boolean sortingCategories;
	private boolean sortingProperties;

	/** A category heading row. */
	public static class Category {
		private final String name;

		Category(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String toString() {
			return name;
		}
	}

	void setMode(int mode) {
		this.mode = mode;
		buildRows();
	}

	void setSortingCategories(boolean sorting) {
		sortingCategories = sorting;
		buildRows();
	}

	void setSortingProperties(boolean sorting) {
		sortingProperties = sorting;
		buildRows();
	}

	void addProperty(Property property) {
		properties.add(property);
		buildRows();
	}

	void removeProperty(Property property) {
		properties.remove(property);
		buildRows();
	}

	Property[] getProperties() {
		return properties.toArray(new Property[properties.size()]);
	}

	private void buildRows() {
		rows.clear();
		List<Property> list = new ArrayList<Property>(properties);
		if (sortingProperties) {
			Collections.sort(list, new Comparator<Property>() {
				public int compare(Property a, Property b) {
					return String.valueOf(a.getDisplayName()).compareTo(String.valueOf(b.getDisplayName()));
				}
			});
		}
		if (mode == PropertySheetPanel.VIEW_AS_CATEGORIES) {
			Map<String, List<Property>> byCategory = new LinkedHashMap<String, List<Property>>();
			for (Property p : list) {
				String c = p.getCategory() == null ? "" : p.getCategory();
				if (!byCategory.containsKey(c)) {
					byCategory.put(c, new ArrayList<Property>());
				}
				byCategory.get(c).add(p);
			}
			List<String> categories = new ArrayList<String>(byCategory.keySet());
			if (sortingCategories) {
				Collections.sort(categories);
			}
			for (String c : categories) {
				// A heading row here is a fixed row that cannot be collapsed to hide its
				// category's properties, unlike the L2FProd sheet, where a category heading can be
				// folded away.
				rows.add(new Category(c));
				rows.addAll(byCategory.get(c));
			}
		} else {
			rows.addAll(list);
		}
		fireTableDataChanged();
	}

	/** The Property of a property row, or the Category of a heading row. */
	public Object getPropertySheetElement(int row) {
		return row >= 0 && row < rows.size() ? rows.get(row) : null;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int column) {
		return column == 0 ? "Name" : "Value";
	}

	public Object getValueAt(int row, int column) {
		Object element = rows.get(row);
		if (element instanceof Property) {
			Property p = (Property) element;
			return column == 0 ? p.getDisplayName() : p.getValue();
		}
		return column == 0 ? element.toString() : null;
	}

	public boolean isCellEditable(int row, int column) {
		Object element = rows.get(row);
		return column == 1 && element instanceof Property && ((Property) element).isEditable();
	}

	public void setValueAt(Object value, int row, int column) {
		Object element = rows.get(row);
		if (column == 1 && element instanceof Property) {
			((Property) element).setValue(value);
			fireTableCellUpdated(row, column);
		}
	}
}
