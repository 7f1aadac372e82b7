/*
 * Builds string-keyed maps describing security events and hands them to
 * CommonRCMQMsgProducerFactory, either as one-way notifications or as synchronous requests whose
 * reply is cast to ResOperationResult. Offline, permission and ACL notifications carry an optional
 * user list and the SEC_CLIENT target; login, logout and heartbeat notices go to SEC_SERVER, and
 * every verification or password request goes to SEC_VERIFY. The offline and heartbeat messages
 * read the sender's name, host and IP from the UserManagerCenter singleton, so their content
 * reflects whatever login that singleton currently holds.
 */
package com.velsano.nms.securitymgt.client.util;

import com.velsano.nms.common.service.activemq.producer.CommonRCMQMsgProducerFactory;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.common.message.SecMessageConstants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * FileName: ClientSendMessageUtil.java Note: 发送MQ消息
 */
public class ClientSendMessageUtil {

	/**
	 * 强制指定的用户下线
	 * 
	 * @param downlineCause
	 * @param usernamelist
	 */
	public static void sendForceOffLineMessage(String downlineCause, ArrayList<String> usernamelist) {
		String messageType = SecMessageConstants.SEC_USER_OFFLINE;
		// The map records who issued the command, meaning the current operator with host and IP;
		// the users being forced off travel separately in usernamelist, the third argument to
		// sendNotifyMessage.
		String userName = UserManagerCenter.getInstance().getCurrentUserName();
		String hostName = UserManagerCenter.getInstance().getLoginHostName();
		String IPAddress = UserManagerCenter.getInstance().getLoginIPAddress();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("USER_NAME", userName);
		map.put("IP_ADDRESS", IPAddress);
		map.put("HOST_NAME", hostName);
		map.put("FORCE_CAUSE", downlineCause);
		// Sent as a notification with no return value, unlike the sendSynMessage calls further
		// down.
		CommonRCMQMsgProducerFactory.sendNotifyMessage(messageType, map, usernamelist, SecMessageConstants.SEC_CLIENT);
	}

	/**
	 * 强制全部用户下线
	 * 
	 * @param downlineCause
	 */
	public static void sendForceAllOffLineMessage(String downlineCause) {
		String messageType = SecMessageConstants.SEC_ALL_OFFLINE;
		String userName = UserManagerCenter.getInstance().getCurrentUserName();
		String hostName = UserManagerCenter.getInstance().getLoginHostName();
		String IPAddress = UserManagerCenter.getInstance().getLoginIPAddress();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("USER_NAME", userName);
		map.put("IP_ADDRESS", IPAddress);
		map.put("HOST_NAME", hostName);
		map.put("FORCE_CAUSE", downlineCause);
		// Apart from the SEC_ALL_OFFLINE type, passing null instead of a user list is the only
		// difference from sendForceOffLineMessage.
		CommonRCMQMsgProducerFactory.sendNotifyMessage(messageType, map, null, SecMessageConstants.SEC_CLIENT);
	}



	/**
	 * 用户权限改变消息
	 * 
	 * @param userIDs
	 */
	public static void sendPermissionChangeMessage(ArrayList<String> userIDs) {
		String messageType = SecMessageConstants.SEC_PERMISSION_CHANGE;
		// No payload map is built; the user IDs are the whole content, passed in the same argument
		// position as the user list of the offline message.
		CommonRCMQMsgProducerFactory.sendNotifyMessage(messageType, null, userIDs, SecMessageConstants.SEC_CLIENT);
	}
	
	/**
	 * ACL改变消息
	 * 
	 * @param userInfoList
	 */
	public static void sendAclChangeMessage(ArrayList<String> userInfoList) {
		String messageType = SecMessageConstants.SEC_ACL_CHANGE;
		// Same shape as the permission-change message, differing only in message type.
		CommonRCMQMsgProducerFactory.sendNotifyMessage(messageType, null, userInfoList, SecMessageConstants.SEC_CLIENT);
	}

	/**
	 * 发送用户登录消息
	 */
	public static void sendLoginMessage(String userName, String loginIPAddress, String loginHostName,
			String operationDesc, boolean isSuccess) {
		String messageType = SecMessageConstants.SEC_USER_LOGIN;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("USER_NAME", userName);
		map.put("IP_ADDRESS", loginIPAddress);
		map.put("HOST_NAME", loginHostName);
		map.put("OPERATION_DESC", operationDesc);
		// Booleans are sent as the strings "true" or "false" because the map holds only strings.
		map.put("IS_SUCCESS", String.valueOf(isSuccess));
		CommonRCMQMsgProducerFactory.sendNotifyMessage(messageType, map, null, SecMessageConstants.SEC_SERVER);
	}

	/**
	 * 发送用户登出消息
	 */
	public static void sendLogoutMessage(String userName, String loginIPAddress, String loginHostName,
			String operationDesc, boolean isSuccess) {
		String messageType = SecMessageConstants.SEC_USER_LOGOUT;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("USER_NAME", userName);
		map.put("IP_ADDRESS", loginIPAddress);
		map.put("HOST_NAME", loginHostName);
		map.put("OPERATION_DESC", operationDesc);
		map.put("IS_SUCCESS", String.valueOf(isSuccess));
		// Same payload as the login message, differing only in message type.
		CommonRCMQMsgProducerFactory.sendNotifyMessage(messageType, map, null, SecMessageConstants.SEC_SERVER);
	}

