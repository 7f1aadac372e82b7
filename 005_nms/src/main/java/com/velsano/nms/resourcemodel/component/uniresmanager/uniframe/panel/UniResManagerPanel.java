/*
 * Shows the objects of one resource type as a paged Swing table, keeping the rows, their check
 * flags and the page position in panel fields that the inner table model reads directly. Callers
 * set the filter and display options, call initView to build columns, renderers, listeners and the
 * toolbar, then refreshData to query the current page. insertResObject and deleteBatchResObject
 * change the database first unless the profile marks the data virtual, then patch the local lists.
 * Changes to rows, selection or checks end in a context event carrying the eventSource given at
 * construction, while clicks go out as click events and popup triggers open a context menu.
 */
package com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.panel;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.AbstractMenuOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.MenuFrameFactory;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.MenuModle;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.ISecurityCenter;
import com.velsano.nms.resourcemodel.component.uniresmanager.profile.ProfileManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.profile.TablePanelProfile;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.adapter.ResOperationSecurityAdapter;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.adapter.TableCellRendererAdapter;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResClickEvent;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResClickListener;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResContextEvent;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResContextListener;
import com.velsano.nms.resourcemodel.component.utils.ResManagerOperator;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.IResOperationAdapter;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The table of a UniResManager: the objects of one resource type matching a where-clause, a page
 * at a time, with an optional check box column, a toolbar (refresh and paging) unless only the
 * table is shown, and a context menu built from the profile's menu modules. The columns are the
 * type's table-column properties (RES_PROPERTY) in ODERBY_NUMBER order; RES_PROPERTY_RENDERER names
 * the renderer of a column.
 */
public class UniResManagerPanel extends JPanel implements IUniOperation {

	private static final long serialVersionUID = 1L;

	/**
	 * Header of the check box column, which exists only while the profile turns on checked rows.
	 */
	private static final String CHECK_COLUMN = " ";

	private String resType;

	/**
	 * Where-clause used by both the count and the page query; null is kept as the empty string.
	 */
	private String baseFilter;

	/**
	 * Source put on context events; click events carry the panel itself instead.
	 */
	private Object eventSource;

	private ProfileManager profileManager;

	private ISecurityCenter securityCenter;

	/**
	 * While true (the default) initView adds no toolbar, so the page changes only through callers.
	 */
	private boolean onlyDisplayResTable = true;

	/**
	 * Visible default table-column properties of the type; entry i is model column i plus the
	 * check column offset.
	 */
	private List<ResPropertyObject> columns = new ArrayList<ResPropertyObject>();

	private Map<String, TableCellRenderer> renderers = new HashMap<String, TableCellRenderer>();

	/**
	 * Parallel to checks: every add or remove on one list is mirrored on the other, because the
	 * model reads checks.get(row) and rows.get(row) with the same index.
	 */
	private List<ResObject> rows = new ArrayList<ResObject>();

	private List<Boolean> checks = new ArrayList<Boolean>();

	/**
	 * Zero-based current page; refreshData pulls it back to the last page when fewer objects match
	 * than before.
	 */
	private int pageIndex = 0;

	/**
	 * Number of matching objects over all pages, or the row count for virtual data; insert and
	 * delete change it by one per row.
	 */
	private int totalSize = 0;

	private ResTableModel model = new ResTableModel();

	private JTable table;

	private JLabel pageLabel = new JLabel();

	private JButton firstBtn = new JButton("|<");
	private JButton prevBtn = new JButton("<");
	private JButton nextBtn = new JButton(">");
	private JButton lastBtn = new JButton(">|");
	private JButton refreshBtn = new JButton("Refresh");

	private EventListenerList listeners = new EventListenerList();

	/**
	 * Set while the panel itself changes the selection, so the selection listener stays quiet and
	 * the caller fires one context event afterwards.
	 */
	private boolean adjusting = false;

