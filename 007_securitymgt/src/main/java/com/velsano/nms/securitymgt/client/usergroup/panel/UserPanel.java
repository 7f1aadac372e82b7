/*
 * Shows and edits the members of one user group in a UniResManager table of SEC_USERGROUP_MEMBER
 * rows, with Add and Delete buttons beneath it. Add opens a modal AddUserDialog owned by the
 * enclosing frame or dialog, and the chosen users come back through addUser. Delete removes the
 * selected rows, logs the operation and sends a permission-change message. In add mode initData
 * loads nothing; otherwise it filters by group ID and keeps a snapshot so isModified can compare
 * against it. saveToUserGroup writes the table back by replacing the group's stored membership.
 */
package com.velsano.nms.securitymgt.client.usergroup.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResContextEvent;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResContextListener;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.BatchResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.usergroup.dialog.AddUserDialog;
import com.velsano.nms.securitymgt.client.usergroup.util.DomainDBUtil;
import com.velsano.nms.securitymgt.client.util.ClientSendMessageUtil;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 用户组成员信息面板。
 */
@SuppressWarnings("serial")
public class UserPanel extends AbstractPanel implements ResContextListener,
		ItemListener {

	private UniResManager uniUserPanel;

	/**
	 * ID of the group whose members are shown; group 1 also triggers DomainDBUtil.updateMember
	 * calls when members are added or removed.
	 */
	private int userGroupId;

	private JButton addBtn;

	private JButton removeBtn;

	/**
	 * Starts at 1 and is then overwritten by the selected index of the combo box this panel
	 * listens to.
	 */
	private int userGroupType = 1;

	/**
	 * Group record passed to AddUserDialog and used as the target of the security operation log.
	 */
	private ResObject resObject;

	private boolean isHideCustomColumn;

	public UserPanel(int userGroupId, boolean isAdd) {
		uniUserPanel = new UniResManager("SEC_USERGROUP_MEMBER", "");
		addBtn = new JButton(ResourceManager.getString("securitymgt",
				"action.ADD"));
		removeBtn = new JButton(ResourceManager.getString("securitymgt",
				"action.DELETE"));
		this.userGroupId = userGroupId;
		this.isAdd = isAdd;
		// Called before initUI so the flag is already true when initUI reads it; with this
		// constructor the customize column is therefore always hidden.
		hideCustomizeColumn();
		initUI();
	}

	private void initUI() {
		this.setLayout(new BorderLayout());
		uniUserPanel.setOnlyDisplayResTable(false);
		if (isHideCustomColumn) {
			uniUserPanel.getProfileManager().getTablePanelProfile()
					.setCustomizeColumn(false);
		}
		uniUserPanel.getProfileManager().getTablePanelProfile()
				.setAutoResizeColumn(true);
		// In add mode the table profile is marked as virtual data, and initData loads nothing for
		// it.
		if (isAdd) {
			uniUserPanel.getProfileManager().getTablePanelProfile()
					.setVirtualData(true);
		}
		uniUserPanel.initView();
		// Selection changes in the table come back to onContextChanged, which toggles the Delete
		// button.
		uniUserPanel.addResContextListener(this);
		add(BorderLayout.CENTER, uniUserPanel);

		JPanel buttonPanel = new JPanel();
		add(BorderLayout.SOUTH, buttonPanel);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		buttonPanel.add(addBtn);

		addBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Component component = ResToolUtil.getComponentParent(UserPanel.this);
				AddUserDialog dialog = null;
				
				// The dialog needs a Frame or Dialog owner; if the top-level parent is neither, no
				// dialog is shown.
				if (component instanceof Frame) {
					dialog = new AddUserDialog(UserPanel.this,
							(Frame) component, UserPanel.this.resObject);
				} else if (component instanceof Dialog) {
					dialog = new AddUserDialog(UserPanel.this,
							(Dialog) component, UserPanel.this.resObject);
				}
				if (dialog != null) {
					dialog.setTitle(ResourceManager
							.getString("securitymgt", "title.ADD_USER"));
					dialog.setModal(true);
					dialog.setVisible(true);
				}

			}
		});

		buttonPanel.add(removeBtn);

		removeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// With nothing selected a tip is shown and no deletion, log or message happens.
				if (uniUserPanel.getSelectedResObjects().getSize() == 0) {
					SecurityToolUtil
							.showOptionDialog(
									UserPanel.this,
									ResourceManager
											.getString("securitymgt",
													"msg.DELETE_USERGOUP_MEMBER_TIP"));
					return;
				}
				// User IDs are gathered first because they feed the permission-change message and,
				// for group 1, the member update after the rows are deleted.
				ArrayList<String> userIDs = new ArrayList<String>();
				int n = uniUserPanel.getSelectedResObjects().getSize();
				for (int j = 0; j < n; j++) {
					userIDs.add(uniUserPanel.getSelectedResObjects()
							.getResObject(j)
							.getProperty("SEC_USER_ID"));
				}
				if (SecurityToolUtil
						.showConfirmDialog(
								UserPanel.this,
								ResourceManager.getString("securitymgt",
										"msg.DELETE_CONFIRM_USER"),
								JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					uniUserPanel.deleteBatchResObject(uniUserPanel
							.getSelectedResObjects());

					// ★操作日志
					SecurityToolUtil.logSecurityOperation(
							"1103",
							UserPanel.this.resObject,
							ResourceManager.getString("securitymgt",
									"msg.USERGROUP_MEMBER_DELETE"), true);

					ClientSendMessageUtil.sendPermissionChangeMessage(userIDs);

					if (UserPanel.this.userGroupId == 1) {
						DomainDBUtil.updateMember(userIDs,false);
					}
				}
			}
		});

		// Disabled until a selection passes the USER_CONTEXT check in onContextChanged.
		removeBtn.setEnabled(false);
	}

	/**
	 * Receives the users chosen in the add dialog. Their IDs are joined into a comma list: IDs 3
	 * and 7 give "3,7,", then "3,7" after the trailing comma is cut. That list scopes a delete of
	 * their memberships in groups whose is_user_private is 0. IDs for which DomainDBUtil.isExist
	 * is true get updateMember(...,false). In group 1 every ID then gets updateMember(...,true).
	 * Finally each row is inserted into the table.
	 */
	public void addUser(VectorResObject vectorResObject) {

		ArrayList<String> userIdList = new ArrayList<String>();
		ArrayList<String> removeMember = new ArrayList<String>();
		StringBuffer userIdString = new StringBuffer();
		for (int i = 0; i < vectorResObject.getSize(); i++) { 
			String userId = vectorResObject.getResObject(i).getProperty("SEC_USER_ID");
			userIdList.add(userId);
			userIdString.append(userId +",");
			if(DomainDBUtil.isExist(userId)) removeMember.add(userId); 
		} 
		userIdString.deleteCharAt(userIdString.length()-1); 
		
		
		//删除这些用户在非私有用户组中的成员记录
	    DomainDBUtil.execute("delete from sec_user_belongto_usergroup where SEC_USER_ID in ("+userIdString+") "
	    		+ "and sec_usergroup_id in("+
	    		 " select sec_usergroup_id from sec_usergroup where is_user_private = 0)"); 
	    if(removeMember.size()!=0) DomainDBUtil.updateMember(removeMember,false);
	    if (userGroupId == 1) {
		   DomainDBUtil.updateMember(userIdList, true);
		}
		for (int i = 0; i < vectorResObject.getSize(); i++) {
			uniUserPanel.insertResObject(vectorResObject.getResObject(i));
		}
	}

	/**
	 * Replaces the group's stored membership with the table contents. All
	 * SEC_USER_BELONGTO_USERGROUP rows for the group are deleted first, and if that fails false is
	 * returned before anything is added. Each table row is then stamped with the group ID and the
	 * whole set is added in one batch, whose result is returned. The parameter, not the field,
	 * picks the group.
	 */
	public boolean saveToUserGroup(int userGroupId) {
		BatchResOperator batchResOperator = ResOperatorFactoryFrontend
				.getInstance().createBatchResOperator();
		ResOperationResult result = batchResOperator.deleteResObject(
				ResTypeName.SEC_USER_BELONGTO_USERGROUP,
				"SEC_USERGROUP_ID=" + userGroupId);
		if (result.getResult() == false) {
			return false;
		}

		VectorResObject allUsers = uniUserPanel.getAllResObjects();
		for (int i = 0; i < allUsers.getSize(); i++) {
			ResObject obj = allUsers.getResObject(i);
			obj.setProperty("SEC_USERGROUP_ID",
					String.valueOf(userGroupId));
		}
		result = batchResOperator.addResObject(allUsers);
		return result.getResult();
	}

	@Override
	public boolean saveToUser(int userId) {
		return false;
	}

	@Override
	public boolean removeSelected() {
		uniUserPanel.deleteBatchResObject(uniUserPanel.getCheckedResObjects());
		return false;
	}

	public int getUserGroupId() {
		return userGroupId;
	}

	public void setUserGroupId(int userGroupId) {
		this.userGroupId = userGroupId;
	}

	@Override
	public void clear() {
	}

	@Override
	public void setModifiable() {
	}

	@Override
	public void setReadOnly() {
	}

	@Override
	public void initData() {
		// In add mode the method returns at once, leaving the table and originalVectorResObject
		// untouched.
		if (isAdd) {
			return;
		}
		uniUserPanel
				.setBaseFilter("SEC_USERGROUP_ID="
						+ userGroupId);
		uniUserPanel.refreshData();
		// Snapshot taken after the refresh; isModified compares the live rows against it.
		originalVectorResObject = uniUserPanel.getAllResObjects();
	}

	public void setBaseFilter(String filter) {
		// A null filter is ignored; others are trimmed before being applied.
		if (filter == null) {
			return;
		}
		uniUserPanel.setBaseFilter(filter.trim());
	}

	public void refreshData() {
		uniUserPanel.refreshData();
	}

	/**
	 * Builds the symmetric difference of the snapshot and the current rows: each current row
	 * already in the copy is removed, and any other is added. For snapshot {A,B} and current
	 * {B,C}, B is removed and C added, leaving {A,C}, so the result is true and carries those two
	 * rows. Identical sets leave the copy empty and the result false.
	 */
	@Override
	public ResOperationResult isModified() {
		VectorResObject modifiedVectorResObject = new VectorResObject();
		modifiedVectorResObject.addVectorResObject(originalVectorResObject);
		VectorResObject curVectorResObject = uniUserPanel.getAllResObjects();
		for (int i = 0; i < curVectorResObject.getSize(); i++) {
			ResObject resObj = curVectorResObject.getResObject(i);
			if (modifiedVectorResObject.isExist(resObj)) {
				modifiedVectorResObject.removeResObject(resObj);
			} else {
				modifiedVectorResObject.addResObject(resObj);
			}
		}

		ResOperationResult result = new ResOperationResult();
		if (modifiedVectorResObject.getSize() == 0) {
			result.setResult(false);
		} else {
			result.setResult(true);
			result.setResultVectorResObject(modifiedVectorResObject);
		}
		return result;
	}

	@Override
	public void find(String name) {
	}

	@Override
	public void refreshUI(ResObject resObject) {
		setResObject(resObject);
	}

	@Override
	public boolean checkInputValue() {
		return true;
	}

	private void setEnabledUI(boolean enabled) {
		addBtn.setEnabled(enabled);
		removeBtn.setEnabled(enabled);
	}

	/**
	 * Delete is enabled only when the table's current selection passes the USER_CONTEXT check; the
	 * event itself is not read.
	 */
	@Override
	public void onContextChanged(ResContextEvent event) {
		boolean isEnabled = SecurityToolUtil.validateContext(
				uniUserPanel.getSelectedResObjects(),
				SecurityToolUtil.USER_CONTEXT);
		removeBtn.setEnabled(isEnabled);
	}

	public int getUserGroupType() {
		return userGroupType;
	}

	/**
	 * The event source must be a JComboBox for the cast. The chosen index becomes the group type,
	 * and in add mode all member rows are cleared.
	 */
	@Override
	public void itemStateChanged(ItemEvent event) {
		JComboBox source = (JComboBox)event.getSource();
		this.userGroupType = source.getSelectedIndex();
		if (isAdd) {
			uniUserPanel.deleteBatchResObject(uniUserPanel.getAllResObjects());
		}
	}

	public void hideCustomizeColumn() {
		this.isHideCustomColumn = true;
	}

	public boolean isAdd() {
		return isAdd;
	}

	public void setResObject(ResObject resObject) {
		this.resObject = resObject;
	}

	public ResObject getResObject() {
		return this.resObject;
	}

	/**
	 * Reads SEC_USER_ID of every table row as an int, in table order.
	 */
	public List<Integer> getAllUserIdsInPanel() {
		List<Integer> result = new ArrayList<Integer>();
		VectorResObject resObjs = uniUserPanel.getAllResObjects();
		for (int i = 0; i < resObjs.getSize(); i++) {
			ResObject obj = resObjs.getResObject(i);
			result.add(obj
					.getIntProperty("SEC_USER_ID"));
		}
		return result;
	}

	public VectorResObject getAllUserGroupMember() {
		return uniUserPanel.getAllResObjects();
	}

	/**
	 * Collects USER_NAME of every table row, in table order.
	 */
	public ArrayList<String> getAllUserNamesInPanel() {
		ArrayList<String> result = new ArrayList<String>();
		VectorResObject resObjs = uniUserPanel.getAllResObjects();
		for (int i = 0; i < resObjs.getSize(); i++) {
			ResObject obj = resObjs.getResObject(i);
			result.add(obj.getProperty("USER_NAME"));
		}
		return result;
	}

}
