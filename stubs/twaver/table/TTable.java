/*
 * Stand-in for twaver.table.TTable of TWaver Java (a commercial UI library that no registry
 * serves). Written from the project's callers: a Swing table showing the elements of a TDataBox
 * as rows and the attributes registered for the element class as columns (client properties),
 * with hideable columns, popup menu factories and element double-click listeners. The table model
 * counts the columns shown, so its column count, the table's column names and getColumnByIndex
 * agree on one index.
 */
package twaver.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import twaver.Element;
import twaver.ElementAttribute;
import twaver.TDataBox;

public class TTable extends JTable {

	private static final long serialVersionUID = 1L;

	private TDataBox dataBox;
	private Class<?> elementClass;
	private final Map<Class<?>, List<ElementAttribute>> classAttributes = new HashMap<Class<?>, List<ElementAttribute>>();
	private final List<TTableColumn> columns = new ArrayList<TTableColumn>();
	private final TTableModel tableModel;
	private boolean editable = true;
	private TTablePopupMenuFactory tableBodyPopupMenuFactory;
	private TTablePopupMenuFactory tableHeaderPopupMenuFactory;
	private final List<ActionListener> doubleClickListeners = new ArrayList<ActionListener>();
	private boolean publishQueued;

	private final PropertyChangeListener boxListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			if (TDataBox.CHANGE.equals(evt.getPropertyName())) {
				repaint();
			} else if (SwingUtilities.isEventDispatchThread()) {
				tableModel.publish();
			} else {
				queuePublish();
			}
		}
	};

	public TTable() {
		this(new TDataBox());
	}

	public TTable(TDataBox dataBox) {
		setAutoCreateColumnsFromModel(false);
		tableModel = new TTableModel(this);
		setModel(tableModel);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				popup(e, tableBodyPopupMenuFactory, true);
			}

			public void mouseReleased(MouseEvent e) {
				popup(e, tableBodyPopupMenuFactory, true);
			}

			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
					Element element = getElementByRowIndex(rowAtPoint(e.getPoint()));
					if (element != null) {
						ActionEvent event = new ActionEvent(element, ActionEvent.ACTION_PERFORMED, "doubleClicked");
						for (ActionListener l : new ArrayList<ActionListener>(doubleClickListeners)) {
							l.actionPerformed(event);
						}
					}
				}
			}
		});
		getTableHeader().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				popup(e, tableHeaderPopupMenuFactory, false);
			}

			public void mouseReleased(MouseEvent e) {
				popup(e, tableHeaderPopupMenuFactory, false);
			}
		});
		setDataBox(dataBox);
	}

	private void popup(MouseEvent e, TTablePopupMenuFactory factory, boolean body) {
		if (!e.isPopupTrigger() || factory == null) {
			return;
		}
		if (body) {
			int row = rowAtPoint(e.getPoint());
			if (row >= 0 && !isRowSelected(row)) {
				setRowSelectionInterval(row, row);
			}
		}
		JPopupMenu menu = factory.getPopupMenu(this, e);
		if (menu != null) {
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	// ---------------------------------------------------------------- data

	public TDataBox getDataBox() {
		return dataBox;
	}

	public void setDataBox(TDataBox box) {
		if (dataBox != null) {
			dataBox.removeDataBoxChangeListener(boxListener);
		}
		dataBox = box;
		if (dataBox != null) {
			dataBox.addDataBoxChangeListener(boxListener);
		}
		tableModel.publish();
	}

	public TTableModel getTableModel() {
		return tableModel;
	}

	/** The elements shown as rows, in order: the data box's elements. */
	protected List<Element> rowElements() {
		return dataBox == null ? new ArrayList<Element>() : dataBox.getAllElements();
	}

	private void queuePublish() {
		if (publishQueued) {
			return;
		}
		publishQueued = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				publishQueued = false;
				tableModel.publish();
			}
		});
	}

	public Element getElementByRowIndex(int row) {
		return tableModel.getElement(row);
	}

	public void addElementDoubleClickedActionListener(ActionListener listener) {
		doubleClickListeners.add(listener);
	}

	// ---------------------------------------------------------------- columns

	public void setElementClass(Class<?> elementClass) {
		this.elementClass = elementClass;
		rebuildColumns();
	}

	/** The columns shown for rows of that element class. */
	public void registerElementClassAttributes(Class<?> clazz, List<ElementAttribute> attributes) {
		classAttributes.put(clazz, new ArrayList<ElementAttribute>(attributes));
		if (clazz == elementClass) {
			rebuildColumns();
		}
	}

	/** Columns that come before the attribute columns (the tree column of a TTreeTable). */
	protected List<TTableColumn> leadingColumns() {
		return new ArrayList<TTableColumn>();
	}

	TTableColumn newColumn(int modelIndex, String name, ElementAttribute attribute) {
		return new TTableColumn(this, modelIndex, name, attribute);
	}

	List<TTableColumn> modelColumns() {
		return columns;
	}

	private void rebuildColumns() {
		while (getColumnModel().getColumnCount() > 0) {
			getColumnModel().removeColumn(getColumnModel().getColumn(0));
		}
		columns.clear();
		columns.addAll(leadingColumns());
		List<ElementAttribute> attributes = classAttributes.get(elementClass);
		if (attributes != null) {
			for (ElementAttribute a : attributes) {
				TTableColumn column = newColumn(columns.size(), "CP:" + a.getName(), a);
				column.setHeaderValue(a.getDisplayName());
				column.setPreferredWidth(a.getWidth());
				column.setCellRenderer(createRenderer(a.getRendererClass()));
				columns.add(column);
			}
		}
		tableModel.fireTableStructureChanged();
		for (TTableColumn column : columns) {
			getColumnModel().addColumn(column);
			ElementAttribute a = column.getAttribute();
			if (a != null && !a.isVisible()) {
				column.setVisible(false);
			}
		}
	}

	private static TableCellRenderer createRenderer(String className) {
		if (className == null) {
			return null;
		}
		try {
			return (TableCellRenderer) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			return null;
		}
	}

	/** The column of that name ("CP:" + attribute name), shown or hidden; null if none. */
	public TTableColumn getColumnByName(String name) {
		for (TTableColumn c : columns) {
			if (c.getName().equals(name)) {
				return c;
			}
		}
		return null;
	}

	/** The column shown at that index, as the table model counts its columns (the shown ones, in their order). */
	public TTableColumn getColumnByIndex(int index) {
		return index >= 0 && index < getColumnModel().getColumnCount() ? (TTableColumn) getColumnModel().getColumn(index) : null;
	}

	// ---------------------------------------------------------------- behaviour

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setTableBodyPopupMenuFactory(TTablePopupMenuFactory factory) {
		tableBodyPopupMenuFactory = factory;
	}

	public void setTableHeaderPopupMenuFactory(TTablePopupMenuFactory factory) {
		tableHeaderPopupMenuFactory = factory;
	}
}
