/*
 * Deletes the user selected in the left tree of a resource split pane. execute wraps the selected
 * node in a one-element list and hands it to deleteUser. deleteUser asks for confirmation, refuses
 * the whole batch if any listed user has a row in SEC_ONLINE_USER, and then deletes users one by
 * one. Each deletion goes through delUser, removes the node from the tree and writes a security
 * log entry. The result starts as success and is set to false only by the online check or a failed
 * delete.
 */
package com.velsano.nms.securitymgt.client.user.command;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.ressplitpane.event.IResSplitPaneCommand;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.AbstractLeftOperationTreePanel;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.usergroup.util.DomainDBUtil;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import javax.swing.JOptionPane;

/**
 * 用户删除命令
 * <p/>
 * 
 * <strong>Title : </strong>用户删除命令.<br>
 * <strong>Description : </strong>用户删除命令，删除选中节点所对应的用户．<br>
 * <p>
 */
public class DeleteUserCommand implements IResSplitPaneCommand
{

	/**
	 * 操作入口
	 */
	public ResOperationResult execute( IOperator<IResourcePanelOperator> operator,
			ResOperationResult resOperationResult )
	{

		// The operator's internal object supplies both the tree whose selected node is deleted and
		// the parent component for the dialogs shown later.
		IResourcePanelOperator resourcePanelOperator = operator.getInternalOperator();
		VectorResObject delResObjects = new VectorResObject();
		ResObject resObject = resourcePanelOperator.getAbstractLeftOperationTreePanel()
				.getSelectionNode();
		// Only the single selected node is passed on; deleteUser itself accepts any number of
		// users.
		delResObjects.addResObject( resObject );

		return deleteUser( delResObjects, resourcePanelOperator );
	}

	/**
	 * 调用删除用户的方法
	 * 
	 * @param delResObjects 要删除用户列表
	 * @param resourcePanelOperator 刷新界面树
	 * @return 删除用户操作的结果
	 */
	public ResOperationResult deleteUser( VectorResObject delResObjects,
			IResourcePanelOperator resourcePanelOperator )
	{
		// The result starts as success with error code "0", so every early return below that does
		// not set false reports success.
		ResOperationResult result = new ResOperationResult();
		result.setResult( true );
		result.setErrorCode( "0" );

		int confirmresult = SecurityToolUtil.showConfirmDialog(
				resourcePanelOperator.getComponentParent(),
				ResourceManager.getString( "securitymgt",
						"msg.DELETE_CONFIRM_USER" ), JOptionPane.YES_NO_OPTION );
		boolean isConfirm = confirmresult == JOptionPane.YES_OPTION;

		// Declining the confirmation returns that untouched success result without deleting
		// anything.
		if ( !isConfirm )
		{
			return result;
		}

		// A null list or a missing tree panel also skips all work and still returns success.
		if ( delResObjects != null )
		{
			// 获取左边的树
			AbstractLeftOperationTreePanel abstractLeftOperationTreePanel = resourcePanelOperator
					.getAbstractLeftOperationTreePanel();
			if ( abstractLeftOperationTreePanel != null )
			{
				String deleteUser = ResourceManager.getString( "securitymgt",
						"msg.DELETE_USE" );
				String faile = ResourceManager.getString( "securitymgt",
						"msg.FAILURE" );
				String T = ResourceManager.getString( "securitymgt", "msg.T" );
				String onLine = ResourceManager.getString( "securitymgt",
						"msg.USER_IS_ONLINE" );

				// The first pass only checks, so one online user stops the whole batch before any
				// user is deleted. For example, userID 42 gives the filter "SEC_USER_ID = 42"
				// against SEC_ONLINE_USER.
				for ( int i = 0; i < delResObjects.getSize(); i++ )
				{
					ResObject delResObject = delResObjects.getResObject( i );
					String userID = delResObject.getProperty( "SEC_USER_ID" );
					String filter = "SEC_USER_ID = " + userID;

					VectorResObject resObjects = SecurityToolUtil.getMultiResObject(
							"SEC_ONLINE_USER", filter, false );
					if ( resObjects.getSize() > 0 )
					{
						String USER_NAME = delResObject.getProperty( "USER_NAME" );
						// The tip joins the prefix, the user name, the failure text and the online
						// text, with the msg.T string placed after the failure text and again at
						// the end.
						String tip = deleteUser + USER_NAME + faile + T + onLine + T;
						SecurityToolUtil.showOptionDialog( resourcePanelOperator
								.getComponentParent(), tip );
						SecurityToolUtil.logSecurityOperation( "1101", delResObject, tip, false );
						result.setResult( false );
						return result;
					}
				}

				// The second pass deletes in list order. If one user fails, the users before it
				// stay deleted and out of the tree, and the method returns false at once.
				for ( int i = 0; i < delResObjects.getSize(); i++ )
				{
					ResObject delResObject = delResObjects.getResObject( i );
					String userID = delResObject.getProperty( "SEC_USER_ID" );
					boolean isDelSuccess = delUser( userID );
					if ( !isDelSuccess )
					{
						SecurityToolUtil.logSecurityOperation( "1101", delResObject, deleteUser,
								false );
						result.setResult( false );
						return result;

					}
					// 删除节点
					abstractLeftOperationTreePanel.deleteNode( delResObject );
					// 记录安全日志
					SecurityToolUtil.logSecurityOperation( "1101", delResObject, deleteUser, true );
				}
			}
		}

		return result;
	}

	/**
	 * 删除一个用户
	 * 
	 * @param userId 用户ＩＤ
	 * @return　操作结果
	 */
	private boolean delUser( String userId )
	{
		// The three group-related statements find their groups through
		// sec_user_belongto_usergroup. They must therefore run before the membership rows are
		// deleted, or their subqueries would match nothing. The first two clear access rows of
		// every group the user belongs to, while the third removes only groups with
		// IS_USER_PRIVATE = 1.
		String sql = "DELETE FROM sec_usergroup_res_fun_access WHERE SEC_USERGROUP_ID IN (SELECT SEC_USERGROUP_ID FROM sec_user_belongto_usergroup WHERE SEC_USER_ID = "
				+ userId + ");";
		sql += "DELETE FROM sec_usergroup_res_access WHERE SEC_USERGROUP_ID IN (SELECT SEC_USERGROUP_ID FROM sec_user_belongto_usergroup WHERE SEC_USER_ID = "
				+ userId + ");";
		sql += "DELETE FROM SEC_USERGROUP WHERE IS_USER_PRIVATE = 1 and SEC_USERGROUP_ID IN (SELECT SEC_USERGROUP_ID FROM sec_user_belongto_usergroup WHERE SEC_USER_ID = "
				+ userId + ");";
		sql += "DELETE FROM sec_user_belongto_usergroup WHERE SEC_USER_ID = " + userId + ";";
		sql += "DELETE FROM sec_user_iplimit WHERE SEC_USER_ID = " + userId + ";";
		sql += "DELETE FROM sec_user_strategy WHERE SEC_USER_ID = " + userId + ";";
		// The user row goes last, after every dependent row keyed by SEC_USER_ID, and this final
		// statement has no trailing semicolon.
		sql += "DELETE FROM SEC_USER WHERE SEC_USER_ID = " + userId;

		// All statements are joined into one semicolon-separated string and passed to
		// executeWithTrans in a single call. Its boolean return decides success for this user.
		return DomainDBUtil.executeWithTrans( sql );
	}
}
