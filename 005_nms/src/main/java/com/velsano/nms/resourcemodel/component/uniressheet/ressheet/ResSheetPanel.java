/*
 * Edits the properties of one resource object in a two-column Swing table of names and values,
 * with an editor and renderer per row chosen from its editor type. setResObject rebuilds the row
 * list from configuration or from the type model, filters it into the shown rows, then calls each
 * row adapter once with the current value. Cell edits pass through Row.setCellValue and userSet
 * into the object and on to the row's adapter, which may call setPropertyValue or
 * setPropertyVisible to change other rows. getResObject, getPropertyValue and getVerifyErrorInfor
 * first end any open cell edit, so a value still in the editor reaches the object.
 */
package com.velsano.nms.resourcemodel.component.uniressheet.ressheet;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The property sheet of one resource object, laid out by sheet configuration N: the rows of
 * RES_SHEET_CFG with SHEET_ID N and the object's type, in ORDER_NUMBER order (without such rows,
 * every visible property of the type as text). Each row names its editor (EDITOR_TYPE text, number,
 * boolean or combo with ENUM_VALUES "value:label;..."), bounds of a number (MIN_VALUE, MAX_VALUE),
 * whether it is editable and shown, its IPropertyChangeAdapter and its description. Edits go into
 * the object (getResObject); the caller saves it.
 */
