/*
 * Deletes operator sets selected in the resource tree, first checking whether online users belong
 * to user groups that use each set. For every set, offLinnUserCausedByOperateSetChange follows the
 * set to its user groups and then to their users. It compares those users with the online users
 * and asks whether to send them a permission-change message, and the answer lands in the static
 * isOK flag. deleteOperatorSet reads that flag, then for each set removes its rows in one
 * transaction, drops its tree node and logs the outcome. The returned result is set to success up
 * front and never changed.
 */
package com.velsano.nms.securitymgt.client.operatorset.command;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.ressplitpane.event.IResSplitPaneCommand;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.AbstractLeftOperationTreePanel;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.usergroup.util.DomainDBUtil;
import com.velsano.nms.securitymgt.client.util.ClientSendMessageUtil;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * 删除操作集命令
 */
public class DeleteOperationSetCommand implements IResSplitPaneCommand
{
    
    /**
     * Shared across all instances and calls; the offline check resets it to true and sets it false
     * only when the operator declines the forced logout.
     */
    private static boolean isOK = true;
    /** 
     * 执行删除操作集的操作
     */
    public ResOperationResult execute(IOperator<IResourcePanelOperator> object,
            ResOperationResult resOperationResult)
    {
        // 获取面板操作元素
        IResourcePanelOperator resourcePanelOperator = object.getInternalOperator();
        
        // 待删除的资源(操作集)的数据集合
        VectorResObject delResObjects = new VectorResObject();

        // 获取左边树的选中节点信息
        ResObject resObject = resourcePanelOperator.getAbstractLeftOperationTreePanel().
                                   getSelectionNode();
        // Only the single selected node is queued for deletion.
        delResObjects.addResObject(resObject);
        
        return deleteOperatorSet(delResObjects, resourcePanelOperator);
    }
    
