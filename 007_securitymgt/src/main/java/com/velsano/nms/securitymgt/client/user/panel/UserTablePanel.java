/*
 * Swing panel that adds a right-aligned row of user-management buttons beneath the resource view
 * of its DefaultCustomizePanel parent and turns each click into a command object. The panel
 * listens to all five buttons itself: actionPerformed matches the event source by reference and
 * calls a private handler. Each handler reads the selection or parent component from
 * getUniResManager() and hands the panel operator from getIResourcePanelOperator() to a freshly
 * built command. onContextChanged keeps the three buttons that depend on the selection in step
 * with it, and until it first runs those three stay disabled.
 */
package com.velsano.nms.securitymgt.client.user.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.DefaultCustomizePanel;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResContextEvent;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.client.user.command.DeleteUserCommand;
import com.velsano.nms.securitymgt.client.user.command.OpenCreateUserDialogCommand;
import com.velsano.nms.securitymgt.client.user.command.ResetPasswordCommand;
import com.velsano.nms.securitymgt.client.user.command.UserUnlockCommand;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class UserTablePanel extends DefaultCustomizePanel implements ActionListener {
	private static final long serialVersionUID = -5003254684884092097L;
	
	/**
	 * 新建
	 */
	private JButton btnCreate = new JButton(
			ResourceManager.getString("securitymgt", "title.CREATE_USER"));
	
	/**
	 * 删除
	 */
	private JButton btnDelete = new JButton(
			ResourceManager.getString("securitymgt", "action.DELETE"));
	
	/**
	 * 解锁
	 */
	private JButton btnUnlock = new JButton(
			ResourceManager.getString("securitymgt", "action.UNLOCK"));
	/**
	 * 重置密码
	 */
	private JButton btnResetPassword = new JButton(
			ResourceManager.getString("securitymgt", "title.RESET_PASSWORD"));
	
	/**
	 * 刷新
	 */
	private JButton btnRefresh = new JButton(
			ResourceManager.getString("securitymgt", "action.Refresh"));

	/**
	 * 构造函数
	 */
	public UserTablePanel() {
		// initView runs only after the parent constructor has returned, so the button bar is added
		// to the panel that constructor set up.
		super(UserManagerCenter.getInstance().getCurrentUserName());
		initView();
	}

	private void initView() {
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		btnPanel.add(btnCreate);
		btnPanel.add(btnDelete);
		btnPanel.add(btnUnlock);
		btnPanel.add(btnResetPassword);
		btnPanel.add(btnRefresh);
		
		// 未选中用户前禁用依赖选择的按钮
		btnDelete.setEnabled(false);
		btnUnlock.setEnabled(false);
		btnResetPassword.setEnabled(false);
		
		// All five buttons share this panel as their listener, and actionPerformed tells them
		// apart by object identity.
		btnCreate.addActionListener(this);
		btnDelete.addActionListener(this);
		btnRefresh.addActionListener(this);
		btnUnlock.addActionListener(this);
		btnResetPassword.addActionListener(this);
		// The SOUTH constraint puts the bar at the bottom only when the inherited layout is a
		// BorderLayout.
		this.add(btnPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * 新建命令
	 */
	private void onCreate() {
		// A new command is built on every click, so no state carries over from one dialog to the
		// next.
		OpenCreateUserDialogCommand cmd = new OpenCreateUserDialogCommand() ;
		UniResManager uniResManager = getUniResManager();
		Component parent = uniResManager.getComponentParent();
		IResourcePanelOperator operator = getIResourcePanelOperator() ;
		cmd.showDialog(parent, operator);
	}
	
	/**
	 * 删除命令
	 */
	private void onDelete() {
		   DeleteUserCommand cmd = new DeleteUserCommand();
		   UniResManager uniResManager = getUniResManager();
		   // The whole selection goes to one deleteUser call, and no selection check is made here:
		   // this handler relies on onContextChanged having enabled the button.
		   VectorResObject delResObjects = uniResManager.getSelectedResObjects();	   
		   IResourcePanelOperator operator = getIResourcePanelOperator() ;
		   cmd.deleteUser(delResObjects, operator);
	}
	
	/**
	 * 重置用户密码命令
	 */
	private void onSetPassword() {
		ResetPasswordCommand cmd = new ResetPasswordCommand();
		UniResManager uniResManager = getUniResManager() ;
		IResourcePanelOperator operator = getIResourcePanelOperator() ;
		// Only the single selected object is passed, which matches onContextChanged disabling this
		// button whenever more than one row is selected.
		cmd.showDialog(uniResManager.getSelectedResObject(), operator);
	}
	
	/**
	 * 解锁命令
	 */
	private void unlock() {
		UniResManager uniResManager = getUniResManager() ;
		VectorResObject resObjects = uniResManager.getSelectedResObjects();
		UserUnlockCommand userUnlockCommand = new UserUnlockCommand() ;
		userUnlockCommand.unlock(resObjects, getIResourcePanelOperator());
	}
	
	/**
	 * 刷新命令
	 */
	private void refresh() {
		UniResManager uniResManager = getUniResManager();
		uniResManager.refreshData();
	}

	/**
	 * 按钮被点击的监听器
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// A source that matches none of the five buttons falls through every branch and is
		// ignored.
		Object source = evt.getSource();
		if (source == btnCreate) {
			onCreate();
		} else if (source == btnDelete) {
			onDelete();
		} else if (source == btnRefresh) {
			refresh();
		}else if (source==btnResetPassword)
		{
			onSetPassword();
		}else if (source ==btnUnlock)
		{
			unlock();
		}
	}
	
	/**
	 * 选择变化时更新操作按钮的可用状态
	 */
	public void onContextChanged(ResContextEvent event) {
		// The flags start false, so any branch that does not overwrite them leaves the matching
		// button disabled.
		boolean isEnabledResetPassword = false;
		boolean isEnabledUnLock = false;
		boolean isEnabledDelete = false;
		// The event parameter holds the selected rows. An
		// empty selection disables all three selection buttons.
		VectorResObject resObjects =event.getParam();
		if(resObjects.getSize()>0)
		{
			// Reset password and delete use the same condition string, so for a single selected
			// row they are enabled or disabled together.
			isEnabledResetPassword =SecurityToolUtil.validateContext(resObjects,"SEC_USER_ID!=1");
			isEnabledUnLock = SecurityToolUtil.validateContext(resObjects,"LOCK_STATUS!=0");
			isEnabledDelete = SecurityToolUtil.validateContext(resObjects,"SEC_USER_ID!=1");
		
		    btnUnlock.setEnabled(isEnabledUnLock);
		    btnDelete.setEnabled(isEnabledDelete);
		    // Reset password is limited to one row, while delete and unlock are not. For example,
		    // two rows that both pass the condition give delete enabled and reset disabled.
		    if(resObjects.getSize()>1)
		    isEnabledResetPassword =false;
		    btnResetPassword.setEnabled(isEnabledResetPassword);
		
		}else
		{
			// An empty selection disables all three buttons directly and skips the validateContext
			// calls.
			btnDelete.setEnabled(false);
			btnUnlock.setEnabled(false);
			btnResetPassword.setEnabled(false);
		}
	}

}
