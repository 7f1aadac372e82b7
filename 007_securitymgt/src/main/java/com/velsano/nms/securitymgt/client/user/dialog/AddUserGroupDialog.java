/*
 * Shows a dialog in which the user picks one user group to add to the groups listed in the owning
 * UserGroupPanel. The group table is filtered so that it hides private groups and any group whose
 * ID is already in that panel. On OK, the chosen row becomes a user-to-group membership object and
 * is passed to the panel. When the panel's isAdd() is false, the dialog also logs the change,
 * sends a permission-change message for the user and refreshes the panel.
 */
package com.velsano.nms.securitymgt.client.user.dialog;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.component.utils.gui.ShadowBorder;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.client.user.panel.UserGroupPanel;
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

public class AddUserGroupDialog extends JExtendDialog
{	
	private static final long		serialVersionUID	= -3836016492743868972L;
	/**
	 * Single-selection group table. It is built in initUI, then loaded by initData and read by
	 * onOK.
	 */
	private UniResManager		selectUserGroupPanel;
	private UserGroupPanel			userGroupPanel;
	private int						userID;
	
	public AddUserGroupDialog(UserGroupPanel userGroupPanel, int userId, Frame owner)
	{
		super(owner);		
		this.userGroupPanel = userGroupPanel;
		this.userID = userId;

		// initUI must run before initData, because initData refreshes the table that initUI
		// creates. In the other order it would hit a null field.
		initUI();
		initData();
	}
	
	public AddUserGroupDialog(UserGroupPanel userGroupPanel, int userId, Dialog owner)
	{
		super(owner);	
		
		this.userGroupPanel = userGroupPanel;
		this.userID = userId;
		
		initUI();
		initData();
	}
	
