/*
 * Panel listing the users currently logged in, with a right-aligned Refresh and Force Logout
 * button bar placed south of the content that DefaultCustomizePanel provides. Clicks return
 * through actionPerformed, which routes them by event source either to a UniResManager data
 * refresh or to a dialog for the selected users. Selection changes arrive in onContextChanged. It
 * keeps Force Logout disabled when nothing is selected, when the selection includes this client's
 * own session, or when the function check fails.
 */
package com.velsano.nms.securitymgt.client.onlineuser.currentonlineuser.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.DefaultCustomizePanel;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResContextEvent;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.client.onlineuser.forceoffline.dialog.ForceLogoutCauseDialog;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 类描述：当前登录用户视图的实现类
 */
public class CurrentOnlineUserTablePanel extends DefaultCustomizePanel implements ActionListener{
			
	private static final long serialVersionUID = 4561858674315977968L;

	//刷新按钮
	private JButton btnRefresh = new JButton(ResourceManager.getString("securitymgt", "action.Refresh"));
	
	//强制登出按钮
	private JButton btnForceLogout = new JButton(ResourceManager.getString(
			"securitymgt", "action.FORCE_LOGOUT"));
	/**
	 * 构造函数
	 */
	public CurrentOnlineUserTablePanel() {
		// The current user name is passed to the base panel's constructor before the buttons are
		// added.
		super(UserManagerCenter.getInstance().getCurrentUserName());
		initView();
	}

	/**
	 * 初始化视图
	 * 
	 */
	private void initView() {		
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		btnPanel.add(btnForceLogout);
		btnPanel.add(btnRefresh);
		// Starts disabled until onContextChanged sees a selection.
		btnForceLogout.setEnabled(false);
		//按钮添加响应 事件
		btnForceLogout.addActionListener(this);
		btnRefresh.addActionListener(this);
		this.add(btnPanel, BorderLayout.SOUTH);
	}

	/**
	 * 强制用户登出
	 * 
	 */
	private void onForceLogout() {
		// Passes the selected rows to the dialog, whose parent frame is found by walking up the
		// component hierarchy.
		ForceLogoutCauseDialog forceLogoutCauseDlg = new ForceLogoutCauseDialog((Frame) ResToolUtil
				.getComponentParent(this), getUniResManager().getSelectedResObjects());
		forceLogoutCauseDlg.setVisible(true);
		
	}

	/**
	 * 刷新操作
	 * 
	 */
	public void refresh() {
		UniResManager uniResManager = getUniResManager();
		uniResManager.refreshData();
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// The source is compared by identity, so only these two buttons trigger an action.
		Object object = event.getSource();
		if (object == this.btnForceLogout) {
			onForceLogout();
		} else if (object == this.btnRefresh) {
			refresh();
		}
	}

	/**
	 * 根据选中的用户更新强制登出按钮的可用状态（选中当前用户自身时不可用）
	 */
	@Override
	public void onContextChanged(ResContextEvent event) {
		VectorResObject vectorResObject = event.getParam();
		if(vectorResObject.getSize()>0){
			// This client's session key, built from its own name, IP and host, is compared with
			// each row's key, ignoring case. Example: if three users are selected and the second
			// shares this client's name, IP and host, the button is disabled at the second row and
			// the third is never checked.
			String forceLogoutUser = SecurityToolUtil.getForceLogoutUser(UserManagerCenter.getInstance().getCurrentUserName(),UserManagerCenter.getInstance().getLoginIPAddress(), UserManagerCenter.getInstance().getLoginHostName());
			for(int i=0;i<vectorResObject.getSize();i++){
				ResObject resObj = vectorResObject.getResObject(i);
				String userName = resObj.getProperty("USER_NAME");
				String ipAddress = resObj.getProperty("IP_ADDRESS");
				String hostName = resObj.getProperty("HOST_NAME");
				String otherForceLogoutUser = SecurityToolUtil.getForceLogoutUser(userName,ipAddress, hostName);
				if(forceLogoutUser.equalsIgnoreCase(otherForceLogoutUser)){
					btnForceLogout.setEnabled(false);
					return;
				}
			}
			// Forcing users off is user management (function 1101), as the node's menu item.
			btnForceLogout.setEnabled(SecurityManagerCenter.getInstance().validateFunction("1101", null));
		}else{
			btnForceLogout.setEnabled(false);
		}
	}

}
