/*
 * Adds a right-aligned Create, Delete and Refresh button row under the user group table supplied
 * by the inherited customize panel. Each button routes through actionPerformed to a handler. The
 * handler takes the parent component, the selection or a data refresh from the inherited
 * UniResManager and passes the work, with the panel operator, to a create-dialog or delete
 * command. Delete starts disabled and is re-enabled only by onContextChanged, when the current
 * selection passes both user group context checks.
 */
package com.velsano.nms.securitymgt.client.usergroup.panel;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.DefaultCustomizePanel;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResContextEvent;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.client.usergroup.command.DeleteUserGroupCommand;
import com.velsano.nms.securitymgt.client.usergroup.command.OpenCreateUserGroupDialogCommand;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class UserGroupTablePanel extends DefaultCustomizePanel implements ActionListener
{	
	/**
	 * Button labels come from the securitymgt resource bundle, and the buttons are built at field
	 * initialization, so they exist before the constructor calls initView.
	 */
	private JButton btnCreate = new JButton(ResourceManager.getString("securitymgt", "title.CREATE_USERGROUP"));
	private JButton btnDelete = new JButton(ResourceManager.getString("securitymgt", "action.DELETE"));
	private JButton btnRefresh = new JButton(ResourceManager.getString("securitymgt", "action.Refresh"));
	
	
	public UserGroupTablePanel()
	{
		// The current user's name is passed to the base panel before initView adds the buttons.
		super(UserManagerCenter.getInstance().getCurrentUserName());
		initView();
	}
	
	private void initView()
	{
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		btnPanel.add(btnCreate);
		btnPanel.add(btnDelete);
		btnPanel.add(btnRefresh);
		// Delete stays off until a selection event enables it, so nothing can be deleted before a
		// row is selected.
		btnDelete.setEnabled(false);
		
		btnCreate.addActionListener(this);
		btnDelete.addActionListener(this);
		btnRefresh.addActionListener(this);
		
		add(btnPanel, BorderLayout.SOUTH);
	}
	
	private void onCreate()
	{
		OpenCreateUserGroupDialogCommand command = new OpenCreateUserGroupDialogCommand();
		UniResManager uniResManager = getUniResManager();
		Component parent = uniResManager.getComponentParent();
		IResourcePanelOperator resourcePanelOperator = getIResourcePanelOperator();
		command.showDialog(parent, resourcePanelOperator);
	}
	
	private void onDelete()
	{
		DeleteUserGroupCommand command = new DeleteUserGroupCommand();
		UniResManager uniResManager = getUniResManager();
		VectorResObject delResObjects = uniResManager.getSelectedResObjects();
		IResourcePanelOperator resourcePanelOperator = getIResourcePanelOperator();
		// The whole current selection is passed at once; onContextChanged has already validated it
		// before enabling Delete.
		command.deleteUserGroup(delResObjects, resourcePanelOperator);		
	}
	
	
	private void refresh()
	{
		UniResManager uniResManager = getUniResManager();
		uniResManager.refreshData();
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// Buttons are told apart by reference identity, since this panel is the single listener
		// for all three.
		Object object = event.getSource();
		if (object == btnCreate)
		{
			onCreate();
		}
		else if(object == btnDelete)
		{
			onDelete();
		}
		else if(object == btnRefresh)
		{
			refresh();
		}
	}

	@Override
	public void onContextChanged(ResContextEvent event)
	{
		// The event parameter holds the selected rows.
		VectorResObject resObjects = event.getParam();
		// An empty selection always disables Delete; a non-empty one enables it only if both the
		// USERGROUP_CONTEXT and SUB_SEC_USERGROUP_CONTEXT validations accept it.
		if (resObjects.getSize() > 0)
		{
			boolean isEnabledDelete = SecurityToolUtil.validateContext(resObjects, SecurityToolUtil.USERGROUP_CONTEXT)
				&& SecurityToolUtil.validateContext(resObjects, SecurityToolUtil.SUB_SEC_USERGROUP_CONTEXT);
			btnDelete.setEnabled(isEnabledDelete);
		}
		else
		{
			btnDelete.setEnabled(false);
			
		}		
	}
}
