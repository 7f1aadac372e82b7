/*
 * Builds a paged record list from an XML profile and runs every read through a DBOperator. init
 * reads the profile into columns, tables and actions; the set*Visible calls then choose which
 * parts initView builds. initView creates the table, query panel, toolbar, popup and listeners,
 * and can read the first page. Every read goes through execQuery. It builds the condition either
 * from a caller-set condition or from the profile, the query panel and the prepared conditions,
 * then writes the page info back to the table list. That list's page field is the state that
 * gotoPage and execQuery share.
 */
package com.velsano.nms.util.dbtemplet.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.event.ClickAdapter;
import com.velsano.nms.platform.client.event.ClickEvent;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.decoder.XMLFileDecoder;
import com.velsano.nms.util.dbtemplet.action.ActionManager;
import com.velsano.nms.util.dbtemplet.action.ExtendAction;
import com.velsano.nms.util.dbtemplet.adapter.QueryWhereConditionAdapter;
import com.velsano.nms.util.dbtemplet.adapter.TableCellRendererAdapter;
import com.velsano.nms.util.dbtemplet.db.DBOperator;
import com.velsano.nms.util.dbtemplet.db.NoDistinctSelectOperator;
import com.velsano.nms.util.dbtemplet.panel.ExtendTableList;
import com.velsano.nms.util.dbtemplet.panel.ListPanel;
import com.velsano.nms.util.dbtemplet.panel.QueryPanel;
import com.velsano.nms.util.dbtemplet.panel.QueryUnit;
import com.velsano.nms.util.dbtemplet.profile.ColumnProfile;

/**
 * A list of the records of a table, described by a UI profile on the class path:
 *
 * <pre>
 * &lt;View table="T1[,T2]" condition="fixed where" order="col desc" pageSize="50"
 *       whereAdapter="QueryWhereConditionAdapter class"&gt;
 *   &lt;Column name=".." label="module:key" width=".." visible="false" query="true"
 *           queryUnit="QueryUnit class" renderer="TableCellRendererAdapter class" enum="module:keyPrefix"/&gt;
 *   &lt;Action label="module:key" command="ExtendCommand class"/&gt;
 * &lt;/View&gt;
 * </pre>
 *
 * The records come from its DBOperator (the DbAccess module by default) a page at a time; a query
 * panel narrows them, a popup menu and toolbar run the actions on the selected records, and
 * selection and clicks go to the context listeners and the click adapter.
 */
public class ManagementView extends JPanel {
	private static final long serialVersionUID = 1L;

	protected Object m_Owner;
	protected DataObject m_Profile;
	protected Vector<ColumnProfile> m_Columns = new Vector<ColumnProfile>();
	protected Vector<String> m_Tables = new Vector<String>();
	/**
	 * The default source is the DbAccess module on the CommandServer channel. setDBOperator
	 * replaces it.
	 */
	protected DBOperator m_DBOperator = new NoDistinctSelectOperator("CommandServer");
	/**
	 * Built with this view so that the paging actions can call gotoPage.
	 */
	protected ActionManager m_ActionManager = new ActionManager(this);
	/**
	 * When set, this replaces the whole built condition, including the profile, query panel and
	 * prepared parts.
	 */
	protected ObjService m_QueryConditions;
	/**
	 * Column-to-value pairs that are added as equality terms to the where-clause.
	 */
	protected Hashtable m_PrepareConditions;
	protected ClickAdapter m_ClickAdapter;
	protected Vector<ContextListener> m_ContextListeners = new Vector<ContextListener>();
	protected Vector<String> m_Contexts = new Vector<String>();
	/**
	 * Each entry is {position, menu item}. They are kept so initView can insert them into the
	 * popup after the profile actions.
	 */
	protected Vector<Object[]> m_MenuItems = new Vector<Object[]>();
	protected String m_LaunchType = "MainView_Mode";
	protected String m_PaginationPlacement = "SOUTH";
	protected boolean m_ToolBarVisible = true, m_HintVisible = true, m_QueryPanelVisible = true,
			m_PaginationVisible = true, m_PopupMenuVisible = true, m_SortByDB = true;
	/**
	 * Rows per page when paging is on. The profile's pageSize overrides this value.
	 */
	protected int m_PageSize = 50;