	public UniResManagerPanel(String resType, String baseFilter, ProfileManager profileManager, Object eventSource) {
		super(new BorderLayout());
		this.resType = resType;
		this.baseFilter = baseFilter == null ? "" : baseFilter;
		this.profileManager = profileManager;
		this.eventSource = eventSource;
		// The model has no columns until initView fills the column list and fires a structure
		// change.
		table = new JTable(model);
	}

	public void setOnlyDisplayResTable(boolean onlyDisplayResTable) {
		this.onlyDisplayResTable = onlyDisplayResTable;
	}

	public void setSecurityCenter(ISecurityCenter securityCenter) {
		this.securityCenter = securityCenter;
	}

	public void setBaseFilter(String baseFilter) {
		this.baseFilter = baseFilter == null ? "" : baseFilter;
		pageIndex = 0;
	}

	public void initView() {
		// Drops earlier children so a repeated call does not stack scroll panes and toolbars.
		removeAll();
		TablePanelProfile tp = profileManager.getTablePanelProfile();
		columns.clear();
		for (ResPropertyObject p : ResModelController.getAllResPropertyObject(resType)) {
			if (p.getIsVisibleTableColumn() && p.getIsDefaultTableColumn()) {
				columns.add(p);
			}
		}
		// Ascending by ordering number, so numbers 3, 1, 2 give the columns in the order 1, 2, 3;
		// the sort is stable, so equal numbers keep the model's property order.
		Collections.sort(columns, new Comparator<ResPropertyObject>() {
			public int compare(ResPropertyObject a, ResPropertyObject b) {
				return a.getOderbyNumber() - b.getOderbyNumber();
			}
		});
		// Renderers are loaded and the structure change fired before the loop below, which reads
		// column objects that exist only after the JTable rebuilds its columns from the model.
		loadRenderers();
		model.fireTableStructureChanged();
		table.setSelectionMode(tp.isMultiple() ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
				: ListSelectionModel.SINGLE_SELECTION);
		table.setAutoResizeMode(tp.isAutoResizeColumn() ? JTable.AUTO_RESIZE_ALL_COLUMNS : JTable.AUTO_RESIZE_OFF);
		// With check boxes on, table column 0 is the check column and property i sits at column i
		// + 1; three properties then give four columns.
		int offset = tp.isCheckedRow() ? 1 : 0;
		if (offset == 1) {
			table.getColumnModel().getColumn(0).setMaxWidth(24);
		}
		for (int i = 0; i < columns.size(); i++) {
			TableColumn column = table.getColumnModel().getColumn(i + offset);
			// Widths from the model are set only when the columns do not stretch to the table
			// width.
			if (!tp.isAutoResizeColumn()) {
				column.setPreferredWidth(columns.get(i).getTableColumnWidth());
			}
			TableCellRenderer renderer = renderers.get(columns.get(i).getResPropertyName());
			if (renderer != null) {
				column.setCellRenderer(renderer);
			}
		}
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Ignores intermediate events while the user drags, and changes made by the panel
				// under the adjusting flag.
				if (!e.getValueIsAdjusting() && !adjusting) {
					fireContextChanged(ResContextEvent.TYPE_SELECTION);
				}
			}
		});
		// Popup triggers are tested on both press and release because platforms differ in which of
		// the two reports isPopupTrigger.
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				popup(e);
			}

			public void mouseReleased(MouseEvent e) {
				popup(e);
			}

			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				// A click below the last row gives -1 and fires nothing; popup-trigger clicks are
				// left to the menu.
				if (row < 0 || e.isPopupTrigger()) {
					return;
				}
				VectorResObject param = new VectorResObject();
				param.addResObject(rows.get(row));
				// A double click first arrives as a click with count 1, so listeners see
				// SINGLE_CLICK and then DOUBLE_CLICK.
				fireClicked(e.getClickCount() >= 2 ? ResClickEvent.DOUBLE_CLICK : ResClickEvent.SINGLE_CLICK, param);
			}
		});
		add(new JScrollPane(table), BorderLayout.CENTER);
		if (!onlyDisplayResTable) {
			JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
			bar.add(refreshBtn);
			bar.add(firstBtn);
			bar.add(prevBtn);
			bar.add(pageLabel);
			bar.add(nextBtn);
			bar.add(lastBtn);
			// One listener serves all five buttons; refreshBtn matches no branch and just rereads
			// the current page.
			ActionListener paging = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Object s = e.getSource();
					if (s == firstBtn) {
						pageIndex = 0;
					} else if (s == prevBtn) {
						pageIndex = Math.max(0, pageIndex - 1);
					} else if (s == nextBtn) {
						// Clamped to the last page: 250 objects at 100 a page give 3 pages, so
						// from index 2 next stays at 2.
						pageIndex = Math.min(getPagesCount() - 1, pageIndex + 1);
					} else if (s == lastBtn) {
						pageIndex = getPagesCount() - 1;
					}
					refreshData();
				}
			};
			for (JButton b : new JButton[] { refreshBtn, firstBtn, prevBtn, nextBtn, lastBtn }) {
				b.addActionListener(paging);
			}
			add(bar, BorderLayout.NORTH);
		}
		revalidate();
	}

	/**
	 * Maps property names to renderer adapters from this type's RES_PROPERTY_RENDERER rows; a
	 * class that fails to load or is no TableCellRendererAdapter is logged and its column keeps
	 * the default renderer.
	 */
	private void loadRenderers() {
		renderers.clear();
		try {
			VectorResObject cfg = ResOperatorFactoryFrontend.getInstance().createResOperator()
					.getMultiResObject("RES_PROPERTY_RENDERER", "RES_TYPE_NAME = '" + resType.replace("'", "''") + "'");
			for (int i = 0; cfg != null && i < cfg.getSize(); i++) {
				ResObject row = cfg.getResObject(i);
				try {
					renderers.put(row.getProperty("RES_PROPERTY_NAME"), new RowRenderer((TableCellRendererAdapter) Class
							.forName(row.getProperty("RENDERER_CLASS")).getDeclaredConstructor().newInstance()));
				} catch (Exception e) {
					LogFactory.getLogger("client").error("renderer " + row.getProperty("RENDERER_CLASS") + ": " + e);
				}
			}
		} catch (RuntimeException e) {
			// A failing query leaves the map empty instead of stopping initView.
			LogFactory.getLogger("client").error(e);
		}
	}

	/** Rereads the current page (virtual data is left as it is). */
	public void refreshData() {
		TablePanelProfile tp = profileManager.getTablePanelProfile();
		if (!tp.isVirtualData()) {
			int pageSize = tp.getPageSize();
			// Counts first, so the page index can be checked against the current total before the
			// page query.
			totalSize = ResManagerOperator.doQuerySize(resType, baseFilter);
			// With page size 100, index 3 and a total now of 250, 300 >= 250 moves the index to 2,
			// the last of 3 pages; a total of 0 gives 0.
			if (pageIndex * pageSize >= totalSize) {
				pageIndex = Math.max(0, getPagesCount() - 1);
			}
			VectorResObject data = ResManagerOperator.doQuery(resType, baseFilter, pageIndex, pageSize);
			rows.clear();
			// Check flags restart unchecked for each new page, so checks do not survive a refresh.
			checks.clear();
			for (int i = 0; data != null && i < data.getSize(); i++) {
				rows.add(data.getResObject(i));
				checks.add(Boolean.FALSE);
			}
		} else {
			// Virtual rows are kept as they are and only counted.
			totalSize = rows.size();
		}
		// fireTableDataChanged clears the JTable selection, so the 1-based default row is selected
		// after it, under the adjusting flag; a default beyond the row count selects nothing and
		// one context event goes out at the end.
		adjusting = true;
		model.fireTableDataChanged();
		int def = tp.getDefaultSelectedRow();
		if (def > 0 && def <= rows.size()) {
			table.setRowSelectionInterval(def - 1, def - 1);
		}
		adjusting = false;
		updatePageLabel();
		fireContextChanged(ResContextEvent.TYPE_SELECTION);
	}

	public void refreshAllData() {
		pageIndex = 0;
		refreshData();
	}

	public int getPagesCount() {
		int pageSize = profileManager.getTablePanelProfile().getPageSize();
		// Ceiling of total over page size, at least 1: 250 objects at 100 give (250 + 99) / 100 =
		// 3, and 0 objects still give 1.
		return Math.max(1, (totalSize + pageSize - 1) / pageSize);
	}

	private void updatePageLabel() {
		// For example page index 0 of 3 pages with 250 objects reads 1/3 (250).
		pageLabel.setText((pageIndex + 1) + "/" + getPagesCount() + " (" + totalSize + ")");
		firstBtn.setEnabled(pageIndex > 0);
		prevBtn.setEnabled(pageIndex > 0);
		nextBtn.setEnabled(pageIndex < getPagesCount() - 1);
		lastBtn.setEnabled(pageIndex < getPagesCount() - 1);
	}

	public ResObject getSelectedResObject() {
		int row = table.getSelectedRow();
		return row < 0 || row >= rows.size() ? null : rows.get(row);
	}

	public VectorResObject getSelectedResObjects() {
		VectorResObject objs = new VectorResObject();
		for (int row : table.getSelectedRows()) {
			// Selected indexes past the row list are skipped.
			if (row < rows.size()) {
				objs.addResObject(rows.get(row));
			}
		}
		return objs;
	}

	public VectorResObject getAllResObjects() {
		VectorResObject objs = new VectorResObject();
		for (ResObject obj : rows) {
			objs.addResObject(obj);
		}
		return objs;
	}

	public VectorResObject getCheckedResObjects() {
		VectorResObject objs = new VectorResObject();
		for (int i = 0; i < rows.size(); i++) {
			// Walks the check flags by row index, relying on both lists having the same length.
			if (checks.get(i).booleanValue()) {
				objs.addResObject(rows.get(i));
			}
		}
		return objs;
	}

	/** Selects the rows of these objects (by resource ID) and checks them in a check box table. */
	public void setSelectionResObjects(VectorResObject resObjects) {
		// Matches by resource ID, not by object identity, so objects from another query select the
		// same rows; objects with a null ID match nothing. Checks are only set here, never
		// cleared, so earlier checks stay on.
		adjusting = true;
		table.clearSelection();
		for (int i = 0; i < rows.size(); i++) {
			for (int j = 0; j < resObjects.getSize(); j++) {
				ResObject obj = resObjects.getResObject(j);
				if (obj != null && obj.getResID() != null && obj.getResID().equals(rows.get(i).getResID())) {
					table.addRowSelectionInterval(i, i);
					checks.set(i, Boolean.TRUE);
				}
			}
		}
		adjusting = false;
		// Repaints every row so newly set check boxes show.
		model.fireTableRowsUpdated(0, rows.size() - 1);
		fireContextChanged(ResContextEvent.TYPE_SELECTION);
	}

	public void setCheckingAllRow(boolean checked) {
		for (int i = 0; i < checks.size(); i++) {
			checks.set(i, Boolean.valueOf(checked));
		}
		model.fireTableDataChanged();
		// Listeners get the checked rows, that is all rows or none.
		fireContextChanged(ResContextEvent.TYPE_CHECK);
	}

	public void setTableEnabled(boolean enabled) {
		table.setEnabled(enabled);
	}

	public boolean isSelectionLastRow() {
		// With no rows and no selection both sides are -1, so this gives true.
		return table.getSelectedRow() == rows.size() - 1;
	}

	/** Selects the row after the selected one (the first when none is). */
	public void setSelectionNextRow() {
		if (rows.isEmpty()) {
			return;
		}
		// With nothing selected getSelectedRow is -1 and the next row is 0; on the last row the
		// selection stays there.
		int next = Math.min(table.getSelectedRow() + 1, rows.size() - 1);
		table.setRowSelectionInterval(next, next);
		table.scrollRectToVisible(table.getCellRect(next, 0, true));
	}

	/**
	 * Adds an object to the table; unless the table holds virtual data it is added to the database
	 * first (as deleteBatchResObject deletes), and stays out of the table when that fails.
	 */
	public void insertResObject(ResObject resObject) {
		if (!profileManager.getTablePanelProfile().isVirtualData()
				&& !ResOperatorFactoryFrontend.getInstance().createResOperator().addResObject(resObject).getResult()) {
			return;
		}
		// The object is appended to the current page whatever the page size, and the total grows
		// by one.
		rows.add(resObject);
		checks.add(Boolean.FALSE);
		totalSize++;
		model.fireTableDataChanged();
		updatePageLabel();
		fireContextChanged(ResContextEvent.TYPE_SELECTION);
	}

	/**
	 * Deletes objects from the table; unless the table holds virtual data they are deleted from the
	 * database first, around the profile's delete client adapter. Returns the database result.
	 */
	public ResOperationResult deleteBatchResObject(VectorResObject resObjects) {
		ResOperationResult result = new ResOperationResult(true);
		// A null or empty request returns success without touching the database or firing events.
		if (resObjects == null || resObjects.getSize() == 0) {
			return result;
		}
		if (!profileManager.getTablePanelProfile().isVirtualData()) {
			IResOperationAdapter adapter = deleteAdapter();
			// beforeOperation runs for every object before the batch delete; the first failed
			// result stops everything, nothing is deleted, and that result is returned. A null
			// result counts as go-ahead.
			for (int i = 0; adapter != null && i < resObjects.getSize(); i++) {
				ResOperationResult r = adapter.beforeOperation(resObjects.getResObject(i), resObjects);
				if (r != null && !r.getResult()) {
					return r;
				}
			}
			result = ResOperatorFactoryFrontend.getInstance().createBatchResOperator().deleteResObject(resObjects);
			// A failed batch delete returns before any afterOperation call and leaves the table as
			// it was.
			if (!result.getResult()) {
				return result;
			}
			for (int i = 0; adapter != null && i < resObjects.getSize(); i++) {
				adapter.afterOperation(resObjects.getResObject(i), resObjects);
			}
		}
		for (int j = 0; j < resObjects.getSize(); j++) {
			// indexOf uses ResObject equality, so objects not on the current page are skipped and
			// leave the total unchanged.
			int i = rows.indexOf(resObjects.getResObject(j));
			if (i >= 0) {
				rows.remove(i);
				checks.remove(i);
				totalSize--;
			}
		}
		model.fireTableDataChanged();
		updatePageLabel();
		fireContextChanged(ResContextEvent.TYPE_SELECTION);
		return result;
	}

	/**
	 * A new adapter is made for each delete; an empty name, or a class that fails to load or cast,
	 * gives null and the delete runs without adapter calls.
	 */
	private IResOperationAdapter deleteAdapter() {
		String name = profileManager.getResOperationAdapterProfile().getDeleteClientAdapterName();
		if (name.length() == 0) {
			return null;
		}
		try {
			return (IResOperationAdapter) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			LogFactory.getLogger("client").error("delete adapter " + name + ": " + e);
			return null;
		}
	}

	public Component getComponentParent() {
		return ResToolUtil.getComponentParent(this);
	}

	public JTable getTable() {
		return table;
	}

	public void addResContextListener(ResContextListener l) {
		listeners.add(ResContextListener.class, l);
	}

	public void addResClickListener(ResClickListener l) {
		listeners.add(ResClickListener.class, l);
	}

	private void fireContextChanged(int type) {
		ResContextEvent event = new ResContextEvent(eventSource, type,
				type == ResContextEvent.TYPE_CHECK ? getCheckedResObjects() : getSelectedResObjects());
		for (ResContextListener l : listeners.getListeners(ResContextListener.class)) {
			l.onContextChanged(event);
		}
	}

	private void fireClicked(int type, VectorResObject param) {
		// The panel is the source, so listeners reach it as IUniOperation through getSource.
		ResClickEvent event = new ResClickEvent(this, type, param);
		for (ResClickListener l : listeners.getListeners(ResClickListener.class)) {
			l.onClicked(event);
		}
	}

	/** The context menu: the profile's adapter, else the menu of its modules (none without). */
	public JPopupMenu createPopupMenu() {
		// A popup menu adapter in the profile takes precedence over the menu modules.
		if (profileManager.getResPopupMenuAdapter() != null) {
			return profileManager.getResPopupMenuAdapter().getPopupMenu(this);
		}
		MenuModle modle = profileManager.getMenuModle();
		if (modle.getInnerModuleList().isEmpty()) {
			return null;
		}
		// Menu actions see the current selection through getCurrentResObj and the panel as
		// internal operator.
		AbstractMenuOperator<Object> operator = new AbstractMenuOperator<Object>() {
			public VectorResObject getCurrentResObj() {
				return getSelectedResObjects();
			}
		};
		operator.setInternalOperator(this);
		ISecurityCenter center = securityCenter;
		// With a security adapter, authorization goes to validateFunction with the one object, or
		// an empty vector when there is none, instead of the security center set on the panel.
		final ResOperationSecurityAdapter secAdapter = profileManager.getResOperationSecurityAdapter();
		if (secAdapter != null) {
			center = new ISecurityCenter() {
				public boolean getResAuthorizeOpertion(ResObject resObject, String funid) {
					VectorResObject objs = new VectorResObject();
					if (resObject != null) {
						objs.addResObject(resObject);
					}
					return secAdapter.validateFunction(funid, objs);
				}
			};
		}
		return new MenuFrameFactory(center).createPopupMenu(operator, modle);
	}

	private void popup(MouseEvent e) {
		// A disabled table shows no menu.
		if (!e.isPopupTrigger() || !table.isEnabled()) {
			return;
		}
		int row = table.rowAtPoint(e.getPoint());
		// Right-clicking an unselected row selects just that row, so the menu acts on it; a click
		// on an already selected row keeps a multi-row selection.
		if (row >= 0 && !table.isRowSelected(row)) {
			table.setRowSelectionInterval(row, row);
		}
		JPopupMenu menu = createPopupMenu();
		// A menu without items is not shown.
		if (menu != null && menu.getComponentCount() > 0) {
			menu.show(table, e.getX(), e.getY());
		}
	}

	/** Gives a column's renderer adapter the row's object before it renders. */
	private class RowRenderer implements TableCellRenderer {

		private TableCellRendererAdapter adapter;

		RowRenderer(TableCellRendererAdapter adapter) {
			this.adapter = adapter;
		}

		public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// One adapter instance renders every cell of its column, so the row's object is set
			// right before each render call.
			adapter.setResObject(row < rows.size() ? rows.get(row) : null);
			return adapter.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
		}
	}

	private class ResTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		private int offset() {
			// Read from the profile on each call rather than kept.
			return profileManager.getTablePanelProfile().isCheckedRow() ? 1 : 0;
		}

		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return columns.size() + offset();
		}

		public String getColumnName(int column) {
			if (column < offset()) {
				return CHECK_COLUMN;
			}
			ResPropertyObject p = columns.get(column - offset());
			String label = p.getPropertyLabel();
			// Falls back to the property name when the label is null or empty.
			return label == null || label.length() == 0 ? p.getResPropertyName() : label;
		}

		public Class<?> getColumnClass(int column) {
			return column < offset() ? Boolean.class : String.class;
		}

		public boolean isCellEditable(int row, int column) {
			// Only the check column is editable, and only while the profile allows checking;
			// property cells never are.
			return column < offset() && profileManager.getTablePanelProfile().isCheckedMenu();
		}

		public Object getValueAt(int row, int column) {
			if (column < offset()) {
				return checks.get(row);
			}
			String name = columns.get(column - offset()).getResPropertyName();
			ResObject obj = rows.get(row);
			String display = obj.getDisplayProperty(name);
			// Prefers the display form of the property and falls back to the raw value when it is
			// null.
			return display != null ? display : obj.getProperty(name);
		}

		public void setValueAt(Object value, int row, int column) {
			if (column < offset()) {
				checks.set(row, (Boolean) value);
				// Each user toggle fires a check event with all checked rows.
				fireContextChanged(ResContextEvent.TYPE_CHECK);
			}
		}
	}
}