public class ResSheetPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final String SHEET_CFG_RES_TYPE = "RES_SHEET_CFG";

	private int cfgId;

	private ResObject resObject;

	/**
	 * Every row of the sheet; visibleRows is the shown subset in the same order, and table row
	 * indexes always refer to visibleRows.
	 */
	private List<Row> rows = new ArrayList<Row>();

	private List<Row> visibleRows = new ArrayList<Row>();

	private SheetModel model = new SheetModel();

	private JTable table;

	private JScrollPane tablePane;

	private JTextArea description = new JTextArea(3, 20);

	private JScrollPane descriptionPane = new JScrollPane(description);

	public ResSheetPanel(int cfgId, ResObject resObject) {
		super(new BorderLayout());
		this.cfgId = cfgId;
		// Column 1 gets each row's own editor and renderer, so one column mixes check boxes,
		// combos and text; column 0 keeps the defaults.
		table = new JTable(model) {
			private static final long serialVersionUID = 1L;

			public TableCellEditor getCellEditor(int row, int column) {
				return column == 1 ? visibleRows.get(row).editor() : super.getCellEditor(row, column);
			}

			public TableCellRenderer getCellRenderer(int row, int column) {
				return column == 1 ? visibleRows.get(row).renderer() : super.getCellRenderer(row, column);
			}
		};
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowHeight(22);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int row = table.getSelectedRow();
				// Shows the selected row's description, or clears it when nothing is selected.
				description.setText(row < 0 ? "" : visibleRows.get(row).description);
			}
		});
		description.setEditable(false);
		description.setLineWrap(true);
		// Hidden until setDescriptionPanelVisible shows it.
		descriptionPane.setVisible(false);
		tablePane = new JScrollPane(table);
		add(tablePane, BorderLayout.CENTER);
		add(descriptionPane, BorderLayout.SOUTH);
		// Runs last, after the table exists, because it ends editing on the table and calls
		// adapters that may change it.
		setResObject(resObject);
	}

	/** Shows another object (of the same sheet configuration). */
	public void setResObject(ResObject resObject) {
		this.resObject = resObject;
		rows.clear();
		if (resObject != null) {
			loadRows();
		}
		updateVisibleRows();
		// Adapters run for hidden rows too, with the raw value and its display form: a combo value
		// 1 with ENUM_VALUES "1:On" passes "1" and "On". With a null object the row list is empty
		// and no adapter runs.
		for (Row row : new ArrayList<Row>(rows)) {
			if (row.adapter != null) {
				row.adapter.propertyChange(resObject.getProperty(row.name), row.display(), this, row.name);
			}
		}
	}

	public ResObject getResObject() {
		stopEditing();
		return resObject;
	}

	private void loadRows() {
		String type = resObject.getResType();
		VectorResObject cfg = null;
		try {
			// The type name has its quotes doubled, and the rows come back sorted by ORDER_NUMBER.
			cfg = ResOperatorFactoryFrontend.getInstance().createResOperator().getMultiResObject(SHEET_CFG_RES_TYPE,
					"SHEET_ID = " + cfgId + " AND RES_TYPE_NAME = '" + type.replace("'", "''") + "' ORDER BY ORDER_NUMBER");
		} catch (RuntimeException e) {
			LogFactory.getLogger("client").error(e);
			// A failing query leaves the sheet empty rather than falling back to the type model.
			return;
		}
		// Only when no configuration rows exist does the sheet fall back to each visible property
		// as an editable text row.
		if (cfg != null && cfg.getSize() > 0) {
			for (int i = 0; i < cfg.getSize(); i++) {
				rows.add(new Row(cfg.getResObject(i)));
			}
			return;
		}
		for (ResPropertyObject p : ResModelController.getAllResPropertyObject(type)) {
			if (p.getIsVisible()) {
				Row row = new Row(p.getResPropertyName(), label(p, null), "text");
				row.description = p.getDescription() == null ? "" : p.getDescription();
				rows.add(row);
			}
		}
	}

	/**
	 * Configured label first, then the model label, then the property name; with no model property
	 * the result is empty, which Row(ResObject) replaces by the name.
	 */
	private String label(ResPropertyObject p, String cfgLabel) {
		if (cfgLabel != null && cfgLabel.length() > 0) {
			return cfgLabel;
		}
		if (p != null && p.getPropertyLabel() != null && p.getPropertyLabel().length() > 0) {
			return p.getPropertyLabel();
		}
		return p == null ? "" : p.getResPropertyName();
	}

	private void updateVisibleRows() {
		// Ends editing first, since the edited index would point at another row once the shown
		// rows change.
		stopEditing();
		visibleRows.clear();
		for (Row row : rows) {
			if (row.visible) {
				visibleRows.add(row);
			}
		}
		model.fireTableDataChanged();
	}

	private void stopEditing() {
		if (table != null && table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
	}

	/**
	 * First row with this name, or null for an unknown name.
	 */
	private Row row(String name) {
		for (Row row : rows) {
			if (row.name.equals(name)) {
				return row;
			}
		}
		return null;
	}

	public String getPropertyValue(String name) {
		stopEditing();
		return resObject.getProperty(name);
	}

	public void setPropertyValue(String value, String name) {
		// Writes without calling the row's adapter, unlike userSet; names without a row still go
		// into the object.
		resObject.setProperty(name, value);
		model.fireTableDataChanged();
	}

	public void setPropertyVisible(boolean visible, String name) {
		Row row = row(name);
		// Rebuilds the shown rows only when visibility really changes; unknown names are ignored.
		if (row != null && row.visible != visible) {
			row.visible = visible;
			updateVisibleRows();
		}
	}

	public void setDescriptionPanelVisible(boolean visible) {
		descriptionPane.setVisible(visible);
		revalidate();
	}

	/** The width of the vertical and the height of the horizontal scroll bar. */
	public void setTableScrollBarSize(Dimension size) {
		// The zero in the other dimension leaves that size to the layout.
		tablePane.getVerticalScrollBar().setPreferredSize(new Dimension(size.width, 0));
		tablePane.getHorizontalScrollBar().setPreferredSize(new Dimension(0, size.height));
	}

	/**
	 * The first shown, editable number that is not a whole number within its bounds, as a message;
	 * "" when every value is right.
	 */
	public String getVerifyErrorInfor() {
		// Checks shown, editable number rows in display order after trimming; 3.5 or empty text
		// gives the not-a-number message, and bounds 1 and 10 with value 12 give "must be between
		// 1 and 10.", a missing bound printing as empty.
		stopEditing();
		for (Row row : visibleRows) {
			if (!row.editable || !"number".equals(row.editorType)) {
				continue;
			}
			String value = resObject.getProperty(row.name).trim();
			long v;
			try {
				v = Long.parseLong(value);
			} catch (NumberFormatException e) {
				return row.label + ": \"" + value + "\" is not a number.";
			}
			if ((row.min != null && v < row.min.longValue()) || (row.max != null && v > row.max.longValue())) {
				return row.label + ": the value must be between " + (row.min == null ? "" : row.min) + " and "
						+ (row.max == null ? "" : row.max) + ".";
			}
		}
		return "";
	}

	/** A value set by the user: into the object, then to the row's adapter. */
	private void userSet(Row row, String value) {
		resObject.setProperty(row.name, value);
		// The table refreshes before the adapter runs, so an adapter reading it sees the new
		// value.
		model.fireTableDataChanged();
		if (row.adapter != null) {
			row.adapter.propertyChange(value, row.display(), this, row.name);
		}
	}

	public JTable getTable() {
		return table;
	}

	private class Row {
		String name;
		String label;
		String editorType;
		/**
		 * Stored value to label in configured order, which is also the order of the combo items.
		 */
		Map<String, String> enumValues = new LinkedHashMap<String, String>();
		/**
		 * Null bounds mean no limit on that side.
		 */
		Long min;
		Long max;
		boolean editable = true;
		boolean visible = true;
		IPropertyChangeAdapter adapter;
		String description = "";

		Row(String name, String label, String editorType) {
			this.name = name;
			this.label = label;
			this.editorType = editorType;
		}

		Row(ResObject cfg) {
			name = cfg.getProperty("RES_PROPERTY_NAME");
			// Looks the model property up by the outer object's type, so rows are built only while
			// an object is set.
			ResPropertyObject p = ResModelController.getResPropertyObject(resObject.getResType(), name);
			label = label(p, cfg.getProperty("PROPERTY_LABEL"));
			if (label.length() == 0) {
				label = name;
			}
			editorType = cfg.getProperty("EDITOR_TYPE").length() == 0 ? "text" : cfg.getProperty("EDITOR_TYPE");
			// "1:On; 0:Off" gives 1 to On and 0 to Off; items without a colon, or with it first,
			// are skipped.
			for (String item : cfg.getProperty("ENUM_VALUES").split(";")) {
				int colon = item.indexOf(':');
				if (colon > 0) {
					enumValues.put(item.substring(0, colon).trim(), item.substring(colon + 1).trim());
				}
			}
			min = number(cfg.getProperty("MIN_VALUE"));
			max = number(cfg.getProperty("MAX_VALUE"));
			// Only the exact text 0 turns editing or showing off; any other value keeps them on.
			editable = !"0".equals(cfg.getProperty("IS_EDITABLE"));
			visible = !"0".equals(cfg.getProperty("IS_VISIBLE"));
			description = cfg.getProperty("DESCRIPTION");
			// An empty configured description falls back to the model's.
			if (description.length() == 0 && p != null && p.getDescription() != null) {
				description = p.getDescription();
			}
			String adapterClass = cfg.getProperty("ADAPTER_CLASS");
			if (adapterClass.length() > 0) {
				try {
					adapter = (IPropertyChangeAdapter) Class.forName(adapterClass).getDeclaredConstructor().newInstance();
				} catch (Exception e) {
					LogFactory.getLogger("client").error("sheet adapter " + adapterClass + ": " + e);
					// A row whose adapter cannot be made becomes read-only.
					editable = false;
				}
			}
		}

		private Long number(String s) {
			try {
				// Blank or unparsable text gives null, meaning no bound.
				return s.trim().length() == 0 ? null : Long.valueOf(s.trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}

		boolean isBoolean() {
			return "boolean".equals(editorType);
		}

		boolean checked() {
			String v = resObject.getProperty(name);
			// The adapter decides what counts as checked; without one only "1" does.
			return adapter != null ? adapter.getBooleanType(v) : "1".equals(v);
		}

		String stored(boolean checked) {
			// Without an adapter checked is stored as "1" and unchecked as "0".
			return adapter != null ? adapter.getBooleanStr(checked) : (checked ? "1" : "0");
		}

		String display() {
			String v = resObject.getProperty(name);
			// Values listed in ENUM_VALUES show their label; others show as stored.
			if (enumValues.containsKey(v)) {
				return enumValues.get(v);
			}
			return v;
		}

		TableCellEditor editor() {
			// A new editor is made on each request.
			if (isBoolean()) {
				return new DefaultCellEditor(new JCheckBox());
			}
			if ("combo".equals(editorType)) {
				// The combo holds labels only; setCellValue maps the chosen label back to its
				// value.
				return new DefaultCellEditor(new JComboBox<String>(enumValues.values().toArray(new String[0])));
			}
			return new DefaultCellEditor(new JTextField());
		}

		TableCellRenderer renderer() {
			if (isBoolean()) {
				return new TableCellRenderer() {
					public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
							boolean hasFocus, int r, int c) {
						JCheckBox box = new JCheckBox();
						box.setSelected(Boolean.TRUE.equals(value));
						// A read-only boolean row shows a disabled check box.
						box.setEnabled(editable);
						box.setBackground(isSelected ? t.getSelectionBackground() : t.getBackground());
						return box;
					}
				};
			}
			return new DefaultTableCellRenderer();
		}

		Object cellValue() {
			// Boolean rows give a Boolean for the check box, others their display text.
			return isBoolean() ? Boolean.valueOf(checked()) : display();
		}

		void setCellValue(Object value) {
			if (isBoolean()) {
				userSet(this, stored(Boolean.TRUE.equals(value)));
			} else if ("combo".equals(editorType)) {
				// A label matching no entry leaves the value unchanged; with duplicate labels the
				// first entry in configured order wins.
				for (Map.Entry<String, String> e : enumValues.entrySet()) {
					if (e.getValue().equals(value)) {
						userSet(this, e.getKey());
						return;
					}
				}
			} else {
				// Text is trimmed and null becomes the empty string.
				userSet(this, value == null ? "" : value.toString().trim());
			}
		}
	}

	private class SheetModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return visibleRows.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			return column == 0 ? "Property" : "Value";
		}

		public boolean isCellEditable(int row, int column) {
			// Only the value column of editable rows can be edited.
			return column == 1 && visibleRows.get(row).editable;
		}

		public Object getValueAt(int row, int column) {
			Row r = visibleRows.get(row);
			return column == 0 ? r.label : r.cellValue();
		}

		public void setValueAt(Object value, int row, int column) {
			// Ignores row indexes past the shown rows.
			if (column == 1 && row < visibleRows.size()) {
				visibleRows.get(row).setCellValue(value);
			}
		}
	}
}
