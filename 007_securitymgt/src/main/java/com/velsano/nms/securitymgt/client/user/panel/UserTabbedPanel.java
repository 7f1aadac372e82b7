/*
 * Builds the tabbed editor for creating or changing a user and coordinates loading and saving
 * across its six tabs. buildUI creates the tabs in a fixed order: base info, details, groups,
 * domain, operation privileges, access control. loadData pushes a newly chosen user into each tab.
 * save validates every tab first, then saves each in order and stops at the first failure. The
 * domain and privilege tabs share one TDataBox. The user ID, the private group ID and
 * DomainDBUtil's static member flags decide when tabPageChanged initializes or reloads a tab.
 * Every tab is cast to AbstractPanel.
 */
package com.velsano.nms.securitymgt.client.user.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.event.LeftOperationTreeListener;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.AbstractCustomizePanel;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.ResQueryConditions;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.usergroup.panel.AbstractPanel;
import com.velsano.nms.securitymgt.client.usergroup.panel.DomainPanel;
import com.velsano.nms.securitymgt.client.usergroup.panel.OperationPrivilegePanel;
import com.velsano.nms.securitymgt.client.usergroup.util.DomainDBUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import twaver.TDataBox;

/**
 * 用户配置Tab
 *
 */
public class UserTabbedPanel extends AbstractCustomizePanel {
	private static final long serialVersionUID = 7629102557378270667L;
	//选项空间面板
	private JTabbedPane tabbedPane = new JTabbedPane();
	//基本信息Panel
	private AbstractPanel userInfoPanel;
	//详细信息Panel
	private DetailsInfoPanel detailsInfoPanel;
	//用户组信息Panel
	private UserGroupPanel userGroupPanel;
	//域信息Panel
	private DomainPanel domainPanel;
	//操作权限信息Panel
	private OperationPrivilegePanel operationPrivilegePanel;
	//ACL信息Panel
	private UserACLPanel userACLPanel;
	//是否为用户添加标志
	private boolean isAdd;
	//用户ID
	private int userId;
	//私有用户组ID
	private int privateUserGroupID;
	//域信息DataBox,操作域和用户域
	private TDataBox domainDatabox;
	//修改对象ResObject
	private ResObject modifiedUserResObj;
	
	public UserTabbedPanel(){
		// The no-argument form always builds the edit-mode editor.
		isAdd = false;
	}
	
	/**
	 * 设置选中的界面
	 * 
	 * @param index
	 */
	public void setTabSelect(int index){
		// Indices follow buildUI's order, from 0 for base info to 5 for access control.
		tabbedPane.setSelectedIndex(index);
	}

	public UserTabbedPanel(boolean isAdd){
		this.isAdd = isAdd;
	}

	public boolean isAdd(){
		return isAdd;
	}

	public DomainPanel getDomainPanel(){
		return domainPanel;
	}
	
	public void setPrivateUserGroupID(int privateUserGroupID) {
		// save passes this value to each tab's saveToUserGroup.
		this.privateUserGroupID = privateUserGroupID;
	}

	public void setUserID(int userId) {
		this.userId = userId;
	}

