/*
 * Shows a paged alarm list inside the topology view and keeps it in step with what is selected on
 * the map. A context event is turned into an SQL condition by one of several builders (by
 * network-element ID, by URL subtree, or by hierarchy subtree), and doQuery then narrows every
 * condition by owner domain and the alarm security filter before handing it to the list. Incoming
 * alarm events only count up m_Counter; one Invoker thread re-queries the list at most once per
 * m_RefreshInterval. When the list is docked, its paging controls can be moved into the docking
 * title bar, and a label there shows the record and page counts.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.alarm.util.AlarmSecurityManager;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.event.AlarmEvent;
import com.velsano.nms.platform.client.event.AlarmListener;
import com.velsano.nms.platform.client.view.AlarmList;
import com.velsano.nms.platform.client.view.docking.DockingPane;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.URLUtilities;
import com.velsano.nms.util.dbtemplet.action.ActionManager;
import com.velsano.nms.util.dbtemplet.db.NoDistinctSelectOperator;
import com.velsano.nms.util.dbtemplet.panel.ExtendTableList;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.infonode.docking.internal.ViewTitleBar;

/**
 * 拓扑界面集成的告警列表界面
 *
 */
public class TopoAlarmPane extends JPanel
		implements ContextListener, AlarmListener {
	/** 构造函数 */
	public TopoAlarmPane() {
		// m_AlarmList is created by a field initializer, so it already exists here and can be
		// configured before it is added to the layout.
		super(new BorderLayout());
		initAlarmView();
        add(m_AlarmList, BorderLayout.CENTER);

        try {
            // A missing or non-numeric property makes Integer.valueOf throw, and the interval then
            // falls back to 3000 ms, replacing the field's initial 4000.
            String interval = SystemRuntime.getInstance().getProperty("alarmlist.refresh_interval");
        	m_RefreshInterval = Integer.valueOf(interval);
        } catch (Exception e) {
        	m_RefreshInterval = 3000;
        }
	}

	/** 返回告警列表对象 */
	public AlarmList getAlarmList() {
		return m_AlarmList;
	}

	/** 初始化告警列表对象 */
	protected void initAlarmView() {
		ManagementView list = m_AlarmList.getListView();
		list.addContext("current");
		list.setSortByDB(true);
		list.setQueryPanelVisible(false);
		list.setMainMenuVisible(false);
		list.setToolBarVisible(false);
		list.setHintVisible(false);
		list.setPaginationPlacement("SOUTH");
		// List rows are fetched through the "TopoAlarmSelectChannel" select operator. Every setter
		// above runs before initView.
		NoDistinctSelectOperator selectOperator = new NoDistinctSelectOperator("TopoAlarmSelectChannel");
		list.setDBOperator(selectOperator);
		list.setListPanelCustomizeButtonVisible(false);
		list.setSortByDB(false);
		m_AlarmList.initView();

		// The condition has the shape the list expects: an "rcalarmlog" object holding a "Tables"
		// child that names the table, with the WHERE text under "Condition". doQuery builds the
		// same shape.
		ObjService condition = new ObjService("rcalarmlog");
		ObjService tables = new ObjService("Tables");
		tables.setValue("rcalarmlog", "");
		condition.addContainedObject(tables);

		// The security filter is the first query condition, so the list's first load is limited
		// the same way as the later queries, to which doQuery adds it.
		String alarmSecurityFilter = AlarmSecurityManager.getInstance().getAlarmSecurityFilter();
		condition.setValue("Condition", alarmSecurityFilter);

		list.setQueryConditions(condition, true);
	}

	/** 返回告警列表显示视图 */
	public ManagementView getManagementView() {
		return m_AlarmList.getManagementView();
	}
	
	/** 添加分页条到DockingPage */
	public void addPagingToolBar2DockingPane(DockingPane pane) {
		// Only the first ViewTitleBar child is used. If the pane has none, the list keeps its own
		// pagination bar.
		Component[] cs = pane.getComponents();
		Component c = null;
		for (int i = 0, count = cs.length; i < count; i ++) {
			c = cs[i];
			if (c instanceof ViewTitleBar) {
				ViewTitleBar bar = (ViewTitleBar) c;
				hidePagingToolBar();
				addButton2TitleBar(bar);
				break;
			}
		}
	}

	/** 隐藏告警列表界面的分页条 */
	protected void hidePagingToolBar() {
		// The list's own pagination bar is hidden because addButton2TitleBar puts equivalent
		// controls into the title bar.
		ExtendTableList table = getManagementView().getListPanel().getExtendTableList();
		table.getPaginationToolBar().setVisible(false);
	}

	/** 刷新分页信息显示条 */
	protected void refreshPageInfo() {
		ExtendTableList table = getManagementView().getListPanel().getExtendTableList();
		
		// Reads the counts the table holds at this moment and formats them into label.PAGE_INFO as
		// total, current page, page count.
		int total = table.getTotalRecordsSize();
		int pageTotal = table.getPagesCount();
		int pageIndex = table.getCurrentPageIndex();
		
		String info = ResourceManager.getString("topo", "label.PAGE_INFO", new String[] { String.valueOf(total), String.valueOf(pageIndex), String.valueOf(pageTotal) });
		m_PageInfo.setText(info);
	}

	/** 刷新分页信息显示条；65535表示末页，-65535表示首页 */
	protected void refreshPageInfo(int pageOffset) {
		ExtendTableList table = getManagementView().getListPanel().getExtendTableList();
		
		int total = table.getTotalRecordsSize();
		int pageTotal = table.getPagesCount();
		int pageIndex = table.getCurrentPageIndex();
		
		// The label is given the page the button moves to, not the page the table reports. For
		// example, on page 3 of 5, Next shows 4, Last (65535) shows 5 and First (-65535) shows 1.
		if (pageOffset == 65535) {
			pageIndex = pageTotal;
		} else if (pageOffset == -65535) {
			pageIndex = 1;
		} else {
			pageIndex = table.getCurrentPageIndex() + pageOffset;
		}
		
		String info = ResourceManager.getString("topo", "label.PAGE_INFO", new String[] { String.valueOf(total), String.valueOf(pageIndex), String.valueOf(pageTotal) });
		m_PageInfo.setText(info);
	}

	/** 添加命令按钮到标题栏 */
	protected void addButton2TitleBar(ViewTitleBar bar) {
		// 初始化
		m_PageInfo.setPreferredSize(new Dimension(200, 14));
		ActionManager actions = this.getManagementView().getActionManager();
		// Each button wraps the list's own system action, so pressing it does the real paging. The
		// RefreshPageInfoAction added below only updates the label.
		btnFirst = new JButton(actions.getSystemAction("FirstPage"));
		btnPrevious = new JButton(actions.getSystemAction("PreviousPage"));
		btnNext = new JButton(actions.getSystemAction("NextPage"));
		btnLast = new JButton(actions.getSystemAction("LastPage"));
		btnRefresh = new JButton(actions.getSystemAction("RefreshPage"));
		
		// Clearing the text keeps the action's other properties but leaves the buttons compact
		// inside the title bar.
		btnFirst.setText("");
		btnPrevious.setText("");
		btnNext.setText("");
		btnLast.setText("");
		btnRefresh.setText("");
		
		// 设置按钮的边框
		btnFirst.setMargin(new Insets(0,0,0,0));
		btnPrevious.setMargin(new Insets(0,0,0,0));
		btnNext.setMargin(new Insets(0,0,0,0));
		btnLast.setMargin(new Insets(0,0,0,0));
		btnRefresh.setMargin(new Insets(0,0,0,0));
		btnFirst.setRolloverEnabled(true);
		btnPrevious.setRolloverEnabled(true);
		btnNext.setRolloverEnabled(true);
		btnLast.setRolloverEnabled(true);
		btnRefresh.setRolloverEnabled(true);
		
		btnFirst.setBorderPainted(false);
		btnPrevious.setBorderPainted(false);
		btnNext.setBorderPainted(false);
		btnLast.setBorderPainted(false);
		btnRefresh.setBorderPainted(false);
		
		btnFirst.setOpaque(false);
		btnPrevious.setOpaque(false);
		btnNext.setOpaque(false);
		btnLast.setOpaque(false);
		btnRefresh.setOpaque(false);
		
		RefreshPageInfoAction action = new RefreshPageInfoAction();
		btnFirst.addActionListener(action);
		btnPrevious.addActionListener(action);
		btnNext.addActionListener(action);
		btnLast.addActionListener(action);
		btnRefresh.addActionListener(action);
		
		Insets insets = new Insets(-2, 0, -1, 2);
		// The order here is the order the controls appear in the title bar, with the page-info
		// label last.
		JComponent[] buttons = new JComponent[] { btnFirst, btnPrevious, btnNext, btnLast, btnRefresh, m_PageInfo };
		Insets[] insetses = new Insets[] { insets, insets, insets, insets, insets, insets };
		bar.setLeftTitleComponents(buttons, insetses);
	}

	/** 刷新分页信息显示条 */
	protected class RefreshPageInfoAction implements ActionListener {
		/** 处理命令动作 */
		public void actionPerformed(ActionEvent e) {
			// Buttons are told apart by identity against the fields set in addButton2TitleBar.
			Object source = e.getSource();
			if (source == btnRefresh) {
				refreshPageInfo();
			} else if (source == btnFirst) {
				refreshPageInfo(-65535);
			} else if (source == btnLast) {
				refreshPageInfo(65535);
			} else if (source == btnNext) {
				refreshPageInfo(1);
			} else if (source == btnPrevious) {
				refreshPageInfo(-1);
			}
		}
	}

	/** 处理关联事件 */
	public void onContextChanged(ContextEvent e) {
		// Other context event types are ignored, and the list keeps its previous query.
		if ((e.getType() == ContextEvent.CONTEXT_CREATED) || (e.getType() == ContextEvent.CONTEXT_SELECTION_CHANGED)) {
			TopoBrowser view = (TopoBrowser) e.getSource();
			Selection s = view.getSelection();
			// An empty selection falls back to the node the browser itself shows, so the list
			// covers the whole open view.
			if (s.isEmpty()) {
				NetworkNode node = ((TopoBrowser) e.getSource()).getSymbolData();
				if (node != null) {
					queryOnly(node);
				}
			}

			else if (s.getSelectionMode() == Selection.SINGLE_SELECTION) {
				if (s.getSelectedObjectType() == Selection.NODE_SELECTION_ONLY) {
					NetworkNode node = s.getNodeAt(0);
					queryOnly(node);
				} else if (s.getSelectedObjectType() == Selection.LINK_SELECTION_ONLY){
					NetworkLink link = s.getLinkAt(0);
					queryLinkAlarms(link);
				}
			} 
			
			else if (s.getSelectionMode() == Selection.MULTIPLE_SELECTIONS){
				if (s.getSelectedObjectType() == Selection.LINK_SELECTION_ONLY){
					Vector links = s.getLinks();
					queryLinksAlarms(links);
				} else {
					Vector nodes = s.getNodes();
					String querySql = queryMutiple(nodes);
					doQuery(querySql);
				}
			}
		
			// Updates the label after the new query, whichever branch ran.
			refreshPageInfo();
		}
	}
	/**
	 * Picks the condition builder by the URL type of the node's RS_URL. A node of any other type
	 * issues no query, and the list keeps its last result.
	 */
	public void queryOnly( NetworkNode node){
		ObjService m_data = node.getProperties();
		String URL = m_data.getStringValue("RS_URL");
		int type = URLUtilities.getURLType(URL);
		if (type == URLUtilities.DEVICE_URL){
			String sqlNe =  queryNeSql(m_data);
			doQuery(sqlNe);
		}else if (type == URLUtilities.CHASSIS_URL){
			String sqlChssis = queryChssisSql(m_data);
			doQuery(sqlChssis);
		}else if (type == URLUtilities.CARD_URL){
			String sqlCard = queryCardSql(m_data);
			doQuery(sqlCard);
		}
	}
	/**
	 * ORs one parenthesised condition per node. For example, a device node with ID 7 followed by a
	 * card at URL u gives "(IRCNETNODEID = '7') or ((URL='u' OR URL LIKE 'u/%') )". Nodes of other
	 * URL types add nothing.
	 */
	public String queryMutiple(Vector nodes){
		int size = nodes.size();
		StringBuffer sql = new StringBuffer();
		for (int i = 0; i < size; i++) {
			NetworkNode node = (NetworkNode)nodes.get(i);
			ObjService m_data = node.getProperties();
			String URL = m_data.getStringValue("RS_URL");
			int type = URLUtilities.getURLType(URL);
			if (i !=size - 1){
				if (type == URLUtilities.DEVICE_URL){
					String sqlNe =  queryNeSql(m_data);
					sql.append("(" + sqlNe + ")" + " or ");
				}else if (type == URLUtilities.CHASSIS_URL){
					String sqlChssis = queryChssisSql(m_data);
					sql.append("(" + sqlChssis + ")" + " or ");
				}else if (type == URLUtilities.CARD_URL){
					String sqlCard = queryCardSql(m_data);
					sql.append("(" + sqlCard + ")" + " or ");
				}
			}else{
				if (type == URLUtilities.DEVICE_URL){
					String sqlNe = queryNeSql(m_data);
					sql.append("(" + sqlNe + ")");
				}else if (type == URLUtilities.CHASSIS_URL){
					String sqlChssis =  queryChssisSql(m_data);
					sql.append("(" + sqlChssis + ")");
				}else if (type == URLUtilities.CARD_URL){
					String sqlCard =  queryCardSql(m_data);
					sql.append("(" + sqlCard + ")");
				}
			}
		}
		// A last node of another type leaves the " or " of the node before it.
		if (sql.toString().endsWith(" or ")) {
			sql.setLength(sql.length() - 4);
		}
		return sql.toString();
	}
		/**按照iRcnetnodeID查询当前网元下的告警*/
	public String queryNeSql( ObjService m_data){
		// The ID is compared as a quoted string literal.
		String iRCNetNodeID = m_data.getStringValue("iRCNetNodeID");
		String sqlNe = "IRCNETNODEID = '" + escapeLiteral(iRCNetNodeID) + "'";
		return sqlNe;
		
	}
	/**
	 * Matches the card's own URL and every URL below it. For example, u = "a/b" matches "a/b" and
	 * "a/b/c" but not "a/bc".
	 */
	public String queryCardSql( ObjService m_data){
		String URL = m_data.getStringValue("RS_URL");
		String escapedURL = escapeLiteral(URL);
		String sqlCard = "(URL='" + escapedURL + "' OR URL LIKE '" + escapedURL + "/%') ";
		return sqlCard;
		
	}
	public String queryChssisSql( ObjService m_data){
		String URL = m_data.getStringValue("RS_URL");
		String escapedURL = escapeLiteral(URL);
		// Same URL subtree match as for a card, limited to rows whose IS_LOCAL is '1'.
		String sqlChssis = "(URL='" + escapedURL + "' OR URL LIKE '" + escapedURL + "/%') and IS_LOCAL = '1'";
		return sqlChssis;
		
	}
	
	protected void queryAlarmsByHierarchy(NetworkNode subnet) {
		String hierarchy = subnet.getHierarchy();
		String cause = getCauseByHierarchy(hierarchy);
		// Remembered so that excuteRefresh can repeat this hierarchy query later.
		selectedHierarchy = hierarchy;
		doQuery(cause);
	}

	protected void queryAlarmsByURL(NetworkNode node) {
		String url = node.getProperty("RS_URL");
		String cause = getCauseByURL(url);
		doQuery(cause);
	}

	protected void queryLinkAlarms(NetworkLink link) {
		Vector links = new Vector();
		links.add(link);
		queryLinksAlarms(links);
	}

	/**
	 * Shortcut nodes are matched by hierarchy subtree and other nodes by URL subtree, joined with
	 * " OR ". An empty vector gives "1<>1", which matches no rows.
	 */
	protected void queryNodesAlarms(Vector nodes) {
		String sql = "";
		int count = nodes.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				NetworkNode node = (NetworkNode) nodes.elementAt(i);
				if (node.isShortcut()) {
					String hierarchy = node.getHierarchy();
					sql += getCauseByHierarchy(hierarchy);
				} else {
					String url = node.getProperty("RS_URL");
					sql += getCauseByURL(url);
				}

				if (i != count - 1)
					sql += " OR ";
			}
		}

		if (sql.equals("")) {
			sql = "1<>1";
		} else if (sql.trim().endsWith("OR")) {
			sql = sql.substring(0, sql.lastIndexOf("OR"));
		}

		doQuery(sql);
	}

	/**
	 * Each link adds up to two URL-subtree terms, one for each non-empty port URL (A and Z). If no
	 * link has a port URL, "1<>1" clears the list.
	 */
	protected void queryLinksAlarms(Vector links) {
		String condition = "";

		int count = links.size();
		for (int i = 0; i < count; i++) {
			NetworkLink link = (NetworkLink) links.elementAt(i);
			String aurl = link.getProperty("APORT_URL");
			String zurl = link.getProperty("ZPORT_URL");

			if (!aurl.equals("")) {
				if (!condition.equals(""))
					condition += " OR ";
				String escapedAurl = escapeLiteral(aurl);
				condition += "(URL='" + escapedAurl + "' OR URL LIKE '" + escapedAurl + "/%')";
			}

			if (!zurl.equals("")) {
				if (!condition.equals(""))
					condition += " OR ";
				String escapedZurl = escapeLiteral(zurl);
				condition += "(URL='" + escapedZurl + "' OR URL LIKE '" + escapedZurl + "/%')";
			}
		}

		if (!condition.equals("")) {
			doQuery(condition);
		} else {
			doQuery("1<>1");
		}
	}

	/** 执行告警查询 */
	protected synchronized void doQuery(String clause) {
		// An empty clause becomes " 1=1 ", meaning no restriction by itself; the domain and
		// security filters below still apply.
		if (clause != null && clause.equals("")) {
			clause = " 1=1 ";
		}
		// Outside domain "0", results are limited to the user's own nodes. For example, "X"
		// becomes "(X) AND iRCNetNodeID in <owner list>".
		if (!UserManager.getInstance().getCurrentDomainID().equals("0")) {
			clause = "(" + clause + ") AND iRCNetNodeID in " + UserManager.getInstance().getOwnerNodeString();
		}
		// The security filter is always ANDed in, and rows are ordered newest strLastTime first.
		clause = "(" + clause + ") AND " + AlarmSecurityManager.getInstance().getAlarmSecurityFilter();
		String orderByStr = "  strLastTime desc ";
		clause = clause + " order by " + orderByStr;
		ManagementView list = getManagementView();
		// Resets the page field to 1 so that the new query starts on its first page.
		list.getListPanel().getExtendTableList().getCurrentPage().setText("1");
		ObjService condition = new ObjService("rcalarmlog");
		ObjService tables = new ObjService("Tables");
		tables.setValue("rcalarmlog", "");
		condition.addContainedObject(tables);
		if (!clause.equals("")) {
			condition.setValue("Condition", clause);
			list.setQueryConditions(condition, true);
		} else {
			list.refresh();
		}
	}

	/** 注册到AlarmCenter */
	public void register2AlarmCenter(boolean flag) {
		// Registering enables the Invoker loop. Unregistering clears the flag and then wakes the
		// thread, so that a thread waiting on its lock sees the flag and leaves its loop.
		if (flag) {
			AlarmCenter.getInstance().addAlarmListener(this);
			m_InvokerEnable = true;
		} else {
			AlarmCenter.getInstance().removeAlarmListener(this);
			m_InvokerEnable = false;
			if (m_Invoker != null) {
				m_Invoker.wakeup();
				m_Invoker = null;
			}
		}
	}

	/**
	 * Matches the hierarchy itself and every hierarchy under it with a "-" separator. For example,
	 * "0-3" matches "0-3" and "0-3-7" but not "0-31".
	 */
	private String getCauseByHierarchy(String hierarchy) {
		String escapedHierarchy = escapeLiteral(hierarchy);
		String sql = "(hierarchy='" + escapedHierarchy + "' OR hierarchy LIKE '" + escapedHierarchy + "-%')";
		return sql;
	}

	/**
	 * Doubles single quotes so the value stays inside its SQL literal. For example, "a'b" becomes
	 * "a''b". Null is passed through as null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private String getCauseByURL(String url) {
		String escapedUrl = escapeLiteral(url);
		String sql = "(URL='" + escapedUrl + "' OR URL LIKE '" + escapedUrl + "/%')";
		return sql;
	}

	/** 处理原始告警缓存转储事件 */
	public void onCacheDumped(AlarmEvent e) {
	}

	/** 处理告警接收事件 */
	public void onReceived(AlarmEvent e) {
		tiggerRefresh();
	}

	/** 处理告警通知事件 */
	public void onNotified(AlarmEvent e) {
		tiggerRefresh();
	}

	/** 触发刷新线程 */
	protected synchronized void tiggerRefresh() {
		// Runs under the instance lock, so the check and creation of m_Invoker cannot interleave
		// with another caller. Alarms arriving before the thread handles them only raise the
		// count.
		m_Counter++;
		if (m_Invoker == null) {
			m_Invoker = new Invoker();
			m_Invoker.start();
		} else {
			m_Invoker.wakeup();
		}
	}
	
	/** 内部类:刷新线程 */
	protected class Invoker extends Thread {
		/** 休眠一段时间后激活自己,并执行刷新显示 */
		public void run() {
			try {
				// After a refresh the thread sleeps for the interval, so any number of alarms
				// during that time are handled by a single refresh.
				while (m_InvokerEnable) {
					if (m_Counter == 0) {
						synchronized (m_Lock) {
							// The wait is woken by wakeup, which tiggerRefresh and
							// register2AlarmCenter(false) call.
							m_Lock.wait();
						}
					} else {
						// The count is cleared before the refresh, so alarms that arrive during
						// the refresh cause one more pass.
						m_Counter = 0;
						m_AlarmList.refresh();
						refreshPageInfo();
						sleep(m_RefreshInterval);
					}
				}
			} catch (Exception ex) {
				// The thread ends here; clearing m_Invoker lets the next alarm start a fresh one.
				synchronized (TopoAlarmPane.this) {
					if (m_Invoker == this) {
						m_Invoker = null;
					}
				}
			}
		}

		/** 激活刷新线程去查询数据 */
		public void wakeup() {
			synchronized (m_Lock) {
				// notifyAll on the thread's own lock object, which run waits on when the count is
				// zero.
				m_Lock.notifyAll();
			}
		}
		protected Object m_Lock = new Object();
	}


	/** 重新查询告警列表，用于手动刷新功能 */
	public void excuteRefresh(){
		// With no hierarchy remembered yet, "0" is used, which matches "0" and everything under
		// "0-".
		if(selectedHierarchy == null){
			selectedHierarchy = "0";
		}
		String cause = getCauseByHierarchy(selectedHierarchy);
		doQuery(cause);
	}
	
	// 告警列表显示部件
	private AlarmList m_AlarmList = new AlarmList("rcalarmlog", true);

	// 待刷新的告警事件计数
	private int m_Counter = 0;

	// 刷新数据线程
	private Invoker m_Invoker = null;
	
	// 是否允许激活刷新线程
	private boolean m_InvokerEnable = false;

	// 刷新时间间隔
	protected int m_RefreshInterval = 4000;

	// 告警分页条相关内容
	private JButton btnFirst = null;
	private JButton btnPrevious = null;
	private JButton btnNext = null;
	private JButton btnLast = null;
	private JButton btnRefresh = null;
	/**
	 * Shown in the title bar and updated by refreshPageInfo.
	 */
	private JLabel m_PageInfo = new JLabel();

	/** 关联告警刷新关联告警列表 */
	private String selectedHierarchy;
}
