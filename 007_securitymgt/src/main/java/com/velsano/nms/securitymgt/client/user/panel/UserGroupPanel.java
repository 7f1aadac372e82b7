/*
 * Shows and edits the groups a user belongs to, in a table that a UniResManager keeps over
 * SEC_USER_BELONGTO_USERGROUP. In edit mode initData loads the user's non-private group rows and
 * keeps them as the original set. The add and delete buttons then change the table and update
 * DomainDBUtil membership. isModified compares the table with that original set. saveToUser writes
 * the table back: it deletes the user's stored rows, except one private group, and re-adds every
 * table row under the given user ID. The delete button's enabled state follows the table selection
 * through onContextChanged and refreshUI.
 */
package com.velsano.nms.securitymgt.client.user.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResContextEvent;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResContextListener;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.BatchResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.user.dialog.AddUserGroupDialog;
import com.velsano.nms.securitymgt.client.usergroup.panel.AbstractPanel;
import com.velsano.nms.securitymgt.client.usergroup.util.DomainDBUtil;
import com.velsano.nms.securitymgt.client.util.ClientSendMessageUtil;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class UserGroupPanel extends AbstractPanel implements ResContextListener {
	private static final long serialVersionUID = 8234258481334553692L;
	//用户关联的用户组
	private UniResManager userGroupUniResManager = null;
	//用户组增加按钮
	private JButton addBtn = new JButton(ResourceManager.getString("securitymgt", "action.ADD"));
	//用户ID
	private int userId;
	//用户组删除按钮
	private JButton removeBtn = new JButton(ResourceManager.getString("securitymgt", "action.DELETE"));
	//操作用户ResObject
	private ResObject modifiedUserResObj;
	//是否隐藏自定义列标识
	private boolean isHideCustomColumn;

	public UserGroupPanel(int userId, boolean isAdd, ResObject modifiedUserResObj) {
		this.userId = userId;
		// isAdd is inherited from AbstractPanel and must be set before initUI runs, because initUI
		// reads it when it configures the table.
		this.isAdd = isAdd;
		this.modifiedUserResObj = modifiedUserResObj;
		initUI();
	}

	/**
	 * 用户组信息显示面板除隐藏自定义列功能外的UI初始化
	 */
	private void initUI() {
		setLayout(new BorderLayout());
		// The table is bound with an empty filter, so it starts with no rows. Rows appear only
		// after initData sets a base filter and refreshes, or after addUserGroup inserts them.
		userGroupUniResManager = new UniResManager("SEC_USER_BELONGTO_USERGROUP", "");
		userGroupUniResManager.setOnlyDisplayResTable(false);
        userGroupUniResManager.getProfileManager().getTablePanelProfile().setCustomizeColumn(false);
        userGroupUniResManager.getProfileManager().getTablePanelProfile().setAutoResizeColumn(true);

		if(isAdd) {
			// Only add mode marks the table as holding virtual data, and add mode is also where
			// initData loads nothing.
			userGroupUniResManager.getProfileManager().getTablePanelProfile().setVirtualData(true);
		}
		userGroupUniResManager.initView();
		// Registering this panel sends table selection changes to onContextChanged, which enables
		// or disables the delete button.
		userGroupUniResManager.addResContextListener(this);
		add(BorderLayout.CENTER, userGroupUniResManager);

		//button panel
		JPanel buttonPanel = new JPanel();
		add(BorderLayout.SOUTH, buttonPanel);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(addBtn);

		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog needs a Frame or Dialog as its owner, so the nearest parent is tested
				// for both. With any other parent no dialog is created and the click does nothing.
				Component component = ResToolUtil.getComponentParent(UserGroupPanel.this);
				AddUserGroupDialog dialog = null;
				int currentUserID = UserManagerCenter.getInstance().getCurrentUserID();
				if(component instanceof Frame) {
					// The dialog receives this panel and the ID of the logged-in user, not the ID
					// of the user being edited.
					dialog = new AddUserGroupDialog(UserGroupPanel.this, currentUserID, (Frame)component);
				} else if(component instanceof Dialog) {
					dialog = new AddUserGroupDialog(UserGroupPanel.this, currentUserID, (Dialog) component);
				}
				if(dialog != null) {
					dialog.setTitle(ResourceManager.getString("securitymgt", "title.ADD_USERGROUP"));
					// The dialog is modal, so setVisible blocks until it closes.
					dialog.setModal(true);
					dialog.setVisible(true);
				}
			}
		});

		buttonPanel.add(removeBtn);
		removeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The delete runs only on a Yes answer. Its outcome is then logged with operation
				// code 1101 against the edited user.
				if (SecurityToolUtil.showConfirmDialog(UserGroupPanel.this,ResourceManager.getString("securitymgt", "msg.DELETE_CONFIRM_USERGROUP"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					if(removeSelected()) {
						SecurityToolUtil.logSecurityOperation("1101", modifiedUserResObj, ResourceManager.getString("securitymgt", "msg.USER_OWER_GROUP_DELETE"),true); 
					}
					else {
						SecurityToolUtil.logSecurityOperation("1101", modifiedUserResObj, ResourceManager.getString("securitymgt", "msg.USER_OWER_GROUP_DELETE"),false); 
					}
					// Delete stays disabled while no row is selected.
					removeBtn.setEnabled(userGroupUniResManager.getSelectedResObjects().getSize() > 0);
				}
			}
		});
		// The button starts disabled because nothing is selected yet.
		removeBtn.setEnabled(false);
	}

	/**
	 * 添加用户组
	 * 
	 * @param resObject
	 */
	public void addUserGroup(ResObject resObject) {
		// The table keeps at most one group. Any rows already present are deleted first, and the
		// user is taken out of DomainDBUtil membership. Example: the table holds group 5 and the
		// new row is group 1. Row 5 is deleted and the user ID goes to updateMember with false.
		// Because the ID is "1", it goes again with true, and then the group-1 row is inserted.
		VectorResObject allObjs = userGroupUniResManager.getAllResObjects();
		ArrayList<String> userIds = new ArrayList<String>();
		//当表格中本身含有数据的情况，删除原表格中数据
		if(allObjs != null && allObjs.getSize() > 0) {
			userIds.add(resObject.getProperty("SEC_USER_ID"));
			DomainDBUtil.updateMember(userIds, false);
			userGroupUniResManager.deleteBatchResObject(allObjs);
		}

		//当用户选择的用户组ID为1时，向用户组添加用户成员信息数据
		if("1".equals(resObject.getProperty("SEC_USERGROUP_ID"))) {
			userIds.add(resObject.getProperty("SEC_USER_ID"));
			DomainDBUtil.updateMember(userIds, true);
		}
		//添加用户组至用户组信息显示表格
		userGroupUniResManager.insertResObject(resObject);
	}

	/**
	 * 删除用户组
	 */
	public boolean removeSelected() {
		// The panel's own userId is used for the permission message and the membership removal,
		// whatever rows are selected. With an empty selection the message and the update still
		// run.
		VectorResObject selObjs = userGroupUniResManager.getSelectedResObjects();
		//删除选中的用户组的资源
		userGroupUniResManager.deleteBatchResObject(selObjs);
		ArrayList<String> userIDs = new ArrayList<String>();
		userIDs.add(userId+"");
		ClientSendMessageUtil.sendPermissionChangeMessage(userIDs);
		DomainDBUtil.updateMember(userIDs, false);
		return true;
	}

	public boolean saveToUser(int userId) {
		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		//查询当前用户的私有用户组IDS
		String filter = "IS_USER_PRIVATE = 1 AND " + "SEC_USER_ID" + " = " + userId;
		VectorResObject resObjects = resOperator.getMultiResObject("SEC_USER_BELONGTO_USERGROUP", filter);
		// Only the first private row found is kept out of the delete. When none is found, no
		// group is kept out of the delete.
		String userGroup = "null";
		if(resObjects.getSize() > 0){
			userGroup = resObjects.getResObject(0).getProperty("SEC_USERGROUP_ID");
		}
		BatchResOperator batchResOperator = ResOperatorFactoryFrontend.getInstance().createBatchResOperator();
		// Example for userId 7 whose private group is 42: the filter becomes "SEC_USER_ID=7 AND
		// SEC_USERGROUP_ID NOT IN(42)", so every stored membership of user 7 except group 42 is
		// deleted. With no private row the filter is just "SEC_USER_ID=7".
		ResOperationResult result = batchResOperator.deleteResObject(ResTypeName.SEC_USER_BELONGTO_USERGROUP, "SEC_USER_ID" + "=" + userId + (resObjects.getSize() > 0 ? " AND " + "SEC_USERGROUP_ID" + " NOT IN(" + userGroup + ")" : ""));
		if(!result.getResult()) {
			// Returning here on a failed delete means no table row is added.
			return false;
		}

		VectorResObject allUserGroups = userGroupUniResManager.getAllResObjects();
		for(int i = 0; i < allUserGroups.getSize(); i++) {
			ResObject obj = allUserGroups.getResObject(i);
			// Every row is pointed at the userId argument before the batch add. That argument can
			// differ from the panel's own userId field.
			obj.setProperty("SEC_USER_ID", String.valueOf(userId));
		}
		result = batchResOperator.addResObject(allUserGroups);
		return result.getResult();
	}

	public boolean isAdd() {
		return isAdd;
	}

	public List<Integer> getAllUserGroupIdsInPanel() {
		List<Integer> result = new ArrayList<Integer>();
		VectorResObject resObjs = userGroupUniResManager.getAllResObjects();
		for(int i = 0; i < resObjs.getSize(); i++) {
			ResObject obj = resObjs.getResObject(i);
			// IDs are returned in table row order.
			result.add(obj.getIntProperty("SEC_USERGROUP_ID"));
		}
		return result;
	}

	public ArrayList<String> getAllUserGroupNamesInPanel() {
		ArrayList<String> result = new ArrayList<String>();
		VectorResObject resObjs = userGroupUniResManager.getAllResObjects();
		for(int i = 0; i < resObjs.getSize(); i++) {
			ResObject obj = resObjs.getResObject(i);
			result.add(obj.getProperty("SEC_USERGROUP_NAME"));
		}
		return result;
	}

	public boolean saveToUserGroup(int userGroupId) {
		//do not implement this method
		return true;
	}

	@Override
	public void setModifiable() {
	}

	@Override
	public void setReadOnly() {
	}

	@Override
	public void clear() {
		// Only add mode empties the table. In edit mode the rows stay until the next refresh.
		if(isAdd) {
			userGroupUniResManager.deleteBatchResObject(userGroupUniResManager.getAllResObjects());
		}
	}


	public void initData() {
		//添加用户不用进行用户组信息的初始化
		if(isAdd) {
			return;
		}
		// Only non-private memberships are shown. The private group stays hidden and is kept by
		// saveToUser's delete filter.
		userGroupUniResManager.setBaseFilter("SEC_USER_ID" + "=" + userId + " AND " + "IS_USER_PRIVATE" + " = 0");
		userGroupUniResManager.refreshData();

		//set original data to global variable
		originalVectorResObject = userGroupUniResManager.getAllResObjects();
	}

	public void setBaseFilter(String filter){
		// A null filter is ignored. Otherwise the trimmed filter replaces the base filter used by
		// the next refresh.
		if(filter == null) return;

		userGroupUniResManager.setBaseFilter(filter.trim());
	}

	@Override
	public void find(String name) {
	}

	public void refreshData() {
		userGroupUniResManager.refreshData();
	}

	public ResOperationResult isModified() {
		// Builds the symmetric difference of the original and current rows, using isExist to test
		// membership. Example: original {A,B}, current {B,C}. The copy starts as {A,B}; B is found
		// and removed, C is missing and added, which leaves {A,C}.
		VectorResObject modifiedVectorResObject = new VectorResObject();
		modifiedVectorResObject.addVectorResObject(originalVectorResObject);

		VectorResObject curVectorResObject = userGroupUniResManager.getAllResObjects();
		for(int i=0; i<curVectorResObject.getSize(); i++){
			ResObject resObj = curVectorResObject.getResObject(i);
			if(modifiedVectorResObject.isExist(resObj)){
				modifiedVectorResObject.removeResObject(resObj);
			}else{
				modifiedVectorResObject.addResObject(resObj);
			}
		}

		ResOperationResult result = new ResOperationResult();
		// An empty difference means nothing changed, and no vector is attached.
		if (modifiedVectorResObject.getSize() == 0) {
			result.setResult(false);
		} else {
			result.setResult(true);
			result.setResultVectorResObject(modifiedVectorResObject);
		}
		return result;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	public VectorResObject getAllUserGroup(){
		return userGroupUniResManager.getAllResObjects();
	}

	public void refreshUI(ResObject resObject) {
		// Both buttons depend on whether the object passes the user-context check.
		boolean isEnabled = SecurityToolUtil.validateContext(resObject, SecurityToolUtil.USER_CONTEXT);
		setEnabledUI(isEnabled);
	}

	private void setEnabledUI(boolean enabled){
		addBtn.setEnabled(enabled);
		// Delete also needs at least one selected row.
		removeBtn.setEnabled(enabled && userGroupUniResManager.getSelectedResObjects().getSize()>0);
	}

	public void onContextChanged(ResContextEvent event) {
		boolean isEnabled = SecurityToolUtil.validateContext(userGroupUniResManager.getSelectedResObjects(), SecurityToolUtil.USER_CONTEXT); 
		// Delete is enabled only when the current selection passes the user-context check and the
		// table is not empty.
		removeBtn.setEnabled(isEnabled && userGroupUniResManager.getAllResObjects().getSize() > 0);
	}
	public ResObject getModifiedRes()
	{
		return this.modifiedUserResObj;
	}
	
	public boolean checkInputValue() {
		return true;
	}

}
