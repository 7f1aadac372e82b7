/*
 * Unlocks users by setting LOCK_STATUS to "0" on each ResObject and submitting them together
 * through a BatchResOperator. execute wraps the tree's selected node in a one-element list and
 * calls unlock. On success, unlock refreshes each tree node, logs a security entry per user and
 * shows a success message. On failure, it shows a failure message only. The UI and logging steps
 * run only when a panel operator is supplied.
 */
package com.velsano.nms.securitymgt.client.user.command;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICommand;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.BatchResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.log.util.NMSLoggerFactoryFrotend;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.common.log.NMSLogger;

/**
 * 解锁用户，将用户的锁定状态属性(LOCK_STATUS)置为"0"
 * <p>
 * <strong>Title : </strong>解锁用户操作类.<br>
 * <strong>Description : </strong>解锁用户操作类<br>
 * <p>
 */
public class UserUnlockCommand implements ICommand<Object>
{
    /**
     * 默认的构造函数
     */
    public UserUnlockCommand()
    {
    }

    /***************************************************************************
     * @see com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICommand#execute(com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator,
     *      com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult)
     */
    public ResOperationResult execute( IOperator<Object> operator,
            ResOperationResult resOperationResult )
    {
        // The selected node is read directly, so the operator and its tree panel must not be null
        // on this path.
        IResourcePanelOperator resourcePanelOperator = (IResourcePanelOperator) operator.getInternalOperator();
        ResObject resObject = resourcePanelOperator.getAbstractLeftOperationTreePanel().getSelectionNode();
        VectorResObject resObejcts = new VectorResObject();
        resObejcts.addResObject( resObject );
        // unlock takes a list, so it can also be called for several users at once.
        return unlock( resObejcts, resourcePanelOperator );
    }

    /**
     * 解锁用户
     *
     * @param resObjects : 要解锁的多个用户节点的列表
     * @param resourcePanelOperator 该命令的内部操作控制对象
     * @return ResOperationResult 批量修改用户数据的执行操作结果，内容包括是否成功,失败的原因描述等
     */
    public ResOperationResult unlock( VectorResObject resObjects,
            IResourcePanelOperator resourcePanelOperator )
    {
        // 遍历要解锁的用户列表，将LOCK_STATUS属性置为"0"
        for ( int i = 0; i < resObjects.getSize(); i++ )
        {
            // The objects are changed in place before submission, so the caller's ResObjects carry
            // LOCK_STATUS "0" whether or not the batch succeeds.
            ResObject resObject = resObjects.getResObject( i );
            resObject.setProperty( "LOCK_STATUS", "0" );
        }

        // 创建日志实例
        NMSLogger logger = NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
        // 记录的日志内容
        String USER_LOCK = ResourceManager.getString( "securitymgt", "msg.USER_UNLOCK" );
        // These localized strings are combined later into the log text and the dialog messages,
        // for example the unlock text, then the success text, then the msg.T string.
        String T = ResourceManager.getString( "securitymgt", "msg.T" );

        String succeed = ResourceManager.getString( "securitymgt", "msg.SUCCEED" );
        String failure = ResourceManager.getString( "securitymgt", "msg.FAILURE" );

        // 用户资源的操作对象
        BatchResOperator batchResOperator = ResOperatorFactoryFrontend.getInstance().createBatchResOperator();
        // 批量提交变更后的LOCK_STATUS属性
        ResOperationResult result = batchResOperator.modifyResObject( resObjects );

        // 解锁成功后更新树节点并记录安全日志
        if ( result.getResult() && resourcePanelOperator != null )
        {
            for ( int i = 0; i < resObjects.getSize(); i++ )
            {
                ResObject resObject = resObjects.getResObject( i );
                // The tree node is refreshed from the modified object so the displayed lock state
                // matches what was submitted.
                resourcePanelOperator.getAbstractLeftOperationTreePanel().updateNode( resObject );
                // 记录解锁用户的安全日志
                logger.logSecurityOperation( "1107", resObject, USER_LOCK + T, result.getResult() );
            }

            // 解锁成功后的提示
            SecurityToolUtil.showOptionDialog( resourcePanelOperator.getComponentParent(), USER_LOCK + succeed + T );
        }

        // The failure branch shows a message but writes no security log entry and does not touch
        // the tree.
        if ( !result.getResult() && resourcePanelOperator != null )
        {
            // 解锁操作失败后的提示
            SecurityToolUtil.showOptionDialog( resourcePanelOperator.getComponentParent(), USER_LOCK + failure + T );
        }

        // The batch operator's own result is returned unchanged, including any failure details it
        // carries.
        return result;
    }
}
