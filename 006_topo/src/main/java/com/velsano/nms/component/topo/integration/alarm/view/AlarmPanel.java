/*
 * Shows the current alarms for a topology view in a table, with a status bar holding the total
 * count, "more" and refresh buttons, and three check boxes for selected-device filtering,
 * newest-on-top and scroll lock. Incoming alarm events are turned into messages by
 * processAlarmEvent and queued, and one dedicated thread applies them to the table while holding
 * this panel's monitor. Selection changes pushed through addSelectedNode go to a single-thread
 * pool, which reloads only when the set of symbol IDs changes. A scheduled task drains the delete
 * queue handed to the table panel. While loadAlarmData runs, the isDataOnLoading flag makes both
 * workers wait on lockObj, and dispose stops the thread and both executors.
 */
package com.velsano.nms.component.topo.integration.alarm.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.topo.integration.alarm.AlarmLoader;
import com.velsano.nms.component.topo.integration.alarm.AlarmObjServiceResObject;
import com.velsano.nms.component.topo.integration.alarm.AlarmTablePopupMenuFactory;
import com.velsano.nms.component.topo.integration.alarm.TopoAlarmMessage;
import com.velsano.nms.component.topo.integration.alarm.command.AlarmPropertyCmd;
import com.velsano.nms.component.topo.integration.alarm.command.InvokeCurrentAlarmMgtFrameAction;
import com.velsano.nms.component.topo.integration.alarm.event.TreeTableRowDoubleClickedListener;
import com.velsano.nms.component.topo.integration.alarm.model.Alarm;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.event.AlarmEvent;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.MenuModle;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.ISecurityCenter;
import com.velsano.nms.platform.client.ui.JTableRowHeader;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.topo.client.core.view.data.TopoModel;
import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import twaver.Element;

/**
 * Serves as its own listener for the five status-bar controls and for double clicks on table rows.
 */
public class AlarmPanel extends JPanel implements TreeTableRowDoubleClickedListener, ActionListener {

	private static final long serialVersionUID = 956917218770370563L;

	private ResourceBundle bundle = ResourceManager.getModuleRB("alarm_panel");
	
	private AlarmTablePanel alarmTablePanel;         // 显示告警控件panel
	private TopoAlarmPanel topoAlarmPanel;           // 拓扑告警面板
	private InternalTopoView topoView;               // 拓扑内部框架  
	private JLabel totalCountLabel = new JLabel();   // 总数label
	private final JTextField txtTotleCount = new JTextField(); // 总记录数
	private JButton moreAlarmButton = new JButton(); // 更多按钮 
	private JButton refreshButton = new JButton();   // 刷新按钮
	private JCheckBox selectedAlarmCheckBox = new JCheckBox();
	private JCheckBox latestAlarmCheckBox = new JCheckBox();
	private JCheckBox lockCheckBox = new JCheckBox(); // 锁定按钮
	/**
	 * Set only through setSelectedObject; null or empty means no device is selected, which the
	 * "show selected" filter treats as nothing to show.
	 */
	private VectorResObject selectedObjects;          // 当前选中的设备列表
	/**
	 * Last selection compared by ProcessSelectedNode; only that worker reads or writes it.
	 */
	private VectorResObject oldResObject = new VectorResObject();
	private VectorResObject alarmData;                // 选择告警数据
	
	/**
	 * Atomic because the event dispatch thread and the worker threads both change it; it starts
	 * from the loader's total and then moves by increments.
	 */
	private AtomicInteger totalCount = new AtomicInteger();   // 总数变量

	/**
	 * Volatile so the workers can test it without holding lockObj; it is cleared under lockObj
	 * together with notifyAll.
	 */
	private volatile boolean isDataOnLoading = false; // 是否正在加载当前告警数据