    /**
     * 删除选中的资源
     * <p>
     * 
     * @param delResObjects
     *            待删除的资源的数据集合
     * @param resourcePanelOperator
     *            资源面板操作元素数据集合
     * @return 删除结果集 -
     */
    public ResOperationResult deleteOperatorSet(VectorResObject delResObjects,
            IResourcePanelOperator resourcePanelOperator)
    {
        // Preset to success with error code "0". Every return path, including cancel, a declined
        // logout and a failed delete, hands back this same unchanged object.
        ResOperationResult result = new ResOperationResult();
        result.setResult(true);
        result.setErrorCode("0");
        // 确认删除
        boolean isConfirm = (SecurityToolUtil.showConfirmDialog(
                resourcePanelOperator.getComponentParent(),
                ResourceManager.getString("securitymgt",
                        "msg.DELETE_CONFIRM_OPERATOR_SET"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
        if (!isConfirm)
        {
            return result;
        }
        
        // A null list skips all work and still returns success.
        if (delResObjects != null)
        {    
           for (int i = 0; i < delResObjects.getSize(); i++){
                String id = delResObjects.getResObject(i).getProperty("SEC_OPERATOR_SET_ID");
                // Each call resets isOK, so the flag checked after this loop reflects the check
                // for the last set.
                offLinnUserCausedByOperateSetChange(id);
           }
             
            // A declined forced logout stops here, before any rows are deleted.
            if(!isOK) {
                return result;
            }
            // 更新树面板
            AbstractLeftOperationTreePanel abstractLeftOperationTreePanel =
                                resourcePanelOperator.getAbstractLeftOperationTreePanel();
            // Without a tree panel, nothing is deleted from the database either.
            if (abstractLeftOperationTreePanel != null)
            {
                for (int i = 0; i < delResObjects.getSize(); i++)
                {
                    // 删除数据库数据，从三张表中(sec_operator_set,sec_usergroup_res_fun_access,sec_operator_set_to_fun)连续删除
                    ResObject delResObject = delResObjects.getResObject(i);
                    String sql="delete from sec_operator_set_to_fun where SEC_OPERATOR_SET_ID ="+delResObject.getProperty("SEC_OPERATOR_SET_ID")+";";
                    sql+="delete from sec_operator_set where SEC_OPERATOR_SET_ID ="+delResObject.getProperty("SEC_OPERATOR_SET_ID")+";";
                    sql+="delete from sec_usergroup_res_fun_access where SEC_OPERATOR_SET_ID ="+delResObject.getProperty("SEC_OPERATOR_SET_ID")+";";
                    // The three deletes run as one transaction per set, in this order: link rows
                    // to functions, the set itself, then group access rows. Each uses the ID taken
                    // from the node's property.
                    boolean excuteOK = DomainDBUtil.executeWithTrans(sql);
                    
                    if (!excuteOK)
                    {
                        SecurityToolUtil.logSecurityOperation("1109", delResObject, ResourceManager.getString("securitymgt",
                        "msg.DELETE_OPERATOR_SET"), false);
                        // Stops at the first failure after logging it; sets deleted earlier in
                        // this loop stay deleted.
                        return result;
                    }
                    
                    // 删除操作集节点
                    abstractLeftOperationTreePanel.deleteNode(delResObject);
                    
                    // 写日志
                    SecurityToolUtil.logSecurityOperation("1109", delResObject,ResourceManager.getString("securitymgt",
                            "msg.DELETE_OPERATOR_SET"), true );
                }   
            }
        }        
        return result;
    }
    
    //返回上一步是否的确认，如果否就不删除，如果是就下线
    public static boolean getIsOkState(){
        // Returns the flag left by the last offline check.
        return isOK;
    }
    
    //设置为true，表示如果该操作集不绑定用户组的时候就可以直接进行删除，不进行是否下线的确认
    public static void setIsOkState(){
        // Resets the flag to true without running any check.
        isOK = true;
    }
    
    /**
     * 被操作集修改引起的强制下线
     * <p>
     * @param operatorSetID 操作集id
     * -
     */
    public static void offLinnUserCausedByOperateSetChange(String operatorSetID){
    //默认为true
         isOK = true;
         // A null or empty ID leaves isOK true, so deletion goes ahead without a prompt.
         if (null == operatorSetID || "".equals(operatorSetID)){
             return;
         }else{
             //获得操作集和用户组的映射关系
             String getUserGroupSql = " SEC_OPERATOR_SET_ID = " +operatorSetID;
             // Looks up group access rows for this set; if there are none, no group uses the set
             // and isOK stays true.
             VectorResObject resObjects = SecurityToolUtil.getMultiResObject(
                     ResTypeName.SEC_USERGROUP_RES_FUN_ACCESS, getUserGroupSql, false);
             
             if (null == resObjects || resObjects.getSize() == 0){
                 return;
             }else{
             //获得用户组和用户到关系
             String getUserIDSql = "";
             int n = resObjects.getSize();
             for (int i = 0; i < n; i++){
                 getUserIDSql += resObjects.getResObject(i).getProperty("SEC_USERGROUP_ID") + ",";
             }
             //拼出来最后的级别：(1,2,)所以需要转换为(1,2)的格式
             getUserIDSql = (" SEC_USERGROUP_ID in (" + getUserIDSql + ")").replace(",)", ")");
             VectorResObject resObjects_User_BlongTo_UserGroup = SecurityToolUtil.getMultiResObject(
                     ResTypeName.SEC_USER_BELONGTO_USERGROUP, getUserIDSql, false);
             if (null == resObjects_User_BlongTo_UserGroup || resObjects_User_BlongTo_UserGroup.getSize() == 0){
                 return;
             }else{
             //存放要修改操作集的用户的id集合
             ArrayList<String> userIDList = new ArrayList<String>();
             int m = resObjects_User_BlongTo_UserGroup.getSize();
             //把用户映射到List中
             for (int j = 0; j < m; j++){
                 // Collects every member of those groups, whether online or not; this list is the
                 // target of the message sent below.
                 userIDList.add(resObjects_User_BlongTo_UserGroup.getResObject(j).getProperty("SEC_USER_ID"));
             }
             //获得所有的在线用户
             VectorResObject onlineObjects = SecurityToolUtil.getMultiResObject("SEC_ONLINE_USER", "SEC_USER_ID != 1", false);
             
             
             
             if (onlineObjects.getSize() == 0){
                 isOK = true;
                 return;
             }else{

                 //如果在线的用户id在那些属于要操作的用户组的用户id中，就需要确认是否强制下线，否则不需要
                 String property;
                 boolean ifNeedRestart = false;
                 int i=0,k=onlineObjects.getSize();
                 // Stops at the first online user found among the group members; a single match is
                 // enough to ask.
                 for (; i<k; i++){
                     property = onlineObjects.getResObject(i).getProperty("SEC_USER_ID");
                     if (!userIDList.contains(property)){
                         isOK = true;
                         continue;
                     }else{
                         ifNeedRestart = true;
                         break;
                     }
                     
                 }
                 
                 if(ifNeedRestart){
                     // The prompt has no parent component. Yes sends the permission-change message
                     // and keeps isOK true; No sets isOK false, which makes deleteOperatorSet
                     // return before deleting.
                     int confirmResult = SecurityToolUtil.showConfirmDialog(null,ResourceManager.getString("securitymgt",
                             "msg.SHOW_DOONDELETEOPERATOR"), JOptionPane.YES_NO_OPTION);
                     if (confirmResult == JOptionPane.YES_OPTION){
                         //发送修改了权限的消息，让要修改权限的客户端强制登出
                         ClientSendMessageUtil.sendPermissionChangeMessage(userIDList);
                         isOK = true;
                     }else{
                         isOK = false;
                     }
                 }
                 
             }
             }
         }}
     }
}
