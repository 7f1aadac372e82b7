/*
 * Lists topology symbols in a paged table bound to the database. The SQL in DEFAULT_CONDITION
 * joins each symbol to its parent symbol, its node type and its network node record. initNodeList
 * registers the columns, attaches value interpreters and a parent-column renderer, and narrows the
 * first query to unnamed, address-less nodes of object type 0. setQueryConditions replaces the
 * whole SQL and refreshes. executeQuery sends the condition with paging values to a server call
 * and then updates the record total, the toolbar and the rows, or reports the error.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.DBBindableTablePaneII;
import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.client.util.ColumnInterpreter;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TopoNodeList extends DBBindableTablePaneII {

	/**
	 * Alias b is the parent symbol, found through a.parentid=b.symbolid. The left join keeps
	 * symbols that have no nodetype row, with null type columns. The inner joins drop symbols that
	 * lack a parent or a rcnetnode row.
	 */
	public static final String DEFAULT_CONDITION =
		"select a.symbolname,b.symbolname as parentname,a.symbolid ,a.fieldname ,a.iRCNetNodeID " +
		",a.isShortcut, a.parentid, nodetype.displayname, nodetype.objecttype, rcnetnode.CLUSTER_FIGURE " +
		"from rcsymbol a left join nodetype on a.fieldname=nodetype.fieldname, " +
		"rcsymbol b, rcnetnode where a.parentid=b.symbolid and " +
		"a.iRCNetNodeID=rcnetnode.iRCNetNodeID and a.hierarchy like '0%'";

	/**
	 * Base SQL that setQueryConditions replaces; initNodeList appends its filter to a copy, so
	 * this field keeps the unfiltered text.
	 */
	protected String m_Condition = DEFAULT_CONDITION;

	public TopoNodeList() {
		super("rcsymbol");
		initNodeList();
	}

	public TopoNodeList(boolean visible) {
		super("rcsymbol", visible);
		initNodeList();
	}

	protected void initNodeList() {

		// The indices used below (interpreters 1, 3, 5, renderer 4) and the six widths line up
		// with the six rows flagged true, counted from symbolname at 0: objecttype 1, isShortcut
		// 3, parentname 4, CLUSTER_FIGURE 5. Reordering these rows means updating those indices
		// too.
		Object[][] columnInfo = {
				{ "symbolid", "symbolid", new Boolean(false) },
				{ "iRCNetNodeID", "iRCNetNodeID", new Boolean(false) },
				{ "fieldname", "fieldname", new Boolean (false) } ,
				{ "parentid", "parentid", new Boolean (false) } ,
				{ "symbolname", ResourceManager.getString("topo", "db.RCSYMBOL.SYMBOLNAME"), new Boolean (true) } ,
				{ "objecttype", ResourceManager.getString("topo", "db.NODETYPE.OBJECTTYPE"), new Boolean (true) } ,
				{ "displayname", ResourceManager.getString("topo", "db.RCSYMBOL.FIELDNAME"), new Boolean (true) } ,
				{ "isShortcut", ResourceManager.getString("topo", "db.RCSYMBOL.ISSHORTCUT"), new Boolean (true) } ,
				{ "parentname", ResourceManager.getString("topo", "label.NODE_PARENT"), new Boolean (true) } ,
				{ "CLUSTER_FIGURE", ResourceManager.getString("resource", "db.RCNETNODE.CLUSTER_FIGURE"), new Boolean(true) }
		};

		registColumnsInfo(columnInfo);

		JExtendTable table = (JExtendTable) getTable();

		// Register the interpreter for nodetype of objecttype
		Object[][] types = {
				{"0", ResourceManager.getString("topo", "item.NODETYPE.OBJECTTYPE.0")},
				{"1", ResourceManager.getString("topo", "item.NODETYPE.OBJECTTYPE.1")},
				{"2", ResourceManager.getString("topo", "item.NODETYPE.OBJECTTYPE.2")},
				{"3", ResourceManager.getString("topo", "item.NODETYPE.OBJECTTYPE.3")},
				{"4", ResourceManager.getString("topo", "item.NODETYPE.OBJECTTYPE.4")},
				{"5", ResourceManager.getString("topo", "item.NODETYPE.OBJECTTYPE.5")},
				{"6", ResourceManager.getString("topo", "item.NODETYPE.OBJECTTYPE.6")}
		};
		// Maps stored object type codes "0" to "6" to localized labels in display column 1.
		ColumnInterpreter typesInterpreter = new ColumnInterpreter(types);
		table.addColumnInterpreter(1, typesInterpreter);

		Object[][] infos = {
				{"1", ResourceManager.getString("common", "label.YES")},
				{"0", ResourceManager.getString("common", "label.NO")}
		};
		ColumnInterpreter shortcutInterpreter = new ColumnInterpreter(infos);
		// Shows the stored shortcut flag "1"/"0" as localized yes/no in display column 3.
		table.addColumnInterpreter(3, shortcutInterpreter);

		Object[][] figures = {
				{"0", ResourceManager.getString("resource", "item.RCNETNODE.CLUSTER_FIGURE.0")},
				{"1", ResourceManager.getString("resource", "item.RCNETNODE.CLUSTER_FIGURE.1")},
				{"2", ResourceManager.getString("resource", "item.RCNETNODE.CLUSTER_FIGURE.2")}
		};
		ColumnInterpreter figureInterpreter = new ColumnInterpreter(figures);
		table.addColumnInterpreter(5, figureInterpreter);

		// Initial query condition: unnamed nodes without IP address and with object type 0
		ObjService condition = super.getCurrentCondition();
		// The filter starts with "and", so it relies on the base SQL ending inside a where clause.
		// For example, DEFAULT_CONDITION followed by this filter keeps only rows whose symbolname
		// and ipaddress are blank or null and whose objecttype is 0.
		String conditionSql = new StringBuilder(m_Condition)
				.append(" and (a.symbolname = ' ' or a.symbolname is null) ")
				.append("and (rcnetnode.ipaddress = ' ' or rcnetnode.ipaddress is null ) and (nodetype.objecttype = 0)")
				.toString();
		condition.setValue("Condition", conditionSql);

		// Symbol parent column cell renderer
		NodeParentRenderer renderer = new NodeParentRenderer();
		// Column 4 holds parentname; the renderer adds an icon chosen by the parent's node kind.
		table.setColumnCellRenderer(4, renderer);

		// One width per visible column, in display order.
		int[] widthes = { 120, 60, 60, 40, 100, 100 };
		table.setColumnsWidth(widthes);
	}

	/**
	 * The argument replaces the entire select statement rather than adding a fragment, which also
	 * discards the initial unnamed-node filter.
	 */
	public void setQueryConditions(String condition) {
		m_Condition = condition;
		ObjService now = super.getCurrentCondition();
		now.setValue("Condition", m_Condition);
		refresh(true);
	}

	/**
	 * A null condition runs no query. Page size and index go into the same condition object as
	 * strings before the call.
	 */
	protected void executeQuery(int pageIndex, int pageSize, ObjService condition) {
		if (condition != null) {
			condition.setValue("PageSize", "" + pageSize);
			condition.setValue("PageIndex", "" + pageIndex);
			ObjService result = SilentDBOperator.execute(condition,
															"com.velsano.nms.modules.util.DbAccess",
															"execQuery");
			if (result != null) {
				// ErrCode 0 means success; any other code shows ErrDesc appended to the localized
				// query-error message.
				int errCode = result.getIntValue("ErrCode");
				if (errCode == 0) {
					ObjService content = result.objectAt(0,0);
					// ResultSize comes back as text; Integer.parseInt throws NumberFormatException
					// if it is missing or not numeric.
					String size = (String) content.getValue("ResultSize");
					setTotalRecordsSize( Integer.parseInt(size) );

					if (isToolBarVisible()) {
						refreshToolBar();
					}

					int count = content.objectSize("RowObj");
					// With zero RowObj entries the base class reset runs instead of showResult.
					if (count > 0) {
						showResult(content);
					}
					else {
						super.reset();
					}

				}
				else {
					String errorDesc = (String)result.getValue("ErrDesc");
					Poster.error(this, ResourceManager.getString("client", "msg.QUERY_ERROR") + errorDesc );
				}
			}
			else {
				// A null result from SilentDBOperator is reported as a missing connection.
				Poster.error(this, ResourceManager.getString("client", "msg.NO_CONNECTION"));
			}
		}
	}

	private class NodeParentRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
                  Object value,
                  boolean selected,
                  boolean focus,
                  int row,
                  int column)
		{
			super.getTableCellRendererComponent(table, value, selected, focus, row, column);
			// DefaultTableCellRenderer reuses one component for every cell, so the icon from the
			// previous cell is cleared before any early return.
			setIcon(null);
			if (value == null) return this;

			String parentname = (String) value;
			setText(parentname);
			// Model column 3 is parentid in registration order (symbolid 0, iRCNetNodeID 1,
			// fieldname 2, parentid 3), read from the model rather than the visible columns.
			String parentid = (String)table.getModel().getValueAt(row, 3);
			SymbolModel model = TopoController.getInstance().getModel().getSymbolModel();
			NetworkNode node = model.getNodeSymbol(parentid);
			// If the parent is not in the shared symbol model, only the name is shown. A subnet
			// check wins over a device check.
			if (node != null) {
				if (node.isSubnetNode()) {
					setIcon(ResourceManager.getIcon("topo", "image.SUBNET_OK"));
				}
				else if (node.isDeviceNode()) {
					setIcon(ResourceManager.getIcon("topo", "image.DEVICE_L0"));
				}
			}

			return this;
		}
	}
}