	/**
	 * Filled by processAlarmEvent on the caller's thread and drained only by AlarmProcessTask.
	 */
	private LinkedBlockingQueue<TopoAlarmMessage> alarmMessageQueue = new LinkedBlockingQueue<TopoAlarmMessage>(); // 事件上报实时告警队列
	/**
	 * Given to the table panel in initUI and drained every two seconds by DeleteProcessTask.
	 */
	private LinkedBlockingQueue<TopoAlarmMessage> delAlarmMessageQueue = new LinkedBlockingQueue<TopoAlarmMessage>();
	/**
	 * Guarded by its own monitor when entries are added or taken; the worker uses only the newest
	 * entry.
	 */
	private ArrayList<VectorResObject> nodeSelectedList = new ArrayList<VectorResObject>();
	private Thread alarmProcessThread;                // alarm event process thread
	private ScheduledThreadPoolExecutor deleteAlarmExecutor; // 延迟删除alarm的线程
	private ExecutorService processSelectedNodePool;
	/**
	 * Monitor that the workers wait on until a load finishes.
	 */
	private Object lockObj = new Object();
	 
	private VectorResObject columnTemplet;

	private Logger logger = LogFactory.getLogger("AlarmPanel");

	/**
	 * initUI starts the three background workers before loadAlarmData fills the table for the
	 * first time.
	 */
	public AlarmPanel(TopoAlarmPanel topoAlarmPanel, InternalTopoView topoView) {
		this.topoAlarmPanel = topoAlarmPanel;
		this.topoView = topoView;
		initUI();
		loadAlarmData();
	}

