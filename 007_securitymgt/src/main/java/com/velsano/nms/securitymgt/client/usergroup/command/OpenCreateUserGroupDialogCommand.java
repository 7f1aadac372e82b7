/*
 * Opens a modal CreateUserGroupDialog owned by the caller's window, either through execute on the
 * menu-command path or directly through showDialog. Both paths choose the dialog constructor from
 * the parent's type and give the dialog the left tree panel before showing it.
 */
package com.velsano.nms.securitymgt.client.usergroup.command;

import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICommand;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.AbstractLeftOperationTreePanel;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.usergroup.dialog.CreateUserGroupDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * 打开创建用户组对话框的命令
 */
public class OpenCreateUserGroupDialogCommand implements ICommand<Object>
{
	public ResOperationResult execute(IOperator<Object> operator, ResOperationResult preResult)
	{
		// A null internal operator is tolerated here, and the dialog then gets no owner and a null
		// tree panel.
		IResourcePanelOperator internalOperator = (IResourcePanelOperator) operator.getInternalOperator();
		
		Component component = null;
		AbstractLeftOperationTreePanel panel = null;
		if (internalOperator != null)
		{
			component = internalOperator.getComponentParent();
			panel = internalOperator.getAbstractLeftOperationTreePanel();
		}
        CreateUserGroupDialog dialog = createCreateUserGroupDialog(component);
        dialog.setAbstractLeftOperationTreePanel(panel);
        dialog.setModal(true);
        // setVisible on a modal dialog blocks until it closes, so the empty result is returned
        // only after the dialog is dismissed.
        dialog.setVisible(true);
		return new ResOperationResult();
	}
	
	
	
	private CreateUserGroupDialog createCreateUserGroupDialog(Component parent)
    {
        // A Frame or Dialog parent becomes the owner, and any other component, including null,
        // gives an ownerless dialog.
        if (parent instanceof Frame)
            return new CreateUserGroupDialog((Frame)parent);
        else if (parent instanceof Dialog)
            return new CreateUserGroupDialog((Dialog)parent);
        else
            return new CreateUserGroupDialog();
    }
	
	/**
	 * 显示新建用户组的对话框
	 */
	public void showDialog(Component component,IResourcePanelOperator operator){
		{
		CreateUserGroupDialog dialog=createCreateUserGroupDialog(component);
		// Unlike execute, showDialog dereferences operator directly, so callers must pass a
		// non-null operator.
		dialog.setAbstractLeftOperationTreePanel(operator.getAbstractLeftOperationTreePanel());
		dialog.setModal(true);
		dialog.setVisible(true);
		}
		
	}
}