	private void initUI()
	{			
		setSize(SecurityToolUtil.getDialogSize(SecurityToolUtil.CREATE_DIALOG_CHILD_DIALOG));
		
		getContentPane().setLayout(new BorderLayout());				
		
		String desc = ResourceManager.getString("securitymgt", "label.SELECT_USER_BELONG_USERGOUP");
		
		JTextArea labDesc = new JTextArea();
		labDesc.setEditable(false);
		labDesc.setBackground(getContentPane().getBackground());
		labDesc.setLineWrap(true);
		labDesc.setWrapStyleWord(true);
		labDesc.setText(desc);

		getContentPane().add("North", labDesc);
		
		// only offer non-private groups the user is not already a member of
		String filter ="IS_USER_PRIVATE = 0";
		// If the panel holds groups 3 and 7, this returns "3,7" and the filter becomes
		// "IS_USER_PRIVATE = 0 AND SEC_USERGROUP_ID NOT IN (3,7)". With no groups the NOT IN
		// clause is left out, so it never becomes "NOT IN ()".
		String existUserGroupIDs = getUserGroupIDs();
		if(!existUserGroupIDs.equals(""))
		{
			filter += " AND SEC_USERGROUP_ID NOT IN (" + existUserGroupIDs + ")";
		}
			
		selectUserGroupPanel = new UniResManager("SEC_USERGROUP", filter);
		
		// Check boxes and multi-select are turned off, so onOK works with exactly one selected row
		// or none.
		selectUserGroupPanel.getProfileManager().getTablePanelProfile().setCheckedRow(false);
		selectUserGroupPanel.getProfileManager().getTablePanelProfile().setMultiple(false);
		selectUserGroupPanel.getProfileManager().getTablePanelProfile().setCustomizeColumn(false);
		selectUserGroupPanel.setOnlyDisplayResTable(false);
		// The profile settings above are made before initView builds the table view.
		selectUserGroupPanel.initView();
		
		selectUserGroupPanel.setBorder(new ShadowBorder());
		getContentPane().add("Center", selectUserGroupPanel);

		JPanel buttonPanel = new JPanel();
		getContentPane().add("South", buttonPanel);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));


		// add the ok button
		JButton okBtn = new JButton(ResourceManager.getString("securitymgt", "action.OK"));
		okBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onOK();
			}
		});
		buttonPanel.add(okBtn);

		// add the cancel button
		JButton cancelBtn = new JButton(ResourceManager.getString("securitymgt", "action.CANCEL"));
		cancelBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onCancel();
			}
		});
		buttonPanel.add(cancelBtn);
	}
	
	/**
	 * Joins the SEC_USERGROUP_ID of every group in the panel with commas and drops the trailing
	 * comma. Returns an empty string when the panel holds no groups.
	 */
	private String getUserGroupIDs()
    {
		String userGroupIDs = "";
		
		VectorResObject resObjects = userGroupPanel.getAllUserGroup();
		for(int i = 0; i< resObjects.getSize(); i++)
		{
			ResObject resObject = resObjects.getResObject(i);
			userGroupIDs += resObject.getProperty("SEC_USERGROUP_ID") + ",";
		}
		
		if(!userGroupIDs.equals(""))
		{
			userGroupIDs = userGroupIDs.substring(0, userGroupIDs.length() - 1);
		}
		
	    return userGroupIDs;
    }
	
	private void initData()
	{			
		selectUserGroupPanel.refreshAllData();
	}
	
	@Override
	protected void onOK()
	{
		ResObject obj = selectUserGroupPanel.getSelectedResObject();
		// With no row selected, OK just closes the dialog and nothing is added.
		if(obj == null)
		{
			super.onOK();
			return;
		}
		
		ResObject selectedRes = user2UserGroupMember(obj);
		
		// 添加用户隶属的用户组
		userGroupPanel.addUserGroup(selectedRes);

		// 写信息日志
		if(!userGroupPanel.isAdd())
		{
			// This branch runs only when the panel's isAdd() is false. The one-entry list built
			// here is the payload of the permission-change message sent below.
			VectorResObject resObjects = new VectorResObject();
			ResObject resObject = ResObjectFactory.createResObject("SEC_USER");
			// The user ID comes from the membership object, which user2UserGroupMember filled from
			// the panel's getUserId().
			resObject.setProperty("SEC_USER_ID", selectedRes.getProperty("SEC_USER_ID"));
			resObject.setProperty("USER_NAME", userGroupPanel.getModifiedRes().getName());
			resObjects.addResObject(resObject);
			
			// Logs operation "1101" with the user's ID and the name of the panel's modified
			// resource.
			SecurityToolUtil.logSecurityOperation("1101", 
					resObject,
					ResourceManager.getString("securitymgt", "msg.USER_OWER_GROUP_ADD"),
					true);
			
			SecurityToolUtil.sendUserPermissionChangeMessage(resObjects);
			userGroupPanel.refreshData();
		}
	
		super.onOK();
	}
	
	/**
	 * Builds the membership record. Group ID, full name, name and type come from the selected row
	 * and the user ID from the panel. IS_USER_PRIVATE is fixed at "0", matching the filter that
	 * kept private groups out of the list.
	 */
	private ResObject user2UserGroupMember(ResObject checkedResObject)
	{
		ResObject newResObj = ResObjectFactory.createResObject(ResTypeName.SEC_USER_BELONGTO_USERGROUP);
		newResObj.setProperty("SEC_USERGROUP_ID", checkedResObject.getProperty("SEC_USERGROUP_ID"));
        newResObj.setProperty("SEC_USER_ID", String.valueOf(userGroupPanel.getUserId()));
        newResObj.setProperty("SEC_USERGROUP_FULLNAME", checkedResObject.getProperty("SEC_USERGROUP_FULLNAME"));
        
        newResObj.setProperty("SEC_USERGROUP_NAME", checkedResObject.getProperty("SEC_USERGROUP_NAME"));
        newResObj.setProperty("IS_USER_PRIVATE", "0");
        
        newResObj.setProperty("SEC_USERGROUP_TYPE", checkedResObject.getProperty("SEC_USERGROUP_TYPE"));
        
		return newResObj;
	}
	
}