	/**
	 * 界面初始化
	 */
	public void initUI() {
		// 依据相对路径获取国际化的资源
		totalCountLabel.setText(ResourceManager.getString(bundle,"label.totalCount"));
		moreAlarmButton.setText(ResourceManager.getString(bundle,"label.morealarm"));
		refreshButton.setIcon(ResourceManager.getIcon(bundle,"image.REFRESH"));
		selectedAlarmCheckBox.setText(ResourceManager.getString(bundle,"label.showselected"));
		latestAlarmCheckBox.setText(ResourceManager.getString(bundle,"label.showlatest"));
		lockCheckBox.setText(ResourceManager.getString(bundle,"label.lock"));

		txtTotleCount.setEditable(false);

		moreAlarmButton.addActionListener(this);
		refreshButton.addActionListener(this);
		selectedAlarmCheckBox.addActionListener(this);
		latestAlarmCheckBox.addActionListener(this);
		lockCheckBox.addActionListener(this);

		JPanel pagePanel = new JPanel();
		pagePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		totalCountLabel.setPreferredSize(new Dimension(70, 18));
		txtTotleCount.setPreferredSize(new Dimension(50, 18));
		moreAlarmButton.setPreferredSize(new Dimension(82, 18));
		refreshButton.setPreferredSize(new Dimension(30, 18));
		pagePanel.add(totalCountLabel);
		pagePanel.add(txtTotleCount);
		pagePanel.add(moreAlarmButton);
		pagePanel.add(refreshButton);
		// pagePanel and checkPanel are added to statusPanel further down, and adding a Swing
		// component to a new parent removes it from its old one.
		add(pagePanel, BorderLayout.WEST);

		JPanel checkPanel = new JPanel();
		checkPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		selectedAlarmCheckBox.setPreferredSize(new Dimension(110, 15));
		latestAlarmCheckBox.setPreferredSize(new Dimension(130, 15));
		lockCheckBox.setPreferredSize(new Dimension(110, 15));
		checkPanel.add(selectedAlarmCheckBox);
		checkPanel.add(latestAlarmCheckBox);
		checkPanel.add(lockCheckBox);
		add(checkPanel, BorderLayout.EAST);

        setLayout(new BorderLayout());
        
		setOpaque(true);
		// The delete queue and the column template are wired up before any worker starts.
		alarmTablePanel = new AlarmTablePanel(AlarmPanel.this);
		alarmTablePanel.setDelAlarmMessageQueue(delAlarmMessageQueue);
		columnTemplet = alarmTablePanel.getCustomizeColumnTemplet();
		JTableRowHeader rowHeader = new JTableRowHeader(alarmTablePanel);
		JScrollPane scrollPane = new JScrollPane(alarmTablePanel);
		scrollPane.setRowHeaderView(rowHeader);
		add(scrollPane, BorderLayout.CENTER);
		// Shows the row count before any data is loaded; loadAlarmData then overwrites it with the
		// loader's total.
		txtTotleCount.setText(String.valueOf(alarmTablePanel.getRowCount()));

		JButton button = new JButton(
				ResourceManager.getIcon("resmodel","image.customizecolumn"));
		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The dialog gets this panel, so it can use getCustomizeColumnTemplet and
				// setCustomizeColumnTemplet.
				CustomizeAlarmTableDialog dialog = new CustomizeAlarmTableDialog(AlarmPanel.this);
				dialog.setVisible(true);
			}
		});
		
		scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, button);
		// After the table is wrapped in the scroll pane its parent is the viewport, so the table
		// takes on the viewport background.
		alarmTablePanel.setBackground(alarmTablePanel.getParent().getBackground());

		
		JPanel statusPanel = new JPanel();
		statusPanel.setLayout(new BorderLayout());
        statusPanel.add(pagePanel, BorderLayout.WEST);
        statusPanel.add(checkPanel, BorderLayout.EAST);

        setLayout(new BorderLayout());       
        add(statusPanel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);     
        setOpaque(true);
        
        //菜单控制
		MenuModle menuModel = new MenuModle();
		List<String> innerModuleList = new ArrayList<String>();
		innerModuleList.add("6");
		menuModel.setInnerModuleList(innerModuleList);
		// topoAlarmPanel is both the operator target and its internal operator; each popup action
		// key is mapped to a validator class by its full name, and two of the clear actions share
		// one validator.
		TopoAlarmTablePopupMenuOperator operator = new TopoAlarmTablePopupMenuOperator(topoAlarmPanel);
		operator.setInternalOperator(topoAlarmPanel);
	    operator.setValidAdapter("ackAlarm","com.velsano.nms.component.topo.integration.alarm.validator.AckAlarmValidator");
	    operator.setValidAdapter("unAckAlarm","com.velsano.nms.component.topo.integration.alarm.validator.CancelAckAlarmValidator");
	    operator.setValidAdapter("clearAllAlarm","com.velsano.nms.component.topo.integration.alarm.validator.ClearAllAlarmValidator");
	    operator.setValidAdapter("clearSelectedAlarm","com.velsano.nms.component.topo.integration.alarm.validator.ClearAlarmValidator");
	    operator.setValidAdapter("clrAckedAlm","com.velsano.nms.component.topo.integration.alarm.validator.ClearAlarmValidator");
	    operator.setValidAdapter("clrSameLocAlm","com.velsano.nms.component.topo.integration.alarm.validator.ClearSameLocAlarmValidator");
	    operator.setValidAdapter("clrSameTypeAlm","com.velsano.nms.component.topo.integration.alarm.validator.ClearSameTypeAlarmValidator");
		operator.setIsPrivateAction(true);
		ISecurityCenter iSecurityCenter = SecurityManagerCenter.getInstance();
		AlarmTablePopupMenuFactory factory = new AlarmTablePopupMenuFactory(menuModel, operator,iSecurityCenter); 
	    alarmTablePanel.registerPopupMenu(factory);
		// Row double clicks come back to onRowDoubleCliced.
		alarmTablePanel.registRowClickedListener(this);

		alarmProcessThread = new Thread(new AlarmProcessTask(), "AlarmPanel alarmProcessTask thread");
		alarmProcessThread.start();

		processSelectedNodePool = Executors.newSingleThreadExecutor(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				return new Thread(r, "AlarmPanel process selected nodes thread");
			}
		});
		processSelectedNodePool.submit(new ProcessSelectedNode());

		deleteAlarmExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory(){
			public Thread newThread(Runnable r) {
				return new Thread(r, "AlarmPanel scheduledThreadPoolExecutor process thread");
			}
		});

		// The first run is after five seconds, then each run starts two seconds after the previous
		// one ends, so runs never overlap.
		deleteAlarmExecutor.scheduleWithFixedDelay(new DeleteProcessTask(), 5, 2, TimeUnit.SECONDS);

	}

	public void actionPerformed(ActionEvent e){
		Object source = e.getSource();

		// Scroll lock and newest-on-top disable each other, so at most one of them can be switched
		// on from the UI.
		if (source.equals(lockCheckBox)) {
			if (lockCheckBox.isSelected()) {
				alarmTablePanel.scrollLock();
			} else {
				alarmTablePanel.unScrollLock();
				// When the lock is released in "show selected" mode with no device selected, the
				// table, the count and the table model's raw data are all emptied.
				if (isOnlyShowSelected() && (selectedObjects == null || selectedObjects.getSize() == 0)) {
					alarmTablePanel.clearAlarmElements();
					totalCount.set(0);
					updateAlarmCount(0);
					alarmTablePanel.getTableModel().clearRawData();
				}
			}
			latestAlarmCheckBox.setEnabled(!lockCheckBox.isSelected());

		} else if (source.equals(selectedAlarmCheckBox)) {
			if (selectedObjects != null && selectedObjects.getSize() > 0) {
				ResObject selectedResObject = selectedObjects.getResObject(0);
				// 如果是地图，则返回。地图为根结点。根节点ID为-1来进行判断
				if (selectedResObject.getProperty("MAP_PARENT_ID").equals("-1")) {
					return;
				}
			}
			if (selectedAlarmCheckBox.isSelected()) {
				// Turning on the selected-device filter also releases the lock, so the reloaded
				// rows can scroll.
				lockCheckBox.setSelected(false);
				alarmTablePanel.unScrollLock();
			}
			loadAlarmData();

		} else if (source.equals(latestAlarmCheckBox)) {
			lockCheckBox.setEnabled(!latestAlarmCheckBox.isSelected());

		} else if (source.equals(refreshButton)){
			if (lockCheckBox.isSelected()) {
				// doClick runs the lock branch above, which unlocks and may empty the table,
				// before the reload.
				lockCheckBox.doClick();
			}
			loadAlarmData();

		} else if (source.equals(moreAlarmButton)){
			InvokeCurrentAlarmMgtFrameAction moreAction = new InvokeCurrentAlarmMgtFrameAction();
			moreAction.actionPerformed(e);
		}
	}

	/**
	 * 告警表格行的双击事件处理 
	 */
	public void onRowDoubleCliced(){
		AlarmPropertyCmd.showAlarmProperty(topoAlarmPanel);
	}

	/**
	 * process new alarm event
	 * 处理上报的告警事件,包装后放入告警处理队列
	 */
	public void processAlarmEvent(AlarmEvent event) {
		// The event is only converted and queued here; the table is changed later on the
		// AlarmProcessTask thread.
		ObjService alarmObjService = (ObjService)event.getAlarmInfo();

		// 将收到的alarmEvent包装成一个TopoAlarmMessage
		int newAlarmMessageType = -1;
		TopoAlarmMessage newMessage;

		// 清除全部告警
		if (event.getType() == AlarmEvent.EMPTY) {
			newAlarmMessageType = TopoAlarmMessage.EMPTY_ALARM;
			newMessage = new TopoAlarmMessage(newAlarmMessageType, null);
			// The clear-all message has no alarm data, so processAlarmMessage builds no element
			// for it.
			alarmMessageQueue.add(newMessage);
		} else {
			if (alarmObjService != null) {
				String symbolID = alarmObjService.getStringValue("SYMBOL_ID");
				// In product view, alarms whose symbol is not in the topology model under "SYMBOL"
				// plus the symbol ID are dropped.
				if (topoAlarmPanel.isProductView()) {
					TopoModel topoModel = (TopoModel) topoView.getTopoModel();
					if (topoModel.getElementByID("SYMBOL" + symbolID) == null) {
						return;
					}
				}
				String adminstatus = alarmObjService.getStringValue("ADMIN_STATUS");//管理状态：1=Manage；2=Unmanage
				String istatus = alarmObjService.getStringValue("iStatus"); //告警状态,1:Dispeared, 2:Appeared.
				String clearType = alarmObjService.getStringValue("ClearType");//清除类型：1=命令；2=事件；
				// 事件告警
				if (event.getType() == AlarmEvent.CONFIRM){
					newAlarmMessageType = TopoAlarmMessage.UPDATE_ALARM;

				} else if (adminstatus.equals("2") && event.getType() == AlarmEvent.MANUAL_CLEAR) {// 设备处于Unmanage状态时,告警的清除事件要另外处理
					if( clearType.equals("1")){// 命令清除
						newAlarmMessageType = TopoAlarmMessage.REMOVE_ALARM;
					}else if (clearType.equals("2")){// 事件消解清除
						if (TrapServiceCfgManager.getInstance().getAutoClearRecoveredAlarm()) {
							newAlarmMessageType = TopoAlarmMessage.REMOVE_ALARM;
						}else{
							newAlarmMessageType = TopoAlarmMessage.UPDATE_ALARM;
						}
					}

				} else if (istatus.equals("2")) {
					String isExistInDB = alarmObjService.getStringValue("isExistInDB");
					if (isExistInDB.equals("1")){// 判断是否重发告警
						newAlarmMessageType = TopoAlarmMessage.REDUPLICATE_ALARM;	
					} else {
						newAlarmMessageType = TopoAlarmMessage.NEW_ALARM;	
					}
				}
				ResObject alarmResObject = AlarmObjServiceResObject.objServiceToResObject("REAL_ALARMLOG", alarmObjService);
				newMessage = new TopoAlarmMessage(newAlarmMessageType, alarmResObject);
				// 放入等待被处理队列中  告警数据包装完成
				alarmMessageQueue.add(newMessage);
			}
		}
	}
	
	public VectorResObject getSelectedObject() {
		return selectedObjects;
	}	
	
	public void setSelectedObject(VectorResObject resObjects) {
		selectedObjects = resObjects;
	}	
	
	public VectorResObject getSelectedAlarm(){
		if(alarmTablePanel != null){
			return alarmTablePanel.getSelectedAlarm();
		}else{
			return null;
		}
	}
	
	/**
	 * Only records the selection; ProcessSelectedNode decides whether to reload.
	 */
	public void addSelectedNode(VectorResObject resObjects) {
		synchronized (nodeSelectedList) {
			nodeSelectedList.add(resObjects);
		}
	}
	
	/**
	 * 初始加载页面数据
	 */
	public synchronized void loadAlarmData(){
		
		// Set before querying so that both workers hold back queued messages until the table is
		// rebuilt.
		isDataOnLoading = true;  //数据加载过程中
		
		AlarmLoader loader = new AlarmLoader();  // 加载器
		
		// 初始化告警列表
		if (!isOnlyShowSelected()) { // 未勾选仅显示选中设备的告警
			// Without the selected-device filter, product view loads the alarms under the product
			// root and other views load all alarms; with the filter, the current selectedObjects
			// are passed, whatever they are.
			if(topoAlarmPanel.isProductView()){
				ResObject root = topoAlarmPanel.getProductRootObject();
				VectorResObject resObjects = new VectorResObject();
				resObjects.addResObject(root);
				alarmData = loader.getSelectedAlarm(resObjects);
			}else{
				alarmData = loader.getAllAlarm();
			}
		} else {
		alarmData = loader.getSelectedAlarm(selectedObjects); // 选中设备的告警
		}
		
		// 数据量的统计总数
		totalCount.set(loader.getTotalCount());
		int alarmCount = alarmData == null ? 0 : alarmData.getSize();
		alarmTablePanel.clearAlarmElements();
		for (int i = 0; i < alarmCount; i++) {
			ResObject alarmResObject = alarmData.getResObject(i);
			// Only entries of the real alarm log type become table rows.
			if (alarmResObject.getResType().equals("REAL_ALARMLOG")) {
				Element element = new Alarm(alarmResObject);
				alarmTablePanel.addAlarmElement(element);  // 添加相应的告警信息
			}
		}

		// Zero change only refreshes the text field from totalCount.
		updateAlarmCount(0);  // 更新更新数据总量
		//notify all the threads waiting for loading data finishing
		synchronized (lockObj) {
			// Cleared under lockObj so that a worker that has just checked the flag cannot miss
			// this notifyAll.
			isDataOnLoading = false;
			lockObj.notifyAll();
		}
	}

	/**
	 * 更新更新数据总量
	 * @param incremental 告警总数的增量
	 */
	public void updateAlarmCount(int incremental){
		// The result is clamped at zero: a count of 0 with a change of -1 gives -1, which is reset
		// to 0 and shown as "0".
		totalCount.addAndGet(incremental);
		if(totalCount.get() < 0){
			totalCount.set(0);
		}
		txtTotleCount.setText(totalCount.toString());
	}	

	/**
	 * Returns false right away for an alarm record when nothing is selected; otherwise it walks
	 * the whole selection.
	 */
	public boolean isOwnedSelectedObject(ResObject resObject) {
		if (resObject.getResType().equals("REAL_ALARMLOG")
				&& (selectedObjects == null || selectedObjects.getSize() == 0)) {
			logger.debug("Selected Objects is null...");
			return false;
		}

		VectorResObject selectedObjs = getSelectedObject();
		AlarmBoolean isOwnedAlarm = new AlarmBoolean(false);
		isOwnedSelected(selectedObjs, resObject, isOwnedAlarm);
		return isOwnedAlarm.getValue();
	}
	
	/**
	 * Walks the selection recursively and sets the shared flag when any entry matches; it keeps
	 * scanning after a match, and it ignores entry types other than the four checked here.
	 */
	private void isOwnedSelected(VectorResObject selectedObjs,  ResObject resObj, AlarmBoolean isOwnedAlarm){
		String urlValue = resObj.getProperty("URL");
		String netNodeIDValue = resObj.getProperty("IRCNETNODEID");
		String is_local = resObj.getProperty("IS_LOCAL");
		
		int size = selectedObjs.getSize();
		for (int i = 0; i < size; i++) {
			ResObject symbolResObject = selectedObjs.getResObject(i);
			String res_id = symbolResObject.getProperty("REAL_RES_ID");   // 真实ID

			String selectedResType = symbolResObject.getProperty("RES_TYPE_NAME");
			// For a subnet, its children are fetched as records of the same type whose
			// MAP_PARENT_ID is the subnet's SYMBOL_ID, and they are checked by the same rules.
			if ( selectedResType.equals("TOPO_SUBNET")  // 子网节点，递归检查其子节点
				|| selectedResType.equals("TOPO_SUBNET_CUSTOM")) {
				String symbolID = symbolResObject.getProperty("SYMBOL_ID");
				ResOperator oper = ResOperatorFactoryFrontend.getInstance().createResOperator();
				VectorResObject childrenResObjects = oper.getMultiResObject(symbolResObject.getResType(),
						"MAP_PARENT_ID="+symbolID); 
				isOwnedSelected(childrenResObjects, resObj, isOwnedAlarm);
			} else if (selectedResType.equalsIgnoreCase("CHASSIS")) {
				// A chassis matches a local alarm whose URL begins with the chassis REAL_RES_ID:
				// REAL_RES_ID "abc" with URL "abc/1" and IS_LOCAL "1" matches.
				if (urlValue.startsWith(res_id) && is_local.equals("1")) {
					isOwnedAlarm.setValue(true);
				}
			 } else if (selectedResType.equalsIgnoreCase("REMOTE_DEV")) {
				// A remote device uses the same URL prefix rule but requires IS_LOCAL "0".
				if (urlValue.startsWith(res_id) && is_local.equals("0")) {
					isOwnedAlarm.setValue(true);
				}
			} else if (selectedResType.equalsIgnoreCase("NE")) {
				// An NE matches on IRCNETNODEID equal to REAL_RES_ID, ignoring case, and requires
				// IS_LOCAL "1".
				if (netNodeIDValue.equalsIgnoreCase(res_id) && is_local.equals("1")) {
					isOwnedAlarm.setValue(true);
				}				
			}
		}
	}

	/**
	 * A mutable holder, so every level of the recursive ownership check writes to one result.
	 */
	class AlarmBoolean{
		private boolean value = false;

		public AlarmBoolean(boolean value){
			this.value = value;
		}

		public void setValue(boolean value){
			this.value = value;
		}

		public boolean getValue() {
			return value;
		}
	}

	public AlarmTablePanel getAlarmTablePanel() {
		return alarmTablePanel;
	}

	public String getAlarmResType() {
		return "REAL_ALARMLOG";
}

	public void setCustomizeColumnTemplet(VectorResObject columnTemplet) {
		this.columnTemplet = columnTemplet;
	}

	public VectorResObject getCustomizeColumnTemplet() {
		return this.columnTemplet;
	}

	public boolean isOnlyShowSelected(){
		return selectedAlarmCheckBox.isSelected();
	}

	public boolean isShowLatestAlarm(){
		return latestAlarmCheckBox.isSelected();
	}

	public boolean isLocked(){
		return lockCheckBox.isSelected();
	}

	/**
	 * setSelected fires no ActionEvent, so the table's scroll lock and the newest-on-top check box
	 * are left unchanged.
	 */
	public void setLockCheckBox(boolean flag){
		lockCheckBox.setSelected(flag);
	}

	public void setSelectedLinkageVisible(boolean isVisible){
		selectedAlarmCheckBox.setVisible(isVisible);
	}

	public void setLatestReportVisible(boolean isVisible){
		latestAlarmCheckBox.setVisible(isVisible);
	}

	public void setLockedScrollVisible(boolean isVisible){
		lockCheckBox.setVisible(isVisible);
	}

	/**
	 * Interrupting the thread ends its blocking take; shutdownNow interrupts the running tasks,
	 * and ProcessSelectedNode returns when interrupted during its sleep.
	 */
	public void dispose() {
		if(alarmTablePanel != null){
			alarmTablePanel.dispose();
			alarmTablePanel = null;
		}
		
		if (alarmProcessThread != null) {
			alarmProcessThread.interrupt();
			alarmProcessThread = null;
		}

		if (!deleteAlarmExecutor.isShutdown()) {
			deleteAlarmExecutor.shutdownNow();
		}
		if (!processSelectedNodePool.isShutdown()) {
			processSelectedNodePool.shutdownNow();
		}
		
	}
	
	
	class DeleteProcessTask implements Runnable {

		public void run() {
			TopoAlarmMessage delAlarmMessage = null;
			// The queue size is taken once at the start, so a run handles only the messages
			// present then; later ones wait for the next run.
			int size = delAlarmMessageQueue.size();

			for (int i = 0; i < size; i++) {
				try {
					delAlarmMessage = delAlarmMessageQueue.take();
					if(delAlarmMessage != null){
						//wait until the data loading has finished
						while(isDataOnLoading){
							synchronized (lockObj) {
								if(isDataOnLoading){
									lockObj.wait();
								}
							}
						}
						alarmTablePanel.deleteAlarmElement(delAlarmMessage);
					}
				} catch (InterruptedException e) {
					// An interrupt is logged and the loop goes on to the next message.
					logger.info(e);
				}
			}
		}
	}

	class ProcessSelectedNode implements Runnable	{

		public void run() {
			VectorResObject lastResObject = null;
			// Polls every 50 ms while the list is empty; the size is read without the lock, but
			// the newest entry is taken and the list cleared under it, so older selections are
			// dropped.
			while (true) {
				int size = nodeSelectedList.size();
				if (size == 0) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						logger.info(e);
						return;
					}
					continue;
				}
				synchronized (nodeSelectedList) {
					lastResObject = nodeSelectedList.get(nodeSelectedList.size()-1);
					nodeSelectedList.clear();
				}
				int lastSize = lastResObject.getSize();
				int oldSize = oldResObject.getSize();
				// Any change in size reloads; for equal sizes, sorted SYMBOL_ID lists are
				// compared, so old [B, A] and new [A, B] both sort to [A, B] and do not reload.
				if (lastSize != oldSize) {
					// The reload filters by the selectedObjects field, which this loop does not
					// set.
					loadAlarmData();
				} else {
					List<String> lastIds = new ArrayList<String>();
					List<String> oldIds = new ArrayList<String>();
					for (int i = 0; i < lastSize; i++) {
						lastIds.add(lastResObject.getResObject(i).getProperty("SYMBOL_ID"));
						oldIds.add(oldResObject.getResObject(i).getProperty("SYMBOL_ID"));
					}
					Collections.sort(lastIds);
					Collections.sort(oldIds);
					if (!lastIds.toString().equals(oldIds.toString())) {
						loadAlarmData();
					}
				}

				// The latest selection is stored whether or not a reload happened.
				oldResObject.clear();
				oldResObject.addVectorResObject(lastResObject);
			}

		}

	}

	class AlarmProcessTask implements Runnable {

		public void run() {
			TopoAlarmMessage alarmMessage = null;
			try {
				while (true) {
					// Blocks until a message arrives; an interrupt from dispose ends the loop.
					alarmMessage = alarmMessageQueue.take();
					if(alarmMessage != null){
						//wait until the data loading has finished
						while(isDataOnLoading){
							synchronized (lockObj) {
								if(isDataOnLoading){
									lockObj.wait();
								}
							}
						}
						// Holds the panel monitor so that loadAlarmData cannot rebuild the table
						// while a message is being applied.
						synchronized (AlarmPanel.this) {
							processAlarmMessage(alarmMessage);
						}
					}
				}
			} catch (InterruptedException e) {
				logger.info(e);
			}
		}

		private void processAlarmMessage(TopoAlarmMessage alarmMessage) {
			int alarmType = alarmMessage.getalarmMessageType();
			ResObject alarmResObject = alarmMessage.getAlarmInfo();
			Element element = null;
			// Null for the clear-all message, which is the only one that builds no element.
			if (alarmResObject != null) {
				element = new Alarm(alarmResObject);
			}

			if (alarmType == TopoAlarmMessage.NEW_ALARM) {
				// process new alarms  新增数据
				if ((isOnlyShowSelected() && isOwnedSelectedObject(alarmResObject))
						|| !isOnlyShowSelected()) {
					if (isShowLatestAlarm()){
						alarmTablePanel.addAlarmElementToTop(element);
					} else {
						alarmTablePanel.addAlarmElement(element);
					}
					updateAlarmCount(1);
				}

			} else if (alarmType == TopoAlarmMessage.UPDATE_ALARM || alarmType == TopoAlarmMessage.REDUPLICATE_ALARM){
				// process updated alarms 更新数据
				alarmTablePanel.modifyAlarmElement(alarmResObject, alarmType);

			} else if (alarmType == TopoAlarmMessage.REMOVE_ALARM) {
				// With the scroll lock on, the table is unlocked for the change and locked again
				// after it.
				if (lockCheckBox.isSelected()) {
					alarmTablePanel.unScrollLock();
					removeAlarm(alarmMessage, alarmResObject);
					alarmTablePanel.scrollLock();
				} else {
					removeAlarm(alarmMessage, alarmResObject);
				}

			} else if (alarmType == TopoAlarmMessage.EMPTY_ALARM){
				// process clear-all command 清除全部告警
				if (lockCheckBox.isSelected()) {
					alarmTablePanel.unScrollLock();
					clearAlarm();
					alarmTablePanel.scrollLock();
				} else {
					clearAlarm();
				}
			}

		}

		/**
		 * The deletion and the count decrement follow the same filter rule as additions; in "show
		 * selected" mode with nothing selected, the whole table is emptied as well.
		 */
		private void removeAlarm(TopoAlarmMessage alarmMessage,
				ResObject alarmResObject) {
			// process delete-alarm command 删除选择告警
			if ((isOnlyShowSelected() && isOwnedSelectedObject(alarmResObject))
					|| !isOnlyShowSelected()) {
				alarmTablePanel.deleteAlarmElement(alarmMessage);
				updateAlarmCount(-1);
			}
			// 仅显示选中设备告警但未选中任何设备时，清空告警列表
			if (isOnlyShowSelected() && (selectedObjects == null || selectedObjects.getSize() == 0)) {
				clearAlarm();
			}
		}

		/**
		 * The count is set to 0 and then refreshed with a zero change, and the table model's raw
		 * data is cleared as well as the rows.
		 */
		private void clearAlarm() {
			alarmTablePanel.clearAlarmElements();
			totalCount.set(0);
			updateAlarmCount(0);  //clear后重新更新告警数据
			alarmTablePanel.getTableModel().clearRawData();
		}
	}
}
