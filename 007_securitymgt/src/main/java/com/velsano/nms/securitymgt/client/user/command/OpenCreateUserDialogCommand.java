/*
 * Opens the modal dialog for creating a user and gives it the left operation tree panel of the
 * resource split pane. Both execute and showDialog build the dialog through
 * createCreateUserDialog, which picks the constructor from the parent's type. execute copes with a
 * missing panel operator, while showDialog requires one.
 */
package com.velsano.nms.securitymgt.client.user.command;

import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICommand;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.AbstractLeftOperationTreePanel;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.user.dialog.CreateUserDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * 在"用户管理模块"中，当用户点击"新建用户"菜单项时，打开新建用户对话框，该类为New命令执行类
 * <p>
 * <strong>Title : </strong>新建用户操作类.<br>
 * <strong>Description : </strong>新建用户操作类<br>
 * <p>
 */

public class OpenCreateUserDialogCommand implements ICommand<Object>
{
	/**
	 * 默认构造函数
	 */
	public OpenCreateUserDialogCommand()
	{
		super();
	}

	/***************************************************************************
	 * @see com.velsano.nms.resourcemodel.component.cmmf.menuframe.
	 *      action.command.ICommand#execute(com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator,
	 *      com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult)
	 */
	public ResOperationResult execute( IOperator<Object> operator,
			ResOperationResult resOperationResult )
	{
		// The internal operator is cast to IResourcePanelOperator. If it is null, the dialog is
		// still opened, with no parent and no tree panel.
		IResourcePanelOperator resourcePanelOperator = (IResourcePanelOperator) operator
				.getInternalOperator();
		Component parent = null;
		AbstractLeftOperationTreePanel leftPanel = null;
		if ( resourcePanelOperator != null )
		{
			parent = resourcePanelOperator.getComponentParent();
			leftPanel = resourcePanelOperator.getAbstractLeftOperationTreePanel();
		}
		CreateUserDialog dialog = createCreateUserDialog( parent );
		dialog.setAbstractLeftOperationTreePanel( leftPanel );
		// Because the dialog is modal, setVisible blocks until the user closes it.
		dialog.setModal( true );
		dialog.setVisible( true );

		// A new default result is returned, whatever the user did in the dialog.
		return new ResOperationResult();
	}

	/**
	 * 根据父控件实例化对话框对象
	 * 
	 * @param parent Component
	 * @return CreateUserDialog
	 */
	private CreateUserDialog createCreateUserDialog( Component parent )
	{
		// A Frame or Dialog parent selects the matching constructor. Any other component, or null,
		// falls through to the no-argument constructor.
		if ( parent instanceof Frame )
		{
			return new CreateUserDialog( (Frame) parent );
		}
		else if ( parent instanceof Dialog )
		{
			return new CreateUserDialog( (Dialog) parent );
		}
		else
		{
			return new CreateUserDialog();
		}
	}

	/**
	 * Unlike execute, this calls resourcePanelOperator directly, so the operator must not be null.
	 * The parent comes in separately rather than from the operator.
	 */
	public void showDialog( Component parent, IResourcePanelOperator resourcePanelOperator )
	{
		CreateUserDialog dialog = createCreateUserDialog( parent );
		dialog.setAbstractLeftOperationTreePanel( resourcePanelOperator
				.getAbstractLeftOperationTreePanel() );
		dialog.setModal( true );
		dialog.setVisible( true );
	}
}