	/**
	 * 发送心跳消息
	 */
	public static void sendHeartbeatMessage() {
		String IPAddress = UserManagerCenter.getInstance().getLoginIPAddress();
		// Returns without sending when no login IP is recorded (null or empty), so no heartbeat
		// goes out with a missing address.
		if(IPAddress == null || "".equals(IPAddress)) return;
		String messageType = SecMessageConstants.SEC_HEARTBEAT;
		String userName = UserManagerCenter.getInstance().getCurrentUserName();
		String hostName = UserManagerCenter.getInstance().getLoginHostName();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("USER_NAME", userName);
		map.put("IP_ADDRESS", IPAddress);
		map.put("HOST_NAME", hostName);
		CommonRCMQMsgProducerFactory.sendNotifyMessage(messageType, map, null, SecMessageConstants.SEC_SERVER);
	}

	/**
	 * 发送同步消息,根据密码策略验证密码
	 * 
	 * @param userName
	 * @param password
	 * @return
	 */
	public static ResOperationResult sendSynMessageByPasswordStrategyVerify(String userName, String password) {
		String messageType = SecMessageConstants.SEC_PASSWORD_STRATEGY;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("USER_NAME", userName);
		map.put("PASSWORD", password);
		// The reply is cast to ResOperationResult; a reply of another type throws
		// ClassCastException, while a null reply is returned as null.
		Object result = CommonRCMQMsgProducerFactory.sendSynMessage(messageType, map, null, SecMessageConstants.SEC_VERIFY);
		return (ResOperationResult) result;
	}

	/**
	 * 发送同步消息,根据日志策略进行验证
	 * 
	 * @param funID
	 * @return
	 */
	public static ResOperationResult sendSynMessageByLogStrategyVerify(String funID) {
		String messageType = SecMessageConstants.SEC_LOG_STRATEGY;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("FUN_ID", funID);
		Object result = CommonRCMQMsgProducerFactory.sendSynMessage(messageType, map, null, SecMessageConstants.SEC_VERIFY);
		return (ResOperationResult) result;
	}

	/**
	 * 发送同步消息,根据账号策略进行验证
	 * 
	 * @param userName
	 * @return
	 */
	public static ResOperationResult sendSynMessageByAccountStrategyVerify(String userName) {
		String messageType = SecMessageConstants.SEC_ACCOUNT_STRATEGY;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("USER_NAME", userName);
		Object result = CommonRCMQMsgProducerFactory.sendSynMessage(messageType, map, null, SecMessageConstants.SEC_VERIFY);
		return (ResOperationResult) result;
	}

	/**
	 * 发送同步消息,验证用户是否能登录
	 * 
	 * @param userName
	 * @return
	 */
	public static ResOperationResult sendSynMessageByLoginVerify(String userName, String password, String loginIPAddress,
			String loginHostName, int loginType) {
		String messageType = SecMessageConstants.SEC_USER_LOGIN_VERIFY;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("USER_NAME", userName);
		map.put("PASSWORD", password);
		map.put("IP_ADDRESS", loginIPAddress);
		map.put("HOST_NAME", loginHostName);
		// loginType is turned into its decimal string, e.g. 2 becomes "2".
		map.put("LOGIN_TYPE", loginType + "");
		Object result = CommonRCMQMsgProducerFactory.sendSynMessage(messageType, map, null, SecMessageConstants.SEC_VERIFY);
		return (ResOperationResult) result;
	}

	/**
	 * 发送同步消息,验证用户是否必须修改密码
	 * 
	 * @param userName
	 * @return
	 */
	public static ResOperationResult sendSynMessageByIsForceModifyPasswordVerify(String userName) {
		String messageType = SecMessageConstants.SEC_IS_FORCE_MODIFY_PASSWORD;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("USER_NAME", userName);
		Object result = CommonRCMQMsgProducerFactory.sendSynMessage(messageType, map, null, SecMessageConstants.SEC_VERIFY);
		return (ResOperationResult) result;
	}

	/**
	 * 发送同步消息,修改用户密码
	 * 
	 * @param userName
	 * @return
	 */
	public static ResOperationResult sendSynMessageByModifyPassword(String userName, String oldPassword,
			String newPassword, String affirmPassword, boolean isMustModifyPassword) {
		String messageType = SecMessageConstants.SEC_MODIFY_PASSWORD;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("USER_NAME", userName);
		map.put("OLD_PASSWORD", oldPassword);
		map.put("NEW_PASSWORD", newPassword);
		map.put("AFFIRM_PASSWORD", affirmPassword);
		map.put("IS_MUST_MODIFY_PASSWORD", String.valueOf(isMustModifyPassword));
		// The old, new and confirmation passwords travel as plain map entries, with the
		// must-modify flag stringified to "true" or "false".
		Object result = CommonRCMQMsgProducerFactory.sendSynMessage(messageType, map, null, SecMessageConstants.SEC_VERIFY);
		return (ResOperationResult) result;
	}

	/**
	 * 发送同步消息,重置用户密码
	 * 
	 * @param userName
	 * @return
	 */
	public static ResOperationResult sendSynMessageByResetPassword(String userName, String newPassword,
			String affirmPassword, String nextLoginModifyPassword) {
		String messageType = SecMessageConstants.SEC_RESET_PASSWORD;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("USER_NAME", userName);
		map.put("NEW_PASSWORD", newPassword);
		map.put("AFFIRM_PASSWORD", affirmPassword);
		// nextLoginModifyPassword is passed through as given, whereas the boolean flag in
		// sendSynMessageByModifyPassword is converted with String.valueOf.
		map.put("CHANGE_PASSWORD_NEXT_LOGIN", nextLoginModifyPassword);
		Object result = CommonRCMQMsgProducerFactory.sendSynMessage(messageType, map, null, SecMessageConstants.SEC_VERIFY);
		return (ResOperationResult) result;
	}
}
