/*
 * Opens the alarm synchronisation center window and starts a network-wide alarm synchronisation
 * from toolbar entries. launch first asks isActive whether the synchronisation process instance is
 * running. It then either reuses the single frame registered under the static window label or
 * builds a ResSplitPane inside a new AlarmSynMgtFrame. setSplitPaneNode picks the pane's default
 * node from the entry label, and for the global entry it asks for confirmation, stamps the user ID
 * on the task rows and sends them through sendGolbalAlarmSynCommand.
 */
package com.velsano.nms.platform.client.view.action.alarm;

import com.oss.nms.msgmw.UniMessage;
import com.oss.nms.msgmw.sender.MsgSender;
import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.alarm.view.AlarmSynMgtFrame;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.ResSplitPane;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.adapter.ResOperationSecurityAdapter;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.log.util.NMSLoggerFactoryFrotend;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.platform.client.Poster;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * 同步中心启动类,共包含全网同步(AlarmSynGlobal)、同步中心界面(ALARMSYNMGT)到主窗口工具栏上.
 * 
 */

public class ALarmSynMgtLauncher extends Launcher implements
		ResOperationSecurityAdapter {

	/**
	 * 定义一些标签.
	 */
	public static String label = "SYNMGT";

	/** 国际化消息资源绑定 */
	protected ResourceBundle m_Bundle = ResourceManager.getModuleRB("alarm");

	private final Logger logger = LogFactory.getLogger("AlarmSyn");

	/**
	 * 构造方法.
	 */
	public ALarmSynMgtLauncher() {
	}

	/**
	 * 创建上述label所要启动的界面,及对应的动作.
	 * 
	 * @param entry
	 *            启动的节点名称.
	 */
	@Override
	public void launch(AppEntry entry) {
		String entryLabel = entry.getLabel();
		if ("ALARMSYNMGT".equals(entryLabel)) {
			// 判断当前同步中心模块是否启动
			if (!isActive()) {
				// isActive queries the process instance table on every launch, so this warning
				// reflects the state at the moment of the click.
				Poster.warn(ResourceManager.getString(m_Bundle,
						"msg.ALARM_SYN_CENTER_LIVE"));
				return;
			}
			// 如果同步中心界面已经被打开,则把它置在最前端,否则新建
			WindowManager windowManager = WindowManager.getInstance();
			// Frames are looked up by the static label "SYNMGT", not by the entry label, so both
			// entries share one window; an open frame only gets its default node updated and is
			// raised.
			if (windowManager.isFrameOpened(label)) {
				MDIFrame frame = windowManager.getFrameByLabel(label);
				setSplitPaneNode(entry.getLabel(), (ResSplitPane) ((AlarmSynMgtFrame) frame)
						.getJPanel());
				frame.toFront();
			} else {
				// Width, default node, security adapter and the entry-specific node are all
				// applied before initView runs, and setSplitPaneNode may replace the default of
				// 133 set just above.
				ResSplitPane splitPanel = new ResSplitPane("11",
						UserManagerCenter.getInstance().getCurrentUserName());
				splitPanel.setLeftTreePanelWidth(231);
				splitPanel.setDefaultSelectionTCNode(133);
				// This launcher is handed to the pane as its security adapter, so the pane's
				// function checks go through validateFunction below.
				splitPanel.setResOperationSecurityAdapter(this);
				setSplitPaneNode(entry.getLabel(), splitPanel);
				splitPanel.initView();
				AlarmSynMgtFrame mainFrame = new AlarmSynMgtFrame(splitPanel);
				mainFrame.setTitle(ResourceManager.getString("ressyn",
						"title.AlARM_SYN_MGT"));
				mainFrame.setLabel(label);
				windowManager.add(mainFrame);
				mainFrame.setVisible(true);
			}
		} else if ("AlarmSynGlobal".equals(entryLabel)) {
			// 判断当前同步程序是否启动
			if (!isActive()) {
				Poster.warn(ResourceManager.getString(m_Bundle,
						"msg.ALARM_SYN_CENTER_LIVE"));
				return;
			}
			WindowManager windowManager = WindowManager.getInstance();
			// With no frame open, a pane is built only to pass through setSplitPaneNode, where the
			// confirmation and the synchronisation command happen.
			if (!windowManager.isFrameOpened(label)) {
				ResSplitPane splitPanel = new ResSplitPane("11",
						UserManagerCenter.getInstance().getCurrentUserName());
				splitPanel.setLeftTreePanelWidth(231);
				splitPanel.setDefaultSelectionTCNode(134);
				setSplitPaneNode(entry.getLabel(), splitPanel);
			} else {
				MDIFrame frame = windowManager.getFrameByLabel(label);
				setSplitPaneNode(entry.getLabel(), (ResSplitPane) ((AlarmSynMgtFrame) frame)
						.getJPanel());
				frame.toFront();
			}
		}
	}

	/**
	 * 根据tool Bar的值确定splitpanel的默认选择节点.
	 * 
	 * @param label
	 * @param splitPanel
	 */
	private void setSplitPaneNode(String label, ResSplitPane splitPanel) {
		// Exact, case-sensitive comparisons map an entry label to a default tree node; a label
		// with no match keeps the node already set on the pane.
		if (label.equals("ALARMSYNTASK")) {
			splitPanel.setDefaultSelectionTCNode(134);
		} else if (label.equals("AlarmSynConfig")) {
			splitPanel.setDefaultSelectionTCNode(138);
		} else if (label.equals("AlarmSynStatucs")) {
			splitPanel.setDefaultSelectionTCNode(137);
		} else if (label.equals("AlarmSynGlobal")) { // 同步全网网元的报警信息
			int iOption = JOptionPane.showConfirmDialog(MainFrame.getInstance()
					.getActivatedWindow(), ResourceManager.getString("alarm",
					"10.msg.IS_SYN_Global"), ResourceManager.getString(
					"common", "title.CONFIRM"), JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			// Only an explicit Yes continues; No or closing the dialog ends the synchronisation
			// before anything is queried or sent.
			if (iOption == JOptionPane.NO_OPTION
					|| iOption == JOptionPane.CLOSED_OPTION) {
				return;
			}
			// Fetches the task rows whose SYN_TASK_ID is 1 and sets "userID" on each to the
			// current user ID as a string, for example 5 becomes "5"; an empty result is still
			// sent.
			VectorResObject vecObj = getMultiResObject("RES_ALARMSYN_TASK_INFO",
					" SYN_TASK_ID='1' ");
			for (int i = 0; i < vecObj.getSize(); i++) {
				vecObj.getResObject(i)
						.setExtendProperty(
								"userID",
								""
										+ UserManagerCenter.getInstance()
												.getCurrentUserID());
			}
			sendGolbalAlarmSynCommand(vecObj);
		}
	}

	/**
	 * 向FM发送全网网元同步报警命令.
	 * 
	 * @param vec
	 */
	public void sendGolbalAlarmSynCommand(VectorResObject vec) {
		// Sends the rows as the message body with platform=SynCenter and waits for a boolean
		// result. A false result is logged and turned into an exception, so it shares one catch
		// block with send failures: the failure dialog plus a failed system-operation record.
		// Success gives the success dialog and a successful record.
		try {
			UniMessage msgCmd = new UniMessage(
					"platform.synchronization.asyn.exe_sync_task");
			msgCmd.setProperty("platform", "SynCenter");
			msgCmd.setMsgBody(vec);
			logger
					.info("begin send message,message tyep:platform.synchronization.asyn.exe_sync_task,message body:"
							+ vec);
			boolean tag = MsgSender.sendAsynWait(msgCmd);
			logger
					.info("recevice message,message type:platform.synchronization.asyn.exe_sync_task,Result:"
							+ tag);
			if (tag) {
				JOptionPane.showMessageDialog(MainFrame.getInstance()
						.getActivatedWindow(), ResourceManager
						.getString("ressyn", "msg.RUN_TASK_SUCCESS"),
						ResourceManager.getString("common", "title.INFO"),
						JOptionPane.INFORMATION_MESSAGE);
				NMSLoggerFactoryFrotend.getInstance().createNMSLogger()
					.logSystemOperation(ResourceManager.getString("ressyn", "msg.FM_SYN_GLOBAL_ALARM"), 
							ResourceManager.getString("ressyn", "msg.SYN_GLOBAL_ALARM"),
							ResourceManager.getString("ressyn", "msg.SYN_GLOBAL_ALARM_SUCCESS"), 
							true);
			} else {
				logger.error("receive msg is null!");
				throw new Exception();
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
			JOptionPane.showMessageDialog(MainFrame.getInstance()
					.getActivatedWindow(), ResourceManager
					.getString("ressyn", "msg.RUN_TASK_FAILURE"),
					ResourceManager.getString("common", "title.ERROR"),
					JOptionPane.ERROR_MESSAGE);
			NMSLoggerFactoryFrotend.getInstance().createNMSLogger()
				.logSystemOperation(ResourceManager.getString("ressyn", "msg.FM_SYN_GLOBAL_ALARM"), 
						ResourceManager.getString("ressyn", "msg.SYN_GLOBAL_ALARM"),
						ResourceManager.getString("ressyn", "msg.SYN_GLOBAL_ALARM_FAILURE"), 
						true);
		}
	}

	/**
	 * 判断同步程序是否启动.
	 * 
	 * @return boolean
	 */
	public boolean isActive() {
		// The process counts as running only if every row for instance 12 has STATUS "1", compared
		// without regard to case. With no rows at all the loop never runs and the result stays
		// true.
		boolean flag = true;
		VectorResObject vec = getMultiResObject("SELFM_PROCESS_INSTANCE",
				"INSTANCE_ID = '12'");
		for (int i = 0; i < vec.getSize(); i++) {
			ResObject obj = vec.getResObject(i);
			String status = obj.getProperty("STATUS");
			if (!status.equalsIgnoreCase("1"))
				flag = false;
		}
		return flag;
	}

	/**
	 * 获得符合条件的一组资源对象.
	 * 
	 * @param resType
	 *            所需查找的模块类型.
	 * @param filter
	 *            过滤条件.
	 * @return VectorResObject
	 */
	public static VectorResObject getMultiResObject(String resType,
			String filter) {
		// A new ResOperator is created on each call; resType names the resource table and filter
		// is passed as the condition text, as in the calls above.
		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
				.createResOperator();
		return resOperator.getMultiResObject(resType, filter);
	}

	/**
	 * 检查指定的资源对象是否有指定的功能权限 资源对象可以为NULL，表示检查功能模块的权限.
	 * 
	 * @param funID
	 *            功能ID
	 * @param resObjects
	 *            资源对象
	 * @return 是否有权限
	 */
	public boolean validateFunction(String funID, VectorResObject resObjects) {
		// A null or empty set falls back to checking the function alone. Otherwise every object
		// must pass, and the loop stops at the first denial: with three objects and the second
		// denied, it returns false after two checks.
		if ((resObjects == null) || (resObjects.getSize() < 1)) {
			return SecurityManagerCenter.getInstance().validateFunction(funID,
					null);
		}
		boolean isEnabled = true;
		for (int i = 0; i < resObjects.getSize(); i++) {
			isEnabled = SecurityManagerCenter.getInstance().validateFunction(
					funID, resObjects.getResObject(i));
			if (isEnabled == false)
				break;
		}
		return isEnabled;
	}

}
