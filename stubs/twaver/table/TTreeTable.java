/*
 * Stand-in for twaver.table.TTreeTable of TWaver Java (a commercial UI library that no registry
 * serves). Written from the project's callers: a TTable whose first column is a tree column
 * showing each element (label and icon from its TTree, indented under its parent); the rows are
 * the elements the TTree shows (its filters and sort order), parents before their children.
 */
package twaver.table;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import twaver.Element;
import twaver.TDataBox;
import twaver.tree.TTree;

public class TTreeTable extends TTable {

	private static final long serialVersionUID = 1L;

	private TTree tree;
	private TTableColumn treeColumn;
	private boolean treeColumnMovable = true;
	private Comparator<?> treeColumnComparator;
	private boolean descending;

	public TTreeTable() {
		this(new TDataBox());
	}

	public TTreeTable(TDataBox dataBox) {
		super(dataBox);
		setElementClass(Element.class);
		getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int view = columnAtPoint(e.getPoint());
				if (e.getClickCount() == 1 && view >= 0 && getColumnModel().getColumn(view) == treeColumn
						&& treeColumnComparator != null) {
					sortByTreeColumn();
				}
			}
		});
		getColumnModel().addColumnModelListener(new javax.swing.event.TableColumnModelListener() {
			public void columnMoved(javax.swing.event.TableColumnModelEvent e) {
				if (!treeColumnMovable && e.getFromIndex() == 0 && e.getToIndex() != 0
						&& getColumnModel().getColumnCount() > 0 && getColumnModel().getColumn(0) != treeColumn) {
					getColumnModel().moveColumn(e.getToIndex(), 0);
				}
			}

			public void columnAdded(javax.swing.event.TableColumnModelEvent e) {
			}

			public void columnRemoved(javax.swing.event.TableColumnModelEvent e) {
			}

			public void columnMarginChanged(javax.swing.event.ChangeEvent e) {
			}

			public void columnSelectionChanged(javax.swing.event.ListSelectionEvent e) {
			}
		});
	}

	/** The tree whose filters, order, label generator and icons the tree column follows. */
	public TTree getTree() {
		if (tree == null) {
			tree = new TTree(getDataBox());
		}
		return tree;
	}

	public void setDataBox(TDataBox box) {
		if (tree != null) {
			tree.setDataBox(box);
		}
		super.setDataBox(box);
	}

	protected List<TTableColumn> leadingColumns() {
		if (treeColumn == null) {
			treeColumn = newColumn(0, "Tree", null);
			treeColumn.setHeaderValue("");
			treeColumn.setCellRenderer(new TreeColumnRenderer());
		}
		List<TTableColumn> list = new ArrayList<TTableColumn>();
		list.add(treeColumn);
		return list;
	}

	protected List<Element> rowElements() {
		List<Element> rows = new ArrayList<Element>();
		if (getDataBox() != null) {
			addRows(null, rows);
		}
		return rows;
	}

	private void addRows(Element parent, List<Element> rows) {
		for (Element child : getTree().getVisibleChildren(parent)) {
			rows.add(child);
			addRows(child, rows);
		}
	}

	public TTableColumn getTreeColumn() {
		return treeColumn;
	}

	public void setTreeColumnDisplayName(String name) {
		treeColumn.setHeaderValue(name);
		getTableHeader().repaint();
	}

	public void setTreeColumnMovable(boolean movable) {
		treeColumnMovable = movable;
	}

	/** Clicking the tree column's header sorts the rows with it, then in reverse, and so on. */
	public void setTreeColumnComparator(Comparator<?> comparator) {
		treeColumnComparator = comparator;
	}

	@SuppressWarnings("unchecked")
	private void sortByTreeColumn() {
		final Comparator<Object> c = (Comparator<Object>) treeColumnComparator;
		final boolean reverse = descending;
		descending = !descending;
		getTree().setSortComparator(new Comparator<Element>() {
			public int compare(Element a, Element b) {
				int r;
				try {
					r = c.compare(a, b);
				} catch (ClassCastException e) {
					r = 0;
				}
				return reverse ? -r : r;
			}
		});
		getTableModel().publish();
	}

	private int depth(Element e) {
		int d = 0;
		TDataBox box = getDataBox();
		for (Element p = e.getParent(); p != null && box != null && box.contains(p); p = p.getParent()) {
			d++;
		}
		return d;
	}

	/** Draws an element as its tree would: label, icon, indent. */
	private class TreeColumnRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
			if (value instanceof Element) {
				Element element = (Element) value;
				TTree t = getTree();
				TreeCellRenderer r = t.getCellRenderer();
				Component c = r.getTreeCellRendererComponent(t, element, isSelected, false,
						t.getModel().isLeaf(element), row, hasFocus);
				if (c instanceof javax.swing.JLabel) {
					javax.swing.JLabel l = (javax.swing.JLabel) c;
					setText(l.getText());
					Icon icon = l.getIcon();
					setIcon(icon);
				}
				setBorder(BorderFactory.createEmptyBorder(0, 2 + 16 * depth(element), 0, 0));
			} else {
				setIcon(null);
			}
			return this;
		}
	}
}
