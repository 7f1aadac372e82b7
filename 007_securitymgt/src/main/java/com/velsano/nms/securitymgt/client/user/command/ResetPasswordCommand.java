/*
 * Opens the password-reset dialog for the user node selected in the left tree. execute reads the
 * selection and passes it with the panel operator to showDialog. showDialog creates the dialog,
 * fills it from the node and shows it.
 */
package com.velsano.nms.securitymgt.client.user.command;

import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICommand;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.user.dialog.ResetPasswordDialog;

/**
 * 在"用户管理模块"中，当用户点击"重置密码"菜单项时，打开重置密码对话框，该类为重置密码命令执行类
 * <p>
 *
 * <strong>Title : </strong>重置密码操作类.<br>
 * <strong>Description : </strong>重置密码操作类<br>
 * <p>
 */
public class ResetPasswordCommand implements ICommand<Object>
{
    /**
     * 默认的构造函数
     */
    public ResetPasswordCommand()
    {
        super();
    }

    /***************************************************************************
     * @see com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICommand#execute(com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator,
     *      com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult)
     */
    public ResOperationResult execute( IOperator<Object> operator,
            ResOperationResult resOperationResult )
    {
        // There is no null check here: the operator, its tree panel and a selected node are all
        // expected to exist.
        IResourcePanelOperator resourcePanelOperator = (IResourcePanelOperator) operator.getInternalOperator();
        showDialog( resourcePanelOperator.getAbstractLeftOperationTreePanel().getSelectionNode(), resourcePanelOperator );

        // A new default result is returned without reflecting anything done in the dialog.
        return new ResOperationResult();
    }

    /**
     * 显示重置密码对话框
     *
     * @param resObject 重置密码用户的节点.
     * @param resourcePanelOperator 该命令的内部操作控制对象
     */
    public void showDialog( ResObject resObject, IResourcePanelOperator resourcePanelOperator )
    {
        // The dialog is given both the parent component and the panel operator.
        ResetPasswordDialog dialog = new ResetPasswordDialog( resourcePanelOperator.getComponentParent(), resourcePanelOperator );
        // buildUI has to run before setVisible so the dialog shows its contents for the given
        // node.
        dialog.buildUI( resObject );
        dialog.setVisible( true );
    }

}