	protected QueryPanel m_QueryPanel;
	protected ListPanel m_ListPanel;
	protected JLabel m_Hint = new JLabel(" ");
	protected JPopupMenu m_PopupMenu = new JPopupMenu();

	/** Reads the UI profile; call the set*Visible methods after it and initView last. */
	public void init(String uiXml, Object owner) {
		m_Owner = owner;
		try {
			// The profile is a resource on this class's class path. A decode failure is logged and
			// falls through to the empty profile below.
			m_Profile = (DataObject) new XMLFileDecoder().decode(getClass().getClassLoader().getResource(uiXml));
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error(e);
		}
		if (m_Profile == null) {
			LogFactory.getLogger("Platform").error("ManagementView: no profile " + uiXml);
			// An empty View profile keeps the view usable, with no tables, columns or actions.
			m_Profile = new DataObject("View");
		}
		// The table attribute is a comma list. Blanks are dropped and names trimmed, so "T1, ,T2"
		// gives T1 and T2.
		for (String table : attribute("table").split(",")) {
			if (table.trim().length() > 0) {
				m_Tables.add(table.trim());
			}
		}
		if (attribute("pageSize").length() > 0) {
			// A non-numeric pageSize throws here and ends init.
			m_PageSize = Integer.parseInt(attribute("pageSize"));
		}
		// Children are read in order. Column children become columns in that order, which is also
		// the table's column order. Action children become extended actions, and other children
		// are ignored.
		for (int i = 0; i < m_Profile.getContainedObjectCount(); i++) {
			DataObject item = (DataObject) m_Profile.getContainedObjectAt(i);
			if (item.getName().equalsIgnoreCase("Column")) {
				m_Columns.add(new ColumnProfile(item));
			} else if (item.getName().equalsIgnoreCase("Action")) {
				// The label is resolved from the resources when written as module:key. With no
				// label, the command class name is used as the label.
				m_ActionManager.addAction(new ExtendAction(this,
						ColumnProfile.text(item.getStringProperty("label"), item.getStringProperty("command")),
						item.getStringProperty("command")));
			}
		}
	}

	protected String attribute(String key) {
		// Any profile attribute, with a missing one read as the empty string.
		String value = m_Profile == null ? null : m_Profile.getStringProperty(key);
		return value == null ? "" : value;
	}

	public void initView() {
		initView(true);
	}

