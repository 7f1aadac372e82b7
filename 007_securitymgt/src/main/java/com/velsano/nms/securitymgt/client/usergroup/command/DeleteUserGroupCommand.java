/*
 * Deletes user groups after a confirmation dialog. It first collects the groups' numeric IDs,
 * looks up their members and sends those users a permission-change message. Then, for each group,
 * it runs the database deletes, removes the tree node and logs the outcome. execute wraps the
 * tree's selected node in a one-item list and passes it to deleteUserGroup. The result starts as
 * success with error code "0" and turns false only when a group's delete fails, which also stops
 * processing.
 */
package com.velsano.nms.securitymgt.client.usergroup.command;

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
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.util.ArrayList;

/**
 * 删除用户组命令
 */
public class DeleteUserGroupCommand implements IResSplitPaneCommand {

	/**
	 * 删除选中的用户组
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ResOperationResult execute(IOperator<IResourcePanelOperator> operator, ResOperationResult result) {
		IResourcePanelOperator internalOperator = operator.getInternalOperator();
		VectorResObject delResObjects = new VectorResObject();
		ResObject resObject =internalOperator.getAbstractLeftOperationTreePanel().getSelectionNode();
		delResObjects.addResObject(resObject);
		return deleteUserGroup(delResObjects, internalOperator);
	}
	
	/**
	 * 删除用户组
	 * 
	 * @param delResObjects
	 *            要删除的用户组
	 * @param operator
	 *            操作者
	 * @return  删除结果
	 */
	public ResOperationResult deleteUserGroup(VectorResObject delResObjects,
			IResourcePanelOperator operator)
	{
		ResOperationResult result = new ResOperationResult();
		result.setResult(true);
		result.setErrorCode("0");
		// 确定删除组？
	    @SuppressWarnings("static-access")
		boolean isConfirm = (SecurityToolUtil.showConfirmDialog(operator.getComponentParent(),
				ResourceManager.getString("securitymgt", "msg.DELETE_CONFIRM_USERGROUP"), 0) == 0);
	    
		// Cancelling returns the success result without deleting anything.
		if (!isConfirm)
			return result;

		String userGroupIDs = "";
		if (delResObjects != null) {
			for (int i = 0; i < delResObjects.getSize(); i++) {
				ResObject delResObject = delResObjects.getResObject(i);
				// IDs go through toIdLiteral, so only values that parse as a long reach the IN
				// list, and missing or unparsable ones are skipped. For example, " 12 " and "7"
				// build "12,7,".
				String idLiteral = toIdLiteral(delResObject.getProperty("SEC_USERGROUP_ID"));
				if (idLiteral != null) {
					userGroupIDs += idLiteral + ",";
				}
			}
			if (!userGroupIDs.equals("")) {
				// Drops the trailing comma, so "12,7," becomes "12,7".
				userGroupIDs = userGroupIDs.substring(0, userGroupIDs.length() - 1);
			
				/*获取用户组的成员，通知其权限变更*/
				VectorResObject blongUserResObjects = SecurityToolUtil
						.getMultiResObject("SEC_USERGROUP_MEMBER",
								"SEC_USERGROUP_ID IN (" + userGroupIDs + ")",
								false);
				
				ArrayList<String> userIDs = new ArrayList<String>();
				for (int i = 0; i < blongUserResObjects.getSize(); i++) {
					ResObject userResObject = blongUserResObjects.getResObject(i);
					userIDs.add(userResObject.getProperty("SEC_USER_ID"));
				}
				// Members are notified before any group is deleted from the database.
				ClientSendMessageUtil.sendPermissionChangeMessage(userIDs);
			}
		}
		AbstractLeftOperationTreePanel abstractLeftOperationTreePanel = operator
				.getAbstractLeftOperationTreePanel();
		// When the operator has no tree panel, the loop is skipped, so no database delete or log
		// entry happens and the result stays successful.
		if (abstractLeftOperationTreePanel != null) {
			for (int i = 0; i < delResObjects.getSize(); i++) {
				ResObject delResObject = delResObjects.getResObject(i);
			// On the first failure, the failure is logged and false is returned at once. Groups
			// earlier in the list stay deleted and their nodes stay removed.
			if (!delUsergroup(delResObject.getProperty("SEC_USERGROUP_ID"))) {
					SecurityToolUtil.logSecurityOperation("1103", delResObject,ResourceManager.getString("securitymgt", "msg.DELETE_USERGROUP"), false);
				result.setResult(false);
				return result;
				}
			// The node is removed only after its database delete has reported success.
			abstractLeftOperationTreePanel.deleteNode(delResObject);
			SecurityToolUtil.logSecurityOperation("1103", delResObject,
					ResourceManager.getString("securitymgt", "msg.DELETE_USERGROUP"), true);
		}
		}
		return result;
		 
	}

	private boolean delUsergroup(String userGroupId) {
		// An ID that fails to parse makes this return false, which the caller treats as a failed
		// delete.
		String id = toIdLiteral(userGroupId);
		if (id == null) {
			return false;
		}
		// Four statements joined by semicolons go to executeWithTrans as one string, with the
		// membership rows deleted before the group row.
		String sql = "delete from sec_user_belongto_usergroup where sec_usergroup_id = " + id + ";";
			   sql +="delete from sec_usergroup where sec_usergroup_id = "+id+";";
			   sql +="delete from sec_usergroup_res_access where sec_usergroup_id = "+id+";";
			   sql +="delete from sec_usergroup_res_fun_access where sec_usergroup_id = "+id+";";
		return DomainDBUtil.executeWithTrans(sql);
	}

	private static String toIdLiteral(String value) {
		if (value == null) {
			return null;
		}
		try {
			// Normalises the value, so " 007" becomes "7". Text that is non-numeric or outside the
			// long range yields null.
			return Long.toString(Long.parseLong(value.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

}
