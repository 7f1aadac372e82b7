/*
 * Shows a modal dialog listing the SEC_IP_LIMIT resources in a UniResManager table, with Add,
 * Modify, Delete and Close buttons below it. Every constructor ends in init, which builds the
 * panel, loads its data and registers the dialog as listener for buttons, selection changes and
 * clicks. Selection events decide whether Modify and Delete are enabled, and a double click opens
 * the same modify dialog as the button. Delete asks for confirmation, writes one security log
 * entry per selected row, removes the rows from the panel, and then deletes the matching
 * sec_user_iplimit rows by numeric LIMIT_ID.
 */
package com.velsano.nms.securitymgt.client.strategy.accesslimit;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResClickEvent;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResClickListener;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResContextEvent;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResContextListener;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.client.log.util.NMSLoggerFactoryFrotend;
import com.velsano.nms.securitymgt.client.usergroup.util.DomainDBUtil;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.common.log.NMSLogger;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * IP访问列表界面, 采用了UniResManager通用资源界面布局
 * AccessLimitDialog.
 *
 */
public class AccessLimitDialog extends JExtendDialog 
			implements ActionListener, ResContextListener, ResClickListener {
	private JButton btnAdd = new JButton(ResourceManager.getString(
			"securitymgt", "action.ADD"));
	private JButton btnModify = new JButton(ResourceManager.getString(
			"securitymgt", "action.MODIFY"));
	private JButton btnDelete = new JButton(ResourceManager.getString(
			"securitymgt", "action.DELETE"));
	private JButton btnClose = new JButton(ResourceManager.getString(
			"securitymgt", "action.CLOSE"));

	/**
	 * Assigned in init; every other method uses it, so none of them may run before init.
	 */
	private UniResManager accessLimitPanel = null;

	public AccessLimitDialog(Frame owner) {
		super(owner);
		init();
	}

	public AccessLimitDialog(Dialog owner) {
		super(owner);
		init();
	}

	public AccessLimitDialog() {
		init();
	}

	public void init() {
		this.setModal(true);
		// 设置主窗口标题
		this.setTitle(ResourceManager.getString("securitymgt", "title.ACCESS_CONTRIL_LIST"));
		// set access limit window size
		setSize(SecurityToolUtil.getDialogSize(SecurityToolUtil.CREATE_DIALOG_CHILD_DIALOG));
		getContentPane().setLayout(new BorderLayout());

		// 创建并设置uniResManager,UniResManager使用通用资源管理界面布局
		accessLimitPanel = new UniResManager("SEC_IP_LIMIT", "");
		accessLimitPanel.getProfileManager().getTablePanelProfile().setAutoResizeColumn(true);
		accessLimitPanel.getProfileManager().getTablePanelProfile().setCustomizeColumn(false);
		accessLimitPanel.setOnlyDisplayResTable(false);
		accessLimitPanel.initView();
		accessLimitPanel.refreshData();
		accessLimitPanel.getProfileManager().getResOperationAdapterProfile().setAddClientAdapterName(
				"com.velsano.nms.securitymgt.client.strategy.accesslimit.AccessLimitAdapter");
		accessLimitPanel.addResContextListener(this);
		accessLimitPanel.addResClickListener(this);
		getContentPane().add("Center", accessLimitPanel);

		// create button panel
		JPanel buttonPanel = new JPanel();
		getContentPane().add("South", buttonPanel);
		buttonPanel.add(btnAdd);
		btnAdd.addActionListener(this);
		// Modify and Delete stay disabled until onContextChanged sees a selection that qualifies.
		btnModify.setEnabled(false);
		buttonPanel.add(btnModify);
		btnModify.addActionListener(this);
		btnDelete.setEnabled(false);
		buttonPanel.add(btnDelete);
		btnDelete.addActionListener(this);
		buttonPanel.add(btnClose);
		btnClose.addActionListener(this);
	}
	
	public void refreshData() {
		accessLimitPanel.refreshData();
	}

	public void actionPerformed(ActionEvent e) {
		Object object = e.getSource();
		if (object == btnAdd) {
			onAdd();
		} else if (object == btnModify) {
			onModify();
		} else if (object == btnDelete) {
			int selectYN = SecurityToolUtil.showConfirmDialog(this,
					ResourceManager.getString("securitymgt", "msg.DELETE_IP_ACCESS_LIMIT"),  JOptionPane.OK_OPTION);
			// Only an OK answer goes ahead; any other answer leaves the selection and the log
			// untouched.
			if (selectYN == JOptionPane.OK_OPTION) {
				NMSLogger logger =NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
				String oTitle =ResourceManager.getString("securitymgt","msg.ACCESS_DELETE_IS");
				String oType ="";
				String oElement="";
				String oContent=oTitle;
				String sqlIP_IDs="";
			// The loop collects the numeric LIMIT_IDs as a comma-prefixed list, e.g. IDs "3", "x",
			// "7" give ",3,7", which becomes "3,7" once the leading comma is removed.
			int len=accessLimitPanel.getSelectedResObjects().getSize();
			for(int i=0;i<len;i++){
				oType=ResourceManager.getString("securitymgt", "msg.ACCESS_FOR_LOG");
				oElement=accessLimitPanel.getSelectedResObjects().getResObject(i).getProperty("IP_RANGE");
				oContent=oTitle+oElement;
				// The log entry is written with a success flag of true for each row before any
				// deletion has run.
				logger.logSecurityOperation(oType,oElement,oContent,true);
				String IP_ID=accessLimitPanel.getSelectedResObjects().getResObject(i).getProperty("LIMIT_ID");
				Long limitId = parseLimitId(IP_ID);
				if (limitId != null) {
					sqlIP_IDs=sqlIP_IDs+","+limitId.longValue();
				}
			}
				// The panel's rows are removed first, and the SQL delete below runs only
				// afterwards.
				accessLimitPanel.deleteBatchResObject(accessLimitPanel.getSelectedResObjects());	
					// When no selected row has a numeric LIMIT_ID, no SQL is executed, though the
					// panel rows are still removed.
					if (!sqlIP_IDs.equals("")) {
						// remove the leading comma
						sqlIP_IDs = sqlIP_IDs.substring(1);
						// Only values that parsed as Long reach this statement, so the IN list
						// holds digits and commas only.
						String sql="delete from sec_user_iplimit where limit_id in (" + sqlIP_IDs + ")";
						DomainDBUtil.execute(sql);
					}
			}
		} else if (object == btnClose) {
			onCancel();
		}
	}
	
	/** parse a LIMIT_ID value as a number, or return null if it is not numeric */
	private static Long parseLimitId(String value) {
		if (value == null) {
			return null;
		}
		try {
			// Surrounding whitespace is trimmed first, so " 12 " gives 12, while "abc" or an empty
			// string gives null.
			return Long.valueOf(Long.parseLong(value.trim()));
		} catch (NumberFormatException ex) {
			return null;
		}
	}
	
	/** click ok button for this dialog, and do nothing */
	@Override
	protected void onOK() {
		
	}
	
	/** 增加访问限制列表 */
	private void onAdd() {
		// The first argument is true here and false in onModify, which also preloads the selected
		// entry.
		AccessLimitOperatorDialog accessLimitOperatorDialog =
				new AccessLimitOperatorDialog(true, this);
		accessLimitOperatorDialog.setTitle(ResourceManager.
				getString("securitymgt", "title.ADD_SYS_ACCESS_LIMIT"));
		accessLimitOperatorDialog.setVisible(true);
	}
	
	/** 修改当前选中的访问限制 */
	private void onModify() {
		AccessLimitOperatorDialog accessLimitOperatorDialog =
				new AccessLimitOperatorDialog(false, this);
		accessLimitOperatorDialog.setTitle(ResourceManager.
				getString("securitymgt", "title.MODIFY_SYS_ACCESS_LIMIT"));
		// Modify is enabled only for exactly one selected row, so this single selected object is
		// that row.
		accessLimitOperatorDialog.loadData(accessLimitPanel.getSelectedResObject());
		accessLimitOperatorDialog.setVisible(true);
	}

	/** 监听"修改","删除"按钮的可操作性 */
	public void onContextChanged(ResContextEvent event) {
		VectorResObject resObjects = event.getParam();
		// For example, three selected rows that pass validateContext disable Modify but enable
		// Delete; an empty selection disables both.
		boolean enabled = SecurityToolUtil.validateContext(resObjects, 
				SecurityToolUtil.SEC_IP_LIMIT_CONTEXT) && resObjects.getSize() == 1;
		btnModify.setEnabled(enabled);
		boolean enabledDe = SecurityToolUtil.validateContext(resObjects, 
				SecurityToolUtil.SEC_IP_LIMIT_CONTEXT) && resObjects.getSize() > 0;
		btnDelete.setEnabled(enabledDe);
	}

	public void onClicked(ResClickEvent event) {
		// Only double clicks open the modify dialog.
		if(event.getType()==ResClickEvent.DOUBLE_CLICK){
			// Only the first object carried by the click event is examined.
			ResObject selResObject=event.getParam().getResObject(0);		
			String destLimitID =selResObject.getProperty("LIMIT_ID");
			// the entry with LIMIT_ID 1 is not opened for modification
			if(!destLimitID.equals("1")){
				onModify();
			}
		}
	}	
}
