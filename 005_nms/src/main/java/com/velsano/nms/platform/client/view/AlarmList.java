/*
 * Shows alarm records in a Swing panel that wraps a ManagementView, which does the table display,
 * querying and record editing. The constructors pick an XML UI profile and set toolbar and
 * pagination visibility; initView must then be called to lay the view into the panel and register
 * this object as its click handler. The other methods mostly pass through to the view. Record
 * inserts, updates and removes lock on the view, so calls from different threads run one at a
 * time.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.nms.component.alarm.action.AlarmPropertyAction;
import com.velsano.nms.platform.client.DefaultOperator;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.db.DBOperator;
import com.velsano.nms.platform.client.event.ClickAdapter;
import com.velsano.nms.platform.client.event.ClickEvent;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;

	/**
	 * Is registered as the click adapter in the view, so double-clicks on rows reach onClicked.
	 */
	public class AlarmList extends JPanel implements ClickAdapter {
		private ManagementView m_AlarmMgtView;

	/**
	 * Stays true unless the constructor is given the table name "rcalarmhistory";
	 * getBindedTableName and the current/historical checks rely on it.
	 */
	private boolean m_isCurrent = true;

	private boolean m_isToolBarVisible = false;
	
	private boolean alarmMonitor = false;
	
	/**
	 * Read only in initView, so a value set after initView has no effect on the popup menu.
	 */
	private boolean isShowPopoupMenu = true;
	/**
	 * query condition string
	 */
	private String m_conditionStr = null;

	// 构造函数。
	public AlarmList() {
		// Chains down to the two-argument constructor with "rcalarmlog" and no toolbar.
		this("rcalarmlog");
	}
	/**
	 * 构造函数。
	 * @param bindedTable:绑定的表名
	 */
	public AlarmList(String bindedTable) {
		this(bindedTable, false);
	}
	
	public AlarmList(String bindedTable,boolean toolBarVisible,boolean alarmMonitor,boolean isShowPopoupMenu){
		// Sets the popup flag after the chained constructor returns; it still takes effect because
		// initView runs later.
		this(bindedTable,toolBarVisible,alarmMonitor);
		this.isShowPopoupMenu = isShowPopoupMenu;
	}
	
	/**
	 * 构造函数。
	 * @param bindedTable:绑定的表名
	 * @param toolBarVisible:是否显示工具栏
	 */
	public AlarmList(String bindedTable, boolean toolBarVisible) {
		// Only an exact match on "rcalarmhistory" gives a history list; any other name, for
		// example "foo", gives a current-alarm list.
		if (bindedTable.equals("rcalarmhistory"))
			m_isCurrent = false;
		m_isToolBarVisible = toolBarVisible;
		// 初始化列表
		m_AlarmMgtView = new ManagementView();
		if (m_isCurrent)
			m_AlarmMgtView.init("com/velsano/nms/component/alarm/profile/ui/CurrentAlarm_UI.xml",
					this);
		else
			m_AlarmMgtView.init(
					"com/velsano/nms/component/alarm/profile/ui/HistoryAlarm_UI.xml", this);

		m_AlarmMgtView.setToolBarVisible(m_isToolBarVisible);
		// Pagination is hidden along with the toolbar; with the toolbar shown, it moves to the
		// south edge.
		if(!m_isToolBarVisible)
			m_AlarmMgtView.setPaginationVisible(false);
		else
			m_AlarmMgtView.setPaginationPlacement("SOUTH");
	}
	
	public AlarmList(String bindedTable, boolean toolBarVisible,boolean alarmMonitor) {
		if (bindedTable.equals("rcalarmhistory"))
			m_isCurrent = false;
		m_isToolBarVisible = toolBarVisible;
		// 初始化列表
		m_AlarmMgtView = new ManagementView();
		// Uses the monitor-rule profile whatever the table name is, but m_isCurrent is still set
		// from that name above.
		m_AlarmMgtView.init("com/velsano/nms/component/alarm/profile/ui/AlarmMonitorRuleShow_UI.xml",
		this);

		m_AlarmMgtView.setToolBarVisible(m_isToolBarVisible);
		if(!m_isToolBarVisible)
			m_AlarmMgtView.setPaginationVisible(false);
		else
			m_AlarmMgtView.setPaginationPlacement("SOUTH");
		
		this.alarmMonitor = alarmMonitor;
	}
	

	/**
	 * 获取告警管理视图。
	 * @return 告警告警管理视图
	 */
	public ManagementView getManagementView() {
		return m_AlarmMgtView;
	}

	// 初始化列表。
	public void initView() {
		// Builds the view before it is added, so the panel holds a fully built component; the
		// preferred and minimum sizes are both 320 by 240.
		m_AlarmMgtView.initView(false);
		setLayout(new BorderLayout());
		add(m_AlarmMgtView, BorderLayout.CENTER);
		m_AlarmMgtView.setClickAdapter(this);
		setMinimumSize(new Dimension(320, 240));
		setPreferredSize(new Dimension(320, 240));
		//是否显示菜单
		m_AlarmMgtView.setPopupMenuVisible(isShowPopoupMenu);
	}

	public void addContext(String context) {
		m_AlarmMgtView.addContext(context);
	}

	public void addMenuItem(int pos, JMenuItem item) {
		m_AlarmMgtView.addMenuItem(pos, item);

	}

	public void setDBOperator(DBOperator dbOperator) {
		m_AlarmMgtView.setDBOperator(dbOperator);
	}

	/**
	 * 设置是否显示“定制”按钮。
	 * @param isVisible：“定制”按钮是否是可见的
	 */
	public void setCustomizeColumnsEnable(boolean isVisible) {
		m_AlarmMgtView.setListPanelCustomizeButtonVisible(isVisible);
	}

	// 鼠标点击事件。
	public void onClicked(ClickEvent e) {
		// Only double-clicks are handled. If the security check fails, the method returns without
		// any message, and no property dialog opens.
		if (e.getType() == ClickEvent.DOUBLE_CLICK) {
			DefaultOperator dOperator = new DefaultOperator(1, 1);
			boolean hasPrivilege = SecurityCenter.getInstance().validate(
					dOperator);
			if (!hasPrivilege)
				return;
			
			AlarmPropertyAction alarmPropertyAction = new AlarmPropertyAction();
			// Sends every selected record, not only the clicked one, to the property action.
			ObjService _objService = m_AlarmMgtView.getRecordsBySelections();
			alarmPropertyAction.onExecute(m_AlarmMgtView, _objService, null);
		}
	}

	public JTable getTable() {
		return m_AlarmMgtView.getTable();
	}

	public String getBindedTableName() {
		// Comes from m_isCurrent rather than a stored name, so a list built from any name other
		// than the history table reports "rcalarmlog".
		if (m_isCurrent)
			return "rcalarmlog";
		else
			return "rcalarmhistory";
	}

	public boolean isCurrentAlarmList() {
		return m_isCurrent;
	}

	public boolean isHistoricalAlarmList() {
		return !m_isCurrent;
	}

	/**
	 * 获得对应某行的记录。
	 * @param selRow：选择的列表行
	 * @return 与行对应的记录
	 */
	public ObjService getRecord(int selRow) {
		return m_AlarmMgtView.getRecordAt(selRow);
	}

	/**
	 * 获得多选的记录。
	 * @return 多选的记录
	 */
	public ObjService getRecordsBySelections() {
		return m_AlarmMgtView.getRecordsBySelections();
	}

	/**
	 * 变为单选，返回ObjService。
	 * @return 选中的记录
	 */
	public ObjService getRecordBySelection() {
		// Takes the record at position (0, 0) of the selection result, so with several rows
		// selected only the first is returned.
		return m_AlarmMgtView.getRecordsBySelections().objectAt(0, 0);
	}

	/**
	 * 获得多选的记录(Vector)。
	 * @return 选中记录的Vector
	 */
	public Vector getRecordsBySelectionsVector() {
		return m_AlarmMgtView.getRecordsBySelections().objVecs;
	}

	/**
	 * 根据列名获得列序号。
	 * @param columnName：列名。
	 * @return 列名的编号
	 */
	public int getColumnIndex(String columnName) {
		// Unlike the insert, update and remove methods, this read does not lock on the view.
		return m_AlarmMgtView.getListPanel().getExtendTableList()
				.getColumnIndex(columnName);

	}

	public void insertRecord(ObjService objService) {
		// Locks on the same view object as the other record-changing methods, so concurrent
		// changes to the list cannot interleave.
		synchronized (m_AlarmMgtView) {
			m_AlarmMgtView.getListPanel().getExtendTableList()
					.insertRecord(objService);
		}

	}

	public void updateRecord(String sequence, ObjService objService) {
		synchronized (m_AlarmMgtView) {
			m_AlarmMgtView.getListPanel().getExtendTableList()
					.updateRecord(sequence, objService);
		}

	}
	/**
	 * 插入一个记录
	 */
	public void insertRecordAt(int index, ObjService objService) {
		synchronized (m_AlarmMgtView) {
			m_AlarmMgtView.getListPanel().getExtendTableList()
					.insertRecordAt(index, objService);
		}
	}

	/**
	 * 删除一个告警。
	 * @param key：删除记录的键
	 * @param objService：选择的记录
	 * @return 删除后的返回值
	 */
	public boolean removeRecord(String key, ObjService objService) {
		synchronized (m_AlarmMgtView) {
			return m_AlarmMgtView.getListPanel().getExtendTableList()
					.removeRecord(key, objService);
		}

	}

	/**
	 * 刷新列表。
	 */
	public void refresh() {
		// Any exception from the query is printed and not rethrown, so the caller gets no sign
		// that the refresh failed.
		try {
			m_AlarmMgtView.execQuery();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置Condition。
	 * @param conditionObj：ObjService对象的条件
	 */
	public void setQueryCondition(ObjService conditionObj) {
		m_AlarmMgtView.setQueryConditions(conditionObj, true, true);
	}

	/**
	 * 设置Condition，和Condition的String；当其查询后保存之前设置的Condition值
	 * 直接引用该Condition查询，不会按照设置的condition.toString()查询。
	 * @param conditionObj：ObjService对象的条件
	 * @param conditionStr：dbOperator.toString()条件
	 */
	public void setQueryCondition(ObjService conditionObj, String conditionStr) {
		// The string is only stored for getQueryCondition; querying uses conditionObj. The
		// one-argument overload leaves any earlier string in place.
		m_AlarmMgtView.setQueryConditions(conditionObj, true, true);
		m_conditionStr = conditionStr;
	}

	/**
	 * 获取ConditionStr。
	 * @return conditionStr
	 */
	public String getQueryCondition() {
		return m_conditionStr;
	}

	/**
	 * 执行查询。
	 * @param dbOperator：条件dbOperator
	 */
	public void executeQuery(Hashtable dbOperator) {
		// Passes the Hashtable to setPrepareConditions with flags (false, true), while the
		// setQueryCondition overloads pass (true, true).
		m_AlarmMgtView.setPrepareConditions(dbOperator, false, true);
	}

	/**
	 * 设置是否显示提示框
	 * @param visible
	 */
	public void setHintVisible(boolean visible) {
		m_AlarmMgtView.setHintVisible(visible);
	}

	/**
	 * Returns the same view object as getManagementView.
	 */
	public ManagementView getListView() {
		return m_AlarmMgtView;
	}

}