	/** Builds the panels; with query true the first page is read at once. */
	public void initView(boolean query) {
		// removeAll lets the view be built again, and each call creates new panels and a new
		// table.
		removeAll();
		setLayout(new BorderLayout());
		ExtendTableList tableList = new ExtendTableList(m_Columns, m_ActionManager);
		// The table list is created here, so the pagination placement and visibility must be set
		// before this call.
		tableList.setPaginationPlacement(m_PaginationPlacement);
		tableList.getPaginationToolBar().setVisible(m_PaginationVisible);
		JTable table = tableList.getTable();
		for (int i = 0; i < m_Columns.size(); i++) {
			String renderer = m_Columns.get(i).getAttribute("renderer");
			// Renderers go only on visible columns. Each column is looked up by its label because
			// the table names its columns by heading.
			if (renderer.length() > 0 && m_Columns.get(i).isVisible()) {
				TableCellRendererAdapter adapter = (TableCellRendererAdapter) newInstance(renderer);
				if (adapter != null) {
					adapter.setManagementView(this);
					table.getColumn(m_Columns.get(i).getLabel()).setCellRenderer(adapter);
				}
			}
		}
		m_ListPanel = new ListPanel(tableList);

		m_QueryPanel = new QueryPanel();
		for (ColumnProfile column : m_Columns) {
			if (column.isQueryable()) {
				String unitClass = column.getAttribute("queryUnit");
				// A column without a queryUnit gets a text unit. If the named class cannot be
				// created, the error is logged and the column gets no field.
				QueryUnit unit = unitClass.length() > 0 ? (QueryUnit) newInstance(unitClass) : new QueryUnit.TextQueryUnit();
				if (unit != null) {
					unit.setColumnProfile(column);
					m_QueryPanel.addUnit(unit);
				}
			}
		}
		JButton search = new JButton(ResourceManager.getString("dbtemplet", "action.Query"));
		search.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A search always starts from page 1, since the new filter may give fewer pages.
				gotoPage("FirstPage");
			}
		});
		JPanel north = new JPanel(new BorderLayout());
		// The search button is added only when there are query fields to show.
		if (m_QueryPanelVisible && !m_QueryPanel.getUnitPanels().isEmpty()) {
			m_QueryPanel.add(search);
			north.add(m_QueryPanel, BorderLayout.CENTER);
		}
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		// Each extended action is added to both the toolbar and the popup. Because both share one
		// Action, they have the same label and enabled state.
		for (ExtendAction action : m_ActionManager.getActions()) {
			toolBar.add(action);
			m_PopupMenu.add(action);
		}
		for (Object[] item : m_MenuItems) {
			// Items added with addMenuItem before initView are placed now, at their position but
			// never past the end; position 9 in a 3-item menu goes last.
			m_PopupMenu.insert((Component) item[1], Math.min((Integer) item[0], m_PopupMenu.getComponentCount()));
		}
		if (m_ToolBarVisible && toolBar.getComponentCount() > 0) {
			north.add(toolBar, BorderLayout.NORTH);
		}
		add(north, BorderLayout.NORTH);
		add(m_ListPanel, BorderLayout.CENTER);
		if (m_HintVisible) {
			add(m_Hint, BorderLayout.SOUTH);
		}
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Only the final event of a selection drag is passed on, so listeners hear once
				// per selection change.
				if (!e.getValueIsAdjusting()) {
					fireContextChanged(ContextEvent.CONTEXT_SELECTION_CHANGED);
				}
			}
		});
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Two or more clicks count as a double click. The selected records are sent with
				// the event.
				if (SwingUtilities.isLeftMouseButton(e) && m_ClickAdapter != null) {
					m_ClickAdapter.onClicked(new ClickEvent(ManagementView.this,
							e.getClickCount() >= 2 ? ClickEvent.DOUBLE_CLICK : ClickEvent.SINGLE_CLICK,
							getRecordsBySelections()));
				}
			}

			// The popup check runs on both press and release because Swing reports the popup
			// trigger on either one, depending on the platform.
			public void mousePressed(MouseEvent e) {
				popup(e);
			}

			public void mouseReleased(MouseEvent e) {
				popup(e);
			}
		});
		// With query false the table stays empty until execQuery or gotoPage is called.
		if (query) {
			execQuery();
		}
	}

	protected void popup(MouseEvent e) {
		if (e.isPopupTrigger() && m_PopupMenuVisible && m_PopupMenu.getComponentCount() > 0) {
			m_PopupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	protected Object newInstance(String className) {
		try {
			// Creates a profile-named class through its no-argument constructor. Any failure is
			// logged and gives null, which every caller tests for.
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			LogFactory.getLogger("Platform").error(e);
			return null;
		}
	}

	protected void fireContextChanged(int type) {
		ContextEvent event = new ContextEvent(this, type);
		// A copy is iterated, so a listener can add listeners while it is being notified.
		for (ContextListener l : new Vector<ContextListener>(m_ContextListeners)) {
			l.onContextChanged(event);
		}
	}

	/** The condition of a query: the tables and the where-clause of the profile and the query panel. */
	protected ObjService buildCondition() {
		// A condition from setQueryConditions wins over everything below, and a new ObjService is
		// built from it for each query.
		if (m_QueryConditions != null) {
			return new ObjService(m_QueryConditions);
		}
		ObjService condition = new ObjService("Condition");
		ObjService tables = new ObjService("Tables");
		for (String table : m_Tables) {
			// The tables are stored as keys of a Tables child, with empty values.
			tables.setValue(table, "");
		}
		condition.addContainedObject(tables);
		Vector<String> parts = new Vector<String>();
		// Parts are gathered in a fixed order: profile condition, where adapter, query panel, then
		// prepared conditions. Empty parts are dropped below.
		parts.add(attribute("condition"));
		if (attribute("whereAdapter").length() > 0) {
			// The adapter is created anew for every query, so its conditions can change between
			// reads.
			QueryWhereConditionAdapter adapter = (QueryWhereConditionAdapter) newInstance(attribute("whereAdapter"));
			if (adapter != null) {
				parts.add(adapter.getConditions());
			}
		}
		if (m_QueryPanel != null) {
			parts.add(m_QueryPanel.getCondition());
		}
		if (m_PrepareConditions != null) {
			for (Enumeration e = m_PrepareConditions.keys(); e.hasMoreElements();) {
				Object key = e.nextElement();
				// Each prepared pair becomes key='value' with quotes doubled, so NE_ID mapped to 7
				// gives NE_ID='7'.
				parts.add(key + "='" + String.valueOf(m_PrepareConditions.get(key)).replace("'", "''") + "'");
			}
		}
		StringBuilder where = new StringBuilder();
		for (String part : parts) {
			// Each kept part is wrapped in parentheses so an or inside it stays grouped; a=1 and
			// b=2 or c=3 give (a=1) and (b=2 or c=3).
			if (part != null && part.trim().length() > 0) {
				where.append(where.length() > 0 ? " and " : "").append("(").append(part).append(")");
			}
		}
		// With no parts the clause is 1=1, so the condition text is never empty.
		if (where.length() == 0) {
			where.append("1=1");
		}
		// The order clause is appended to the condition text itself.
		if (attribute("order").length() > 0) {
			where.append(" order by ").append(attribute("order"));
		}
		condition.setValue("Condition", where.toString());
		return condition;
	}

	/** Reads the current page. */
	public void execQuery() {
		ExtendTableList list = getListPanel().getExtendTableList();
		// The page to read is whatever the page field holds, as set by gotoPage,
		// setQueryConditions or typing.
		int pageIndex = list.getCurrentPageIndex();
		ObjService condition = buildCondition();
		// Without pagination, no PageSize or PageIndex is sent.
		if (m_PaginationVisible) {
			condition.setValue("PageSize", String.valueOf(m_PageSize));
			condition.setValue("PageIndex", String.valueOf(pageIndex));
		}
		ObjService result = m_DBOperator.selectObj(condition);
		// The rows and counts are in the first contained object of the answer.
		ObjService records = result == null ? null : result.objectAt(0, 0);
		if (result == null || records == null) {
			LogFactory.getLogger("Platform").error("ManagementView: query failed: " + (result == null ? "no answer" : result.getValue("ErrDesc")));
			// On failure the table keeps its old rows. The hint shows the error description, or a
			// blank when there was no answer.
			m_Hint.setText(result == null ? " " : String.valueOf(result.getValue("ErrDesc")));
			return;
		}
		Vector<ObjService> rows = new Vector<ObjService>();
		for (ObjService row : records.getAllChildObjects()) {
			rows.add(row);
		}
		list.setRecords(rows);
		// ResultSize is the total across all pages. When it is absent, the row count of this page
		// is used as the total.
		int total = records.getValue("ResultSize") == null ? rows.size()
				: Integer.parseInt(records.getValue("ResultSize").toString());
		// Pages round up, so 101 records at 50 per page give (101+49)/50 = 3.
		int pages = m_PaginationVisible ? (total + m_PageSize - 1) / m_PageSize : 1;
		// The page shown is capped to the last page, so page 5 of a 3-page result shows 3. An
		// empty result shows page 1.
		list.setPageInfo(Math.min(pageIndex, Math.max(1, pages)), pages, total);
		m_Hint.setText(" " + total);
		// Listeners are told about the new content only after the rows and page info are in place.
		fireContextChanged(ContextEvent.CONTEXT_CONTENT_CHANGED);
	}

	/** Runs a system action: FirstPage, PreviousPage, NextPage, LastPage or RefreshPage. */
	public void gotoPage(String name) {
		ExtendTableList list = getListPanel().getExtendTableList();
		// Starts from the page field. RefreshPage or an unknown name keeps that page.
		int page = list.getCurrentPageIndex();
		if (name.equals("FirstPage")) {
			page = 1;
		} else if (name.equals("PreviousPage")) {
			page = Math.max(1, page - 1);
		} else if (name.equals("NextPage")) {
			// Next stops at the last page known from the previous query, so page 3 of 3 stays 3.
			page = Math.min(list.getPagesCount(), page + 1);
		} else if (name.equals("LastPage")) {
			page = list.getPagesCount();
		}
		// The page is written to the field first because execQuery reads it from there.
		list.getCurrentPage().setText(String.valueOf(page));
		execQuery();
	}

	public void refresh() {
		execQuery();
	}

	public void refreshCurrentPage() {
		execQuery();
	}

	/** Lays the view out again after the user changed; the profiles name no privileges of their own. */
	public void revalidateSecurity() {
		revalidate();
		repaint();
	}

	public void setQueryConditions(ObjService conditions, boolean query) {
		setQueryConditions(conditions, query, true);
	}

	/** Replaces the condition of the queries; query reads at once, firstPage from page 1. */
	public void setQueryConditions(ObjService conditions, boolean query, boolean firstPage) {
		m_QueryConditions = conditions;
		// Before initView there is no list panel, so only the condition is stored.
		if (firstPage && m_ListPanel != null) {
			getListPanel().getExtendTableList().getCurrentPage().setText("1");
		}
		if (query && m_ListPanel != null) {
			execQuery();
		}
	}

	/** Column = value conditions added to the where-clause. */
	public void setPrepareConditions(Hashtable conditions, boolean query, boolean firstPage) {
		m_PrepareConditions = conditions;
		// Prepared conditions have no effect while a condition from setQueryConditions is set,
		// because buildCondition returns that condition first.
		setQueryConditions(m_QueryConditions, query, firstPage);
	}

	public void setDBOperator(DBOperator operator) {
		m_DBOperator = operator;
	}

	/** Adds a table to the tables of the query. */
	public void setDBTable(String table) {
		// Duplicate table names are ignored. A table added after init joins every later query.
		if (!m_Tables.contains(table)) {
			m_Tables.add(table);
		}
	}

	/** The owner given to init. */
	public Object getOwner() {
		return m_Owner;
	}

	public Vector<String> getDBTables() {
		return m_Tables;
	}

	public Vector<ColumnProfile> getColumnProfiles() {
		return m_Columns;
	}

	public Hashtable getPrepareConditions() {
		return m_PrepareConditions;
	}

	public ListPanel getListPanel() {
		return m_ListPanel;
	}

	public QueryPanel getQueryPanel() {
		return m_QueryPanel;
	}

	public ActionManager getActionManager() {
		return m_ActionManager;
	}

	public JTable getTable() {
		return getListPanel().getExtendTableList().getTable();
	}

	/** The record of a table row (a view row, as the selection gives it). */
	public ObjService getRecordAt(int row) {
		JTable table = getTable();
		// A view row is mapped to its model row because sorting reorders the view. An out-of-range
		// row gives null.
		return getListPanel().getExtendTableList().getRecordAt(row < 0 || row >= table.getRowCount() ? -1
				: table.convertRowIndexToModel(row));
	}

	protected ObjService records(int[] rows) {
		// Collects the records of the given view rows. Rows without a record are skipped, so size
		// can be less than the number of rows.
		ObjService result = new ObjService("Records");
		Vector<ObjService> column = new Vector<ObjService>();
		for (int row : rows) {
			ObjService record = getRecordAt(row);
			if (record != null) {
				column.add(record);
			}
		}
		result.objVecs.add(column);
		result.setValue("size", String.valueOf(column.size()));
		return result;
	}

	/** The selected records, at getVectorAt(0), with their count as "size". */
	public ObjService getRecordsBySelections() {
		return records(getTable().getSelectedRows());
	}

	public ObjService getRecordsByAll() {
		// Covers every view row in view order, so a sorted table gives its records in the order
		// shown.
		int[] rows = new int[getTable().getRowCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = i;
		}
		return records(rows);
	}

	public void setClickAdapter(ClickAdapter adapter) {
		m_ClickAdapter = adapter;
	}

	public void addContextListener(ContextListener listener) {
		m_ContextListeners.add(listener);
	}

	public void addContext(String context) {
		m_Contexts.add(context);
	}

	public void addMenuItem(int pos, JMenuItem item) {
		m_MenuItems.add(new Object[] { pos, item });
		// After initView the item goes into the popup at once. It is also kept for a later
		// rebuild.
		if (m_ListPanel != null) {
			m_PopupMenu.insert(item, Math.min(pos, m_PopupMenu.getComponentCount()));
		}
	}

	/** Shows the view in a dialog with OK and Cancel; modal, it returns once the dialog closes. */
	public Object showInDialog(boolean modal) {
		final JExtendDialog dialog = new JExtendDialog(modal);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(this, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton(ResourceManager.getString("dbtemplet", "action.OK"));
		JButton cancel = new JButton(ResourceManager.getString("dbtemplet", "action.Cancel"));
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only OK sets the return type. Cancel and closing the window leave the dialog's
				// default.
				dialog.setReturnType(JExtendDialog.OK_OPTION);
				dialog.dispose();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		buttons.add(ok);
		buttons.add(cancel);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.setSize(640, 420);
		// For a modal dialog, setVisible blocks until the dialog is disposed, so the returned
		// dialog then holds the choice.
		dialog.setVisible(true);
		return dialog;
	}

	public void setLaunchType(String type) {
		m_LaunchType = type;
	}

	/**
	 * These flags are read by initView, so a change takes effect only on the next build.
	 */
	public void setToolBarVisible(boolean visible) {
		m_ToolBarVisible = visible;
	}

	public void setHintVisible(boolean visible) {
		m_HintVisible = visible;
	}

	public void setQueryPanelVisible(boolean visible) {
		m_QueryPanelVisible = visible;
	}

	public void setQueryPanelDefaultVisible(boolean visible) {
		// Sets the same flag as setQueryPanelVisible.
		m_QueryPanelVisible = visible;
	}

	public void setPaginationVisible(boolean visible) {
		m_PaginationVisible = visible;
	}

	public void setPaginationPlacement(String placement) {
		m_PaginationPlacement = placement;
	}

	public void setPopupMenuVisible(boolean visible) {
		m_PopupMenuVisible = visible;
	}

	public void setMainMenuVisible(boolean visible) {
	}

	public void setListPanelCustomizeButtonVisible(boolean visible) {
	}

	public void setQueryPanelCustomizeButtonVisible(boolean visible) {
	}

	public void setFavoriteButtonToolbarVisible(boolean visible) {
	}

	public void setSortByDB(boolean sortByDB) {
		m_SortByDB = sortByDB;
	}
}
