/*
 * Menu command that opens the add-operator-set dialog, owned by the parent component of the
 * resource panel it was invoked from. execute resolves the panel operator and its parent, then
 * passes both to showDialog. It returns a new, unfilled result regardless of what the dialog does.
 */
package com.velsano.nms.securitymgt.client.operatorset.command;

import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICommand;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.operatorset.dialog.AddOperatorSetDialog;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * 增加操作集命令
 */
public class AddOperatorSetCommand implements ICommand<Object>
{
    
    /**
     * 执行“增加操作集”的操作
     */
    public ResOperationResult execute(IOperator<Object> iOperator,
            ResOperationResult resOperationResult)
    {
        IResourcePanelOperator iResourcePanelOperator =  (IResourcePanelOperator)iOperator.getInternalOperator();
        
        Component parent = null;
        // A null panel operator leaves parent null, which matches neither owner type below, so no
        // dialog appears.
        if (iResourcePanelOperator != null)
        {
            parent = iResourcePanelOperator.getComponentParent();
        }
        
        showDialog(parent,iResourcePanelOperator);
        
        return new ResOperationResult();
    }
    
    /**
     * 显示增加操作集对话框，可继续增加，每次只会增加一个操作集
     * <p>
     * 
     * @param parent
     *            父容器(frame或dialog)
     * @param iResourcePanelOperator
     *            资源树右击获得，即当前选中的资源节点信息
     */
    public void showDialog(Component parent,
            IResourcePanelOperator iResourcePanelOperator)
    {
        // 创建增加操作集对话框
        AddOperatorSetDialog dialog = null;
        // Only Frame and JDialog owners are handled; any other parent type, or null, falls through
        // and leaves dialog null.
        if (parent instanceof Frame)
        {
            dialog = new AddOperatorSetDialog((Frame) parent,
                    iResourcePanelOperator);
        } else
        {
            if (parent instanceof JDialog)
            {
                dialog = new AddOperatorSetDialog((JDialog) parent,
                        iResourcePanelOperator);
            }
        }
        
        // 如果创建对话框不为null,对话框显示，反之，不显示
        if (dialog != null)
        {
            dialog.setVisible(true);
        }
    }
    
}