	/**
	 * 用户信息的持久化操作
	 * 
	 * @return
	 */
	public ResOperationResult save() {
		ResOperationResult result = new ResOperationResult();
		result.setResult(true);
		//遍历选项卡，检测用户个人信息合法性
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			AbstractPanel tabPanel = (AbstractPanel) tabbedPane.getComponentAt(i);
			if(!tabPanel.checkInputValue()){
				result.setExtendErrorDesc(tabPanel.getErrorInfo());
				result.setResult(false);
				return result;
			}
		}
		//保存用户信息至用户组及用户
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			AbstractPanel tabPanel = (AbstractPanel) tabbedPane.getComponentAt(i);
			// Each tab saves its group side and then its user side. On the first failure the
			// method returns, and tabs already saved stay written.
			if(!tabPanel.saveToUserGroup(privateUserGroupID)){
				result.setExtendErrorDesc(tabPanel.getErrorInfo());
				result.setResult(false);
				if(isAdd) {
					// This cast holds because buildUI creates a CreateBasicInfoPanel in add mode.
					// The entered user object is returned to the caller with the failure.
					result.addResultResObject(((CreateBasicInfoPanel) userInfoPanel).getUserInfoResObj());
				}
				return result;
			}
			if(!tabPanel.saveToUser(userId)){
				result.setExtendErrorDesc(tabPanel.getErrorInfo());
				result.setResult(false);
				if(isAdd) {
					result.addResultResObject(((CreateBasicInfoPanel) userInfoPanel).getUserInfoResObj());
				}
				return result;
			}
		}

		//set domain member changed
		if(result.getResult()) {
			DomainDBUtil.setMemberChanged(false);
			//将域成员中的ID "0" 替换为当前用户ID
			if(DomainDBUtil.isExist("0")) {
				ArrayList<String> al = new ArrayList<String>();
				al.add("0");
				DomainDBUtil.updateMember(al, false);
				al.remove("0");
				al.add(new Integer(userId).toString());
				DomainDBUtil.updateMember(al, true);
			}
		}
		return result;
	}

	public boolean buildUI(IResourcePanelOperator resourcePanelOperator, ResObject resObject, ResObject treeConfig){
		/*
		1、根据当前操作（添加或者修改）初始化基础信息Panel
		2、初始化UserGroupPanel、DomainPanel和OperationPrivilegePanel、 DetailsInfoPanel
		3、添加Tab页签内容
		 */
		modifiedUserResObj = resObject;
		
		if (!isAdd) {
			userInfoPanel = new ModifyBasicInfoPanel(modifiedUserResObj);
			((ModifyBasicInfoPanel)userInfoPanel).setResourcePanelOperator(resourcePanelOperator);
			//修改时，更新其用户组ID、用户ID
			userId = Integer.parseInt(resObject.getResID());
			privateUserGroupID = DomainDBUtil.getPrivateUsergroupIdFromDBbyUserId(userId+"");
		}else{
			userInfoPanel = new CreateBasicInfoPanel();
		}

		//初始化UI
		this.setLayout(new BorderLayout());
		//添加Tab信息
		this.add(BorderLayout.CENTER, tabbedPane);

		//用户基础信息设置Panel
		tabbedPane.add(ResourceManager.getString("securitymgt", "title.BASE_INFO"), userInfoPanel);

		//用户详细信息面板
		detailsInfoPanel = new DetailsInfoPanel(userInfoPanel, isAdd);
		detailsInfoPanel.setResourcePanelOperator(resourcePanelOperator);
		tabbedPane.add(ResourceManager.getString("securitymgt", "title.DETAILS_INFO"), detailsInfoPanel);

		//用户所属用户组Panel
		userGroupPanel = new UserGroupPanel(userId, isAdd, modifiedUserResObj);
		tabbedPane.add(ResourceManager.getString("securitymgt", "title.OWNER_GROUP"), userGroupPanel);

		//用户的域权限配置Panel
		domainDatabox = new TDataBox();
		// The same data box goes to the privilege tab, so the two tabs work on shared domain data.
		domainPanel = new DomainPanel(domainDatabox, isAdd);
		domainPanel.initUI();
		tabbedPane.add(ResourceManager.getString("securitymgt", "title.DOMAIN"), domainPanel);

		//操作权限配置Panel
		operationPrivilegePanel = new OperationPrivilegePanel(domainDatabox, isAdd);
		tabbedPane.add(ResourceManager.getString("securitymgt", "title.OPERATOR_PRIVILEGE"), operationPrivilegePanel);
		operationPrivilegePanel.initUI();
		
		//用户访问控制配置面板
		userACLPanel = new UserACLPanel(userInfoPanel, isAdd);
		userACLPanel.setResourcePanelOperator(resourcePanelOperator);
		tabbedPane.add(ResourceManager.getString("securitymgt", "title.ACCESS_CONTRIL"), userACLPanel);

		//default panel
		tabbedPane.setSelectedIndex(0);
		// The listener is added after setSelectedIndex(0), so that initial selection does not
		// trigger tabPageChanged.
		tabbedPane.addChangeListener(new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent e) {
		        tabPageChanged();
			}
		});
		
		if (!isAdd) {
		 	// Only edit mode refreshes each tab's controls for the opened user.
		 	refreshUI(resObject);   // 拓扑进入 刷新按钮状态
        }
		return true;
	}
	
	private void refreshUI(ResObject resObject) {
		// Re-enables the tab strip, then lets each tab set its own controls from the object.
		tabbedPane.setEnabled(true);
		AbstractPanel tabPanel;
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			tabPanel = (AbstractPanel) tabbedPane.getComponentAt(i);
			tabPanel.refreshUI(resObject);
        }
	}
	

	public boolean loadData(ResObject newResObject) {
		// In add mode there is no stored user to load, so this returns true without changes.
		if (isAdd) {
			return true;
		}

		//更新用户基础信息
		((ModifyBasicInfoPanel)userInfoPanel).setResObj(newResObject);
		//更新用户详细信息
		detailsInfoPanel.setResObj(newResObject);
		//更新用户访问控制信息
		userACLPanel.setResObj(newResObject);

		// Here the ID comes from the SEC_USER_ID property, whereas buildUI used the resource ID.
		userId = newResObject.getIntProperty("SEC_USER_ID");
		privateUserGroupID = DomainDBUtil.getPrivateUsergroupIdFromDBbyUserId(userId + "");
		//更新域成员
		domainPanel.setUserGroupId(privateUserGroupID);
		//更新用户ID
		userGroupPanel.setUserId(userId);

		//更新操作域和用户域
		domainPanel.setResObject(newResObject);

		//更新操作权限
		operationPrivilegePanel.setUserGroupId(privateUserGroupID);
		operationPrivilegePanel.setResObject(newResObject);

		// Re-runs the selected tab's initialization with the new IDs, then refreshes every tab's
		// controls.
		tabPageChanged();
		refreshUI(newResObject);
		return true;
	}
	

	public boolean loadData(ResObject newResObject,
			ResQueryConditions resQueryConditions) {
		// Always returns false without loading anything.
		return false;
	}

	public void clearData() {
        AbstractPanel tabPanel;
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
        	tabPanel = (AbstractPanel) tabbedPane.getComponentAt(i);
        	// What clear does depends on the tab. For example, the groups tab empties only in add
        	// mode.
        	tabPanel.clear();
        }
	}

	public boolean isSave() {
		return true;
	}
	
	public void dispose() {
	}

	public LeftOperationTreeListener getLeftOperationTreeListener() {
		return null;
	}
	
	/**
	 * 选项卡页面改变事件，处理原则如下
	 * 1、选项卡切换时，将其初始化
	 * 2、当域树中人员成员变更时，进行初始化操作
	 */
	protected void tabPageChanged() {
		AbstractPanel panel = (AbstractPanel) tabbedPane.getSelectedComponent();
		if(panel == domainPanel || panel == operationPrivilegePanel) {
			//add member is in check group
			if(DomainDBUtil.isMemberChanged()) {
				// If the flag is set and the current user is now a domain member, both tabs are
				// disabled; otherwise both are enabled. The flag is cleared either way.
				if(DomainDBUtil.isExist(userId + "")) {
					domainPanel.setEnabledUI(false);
					operationPrivilegePanel.setEnabledUI(false);
					DomainDBUtil.setMemberChanged(false);
				} else {
					domainPanel.setEnabledUI(true);
					operationPrivilegePanel.setEnabledUI(true);
					DomainDBUtil.setMemberChanged(false);
				}
			}
			// Domain data is reloaded every time either of these two tabs is selected.
			domainPanel.initData();
		}

		// A tab is initialized lazily on its first selection.
		if(!panel.isDataInited){
			//Initialize the panel
			panel.initData();
		}else if(panel == operationPrivilegePanel && !isAdd){
			/**
			 * 添加用户UI未添加用户时，出现的列表暂时不需要初始化操作
			 */
			//Need to refresh operationPrivilegePanel every time when the panel is selected
			operationPrivilegePanel.clear();
			operationPrivilegePanel.initData();
		}
	}
	
	//获取CreateBasicInfoPanel的用户添加信息
	public ResObject getNewUserResObj() {
		// Returns null in edit mode, where the base tab is a ModifyBasicInfoPanel.
		if(userInfoPanel instanceof CreateBasicInfoPanel){
			return ((CreateBasicInfoPanel)userInfoPanel).getUserInfoResObj();
		}
		return null;
	}

}
