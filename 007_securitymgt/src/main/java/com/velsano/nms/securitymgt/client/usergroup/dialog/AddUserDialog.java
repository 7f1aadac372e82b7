package com.velsano.nms.securitymgt.client.usergroup.dialog;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.component.utils.gui.ShadowBorder;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.client.usergroup.panel.UserPanel;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Add user dialog
 *
 */
public class AddUserDialog extends JExtendDialog {

	private static final long serialVersionUID = 1L;
	private UniResManager selectUserPanel; // Panel for selecting users

	private UserPanel userPanel; // Embedded User panel on user group panel

	private ResObject resObject; // User group object

	/**
	 * Both constructors run initUI before initData, because initData refreshes selectUserPanel and
	 * that panel is only created in initUI.
	 */
	public AddUserDialog(UserPanel userPanel, Frame owner, ResObject resObject) {
		super(owner);
		this.userPanel = userPanel;
		this.resObject = resObject;
		initUI();
		initData();
	}

	public AddUserDialog(UserPanel userPanel, Dialog owner, ResObject resObject) {
		super(owner);
		this.userPanel = userPanel;
		this.resObject = resObject;
		initUI();
		initData();
	}

	/**
	 * Initial interface
	 */
	private void initUI() {
		setSize(SecurityToolUtil.getDialogSize(SecurityToolUtil.CREATE_DIALOG_CHILD_DIALOG));
		getContentPane().setLayout(new BorderLayout());

		// Description at the top
		String desc = ResourceManager.getString("securitymgt", "label.SELECT_USERGOUP_MEMBER");
		JTextArea labDesc = new JTextArea();
		labDesc.setEditable(false);
		labDesc.setBackground(getContentPane().getBackground());
		labDesc.setLineWrap(true);
		labDesc.setWrapStyleWord(true);
		labDesc.setText(desc);
		getContentPane().add("North", labDesc);

		// create the panel to select content
		String filter = "SEC_USER_ID <> 1"; // exclude the super administrator
		// When this group's type is 2, users who already belong to any group of type 3 are also
		// left out of the selectable list.
		if (userPanel.getUserGroupType() == 2) {
			filter += " AND SEC_USER_ID NOT IN (select sec_user_id from v_sec_user_belongto_usergroup where SEC_USERGROUP_TYPE = 3)";
		}

		// Exclude users already in this user group
		String userIDs = getUserGroupMemberIDs();
		// With no members, the clause would read "NOT IN ()", which is not valid SQL, so it is
		// only added when at least one member ID exists.
		if (!userIDs.equals("")) {
			filter += " AND SEC_USER_ID NOT IN (" + userIDs + ")";
		}
		selectUserPanel = new UniResManager("SEC_USER", filter);
		// Check boxes on rows are what getCheckedResObjects reads in onOK.
		selectUserPanel.getProfileManager().getTablePanelProfile().setCheckedRow(true);
		selectUserPanel.getProfileManager().getTablePanelProfile().setCustomizeColumn(false);
		selectUserPanel.setOnlyDisplayResTable(false);
		selectUserPanel.initView();
		selectUserPanel.setBorder(new ShadowBorder());
		getContentPane().add("Center", selectUserPanel);

		// The panel to add the bottom of the button
		JPanel buttonPanel = new JPanel();
		getContentPane().add("South", buttonPanel);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		// Ok button
		JButton okBtn = new JButton(ResourceManager.getString("securitymgt", "action.OK"));

		okBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onOK();
			}
		});

		buttonPanel.add(okBtn);

		// Cancel button
		JButton cancelBtn = new JButton(ResourceManager.getString("securitymgt", "action.CANCEL"));
		cancelBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});
		buttonPanel.add(cancelBtn);
	}

	/**
	 * Table data is displayed
	 */
	private void initData() {
		selectUserPanel.refreshAllData();
	}

	/**
	 * Collects the IDs of all members of this user group as a comma-separated string
	 *
	 * @return User ID list
	 */
	private String getUserGroupMemberIDs() {
		// Example: members with IDs 5 and 9 give "5,9," in the loop, then "5,9" after the trailing
		// comma is cut. No members give "".
		String userIDs = "";
		VectorResObject resObjects = userPanel.getAllUserGroupMember();
		for (int i = 0; i < resObjects.getSize(); i++) {
			ResObject resObject = resObjects.getResObject(i);
			userIDs += resObject.getProperty("SEC_USER_ID") + ",";
		}

		// Skipping the cut on an empty string matters, since substring(0, -1) would throw.
		if (!userIDs.equals("")) {
			userIDs = userIDs.substring(0, userIDs.length() - 1);
		}
		return userIDs;
	}

	/**
	 * Click OK button event
	 */
	@Override
	protected void onOK() {
		// Transform the selected to user group member object
		VectorResObject selectedUsers = user2UserGroupMember(selectUserPanel.getCheckedResObjects());

		// No user is selected
		if (selectedUsers.getSize() == 0) {
			SecurityToolUtil.showOptionDialog(this, ResourceManager.getString("securitymgt", "msg.SELECT_USERGOUP_MEMBER_TIP"));
			// Returning here keeps the dialog open and adds nothing to the panel.
			return;
		}

		// Temporarily added to the user panel
		userPanel.addUser(selectedUsers);

		// Not creating a user group, refresh the existing one
		if (!userPanel.isAdd()) {
			// When a new group is being created, the members are only added to the panel. No
			// refresh, log or change message happens for it.
			userPanel.refreshData();

			// Record log
			SecurityToolUtil.logSecurityOperation("1103", resObject, ResourceManager.getString("securitymgt", "msg.USERGROUP_MEMBER_MODIFY"), true);

			// Send user change messages
			SecurityToolUtil.sendUserPermissionChangeMessage(selectedUsers);
		}

		// Reached only when at least one user was selected.
		super.onOK();
	}

	/**
	 * Converts user objects to user group member objects
	 *
	 * @param checkedResObjects The selected objects
	 * @return  User group member object
	 */
	private VectorResObject user2UserGroupMember(VectorResObject checkedResObjects) {
		VectorResObject result = new VectorResObject();
		for (int i = 0; i < checkedResObjects.getSize(); i++) {
			ResObject newResObj = ResObjectFactory.createResObject(ResTypeName.SEC_USERGROUP_MEMBER);

			// Set the property
			newResObj.setProperty("SEC_USER_ID", checkedResObjects.getResObject(i).getProperty("SEC_USER_ID"));
			// Every member gets the same group ID, taken from the user panel and stored as a
			// string.
			newResObj.setProperty("SEC_USERGROUP_ID", String.valueOf(userPanel.getUserGroupId()));

			// Used to display
			newResObj.setProperty("FULL_NAME", checkedResObjects.getResObject(i).getProperty("FULL_NAME"));
			newResObj.setProperty("USER_NAME", checkedResObjects.getResObject(i).getProperty("USER_NAME"));
			result.addResObject(newResObj);
		}
		return result;
	}
}
