/*
 * Opens the force-logout cause dialog for the session node selected in the resource tree. execute
 * takes the panel operator from the menu operator, uses that operator's parent component as the
 * dialog owner, and passes both to showDialog. The result it returns is always a new, unfilled
 * one.
 */
package com.velsano.nms.securitymgt.client.onlineuser.forceoffline.command;

import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICommand;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.onlineuser.forceoffline.dialog.ForceLogoutCauseDialog;

import java.awt.Component;
import java.awt.Frame;

/**
 * 强制登出命令类
 *
 */
public class ForceLogoutCommand implements ICommand<Object>
{
    
    public ResOperationResult execute(IOperator<Object> object,
            ResOperationResult resOperationResult)
    {
        IResourcePanelOperator iOperator =  (IResourcePanelOperator)object.getInternalOperator();
        
        Component parent = null;
        if (iOperator != null)
        {
            parent = iOperator.getComponentParent();
        }
        
        showDialog(parent,iOperator);
        
        return new ResOperationResult();
    }
    
    public void showDialog(Component parent,IResourcePanelOperator iOperator)
    {
        // the session selected in the tree (a node of the online users)
        VectorResObject users = null;
        // With no panel operator, users stays null, and the dialog's doOk then skips every check
        // and returns true.
        if (iOperator != null)
        {
            users = new VectorResObject();
            users.addResObject(iOperator.getAbstractLeftOperationTreePanel().getSelectionNode());
        }
        // Only the single selected node is passed, so one session at a time is targeted from here.
        // The dialog is modal, so setVisible blocks until it is dismissed.
        ForceLogoutCauseDialog dlg =new ForceLogoutCauseDialog((Frame)parent, users);
        dlg.setVisible(true);
    }

}
