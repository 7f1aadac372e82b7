/*
 * Publishes security notifications through the common message producer. Login and logout build the
 * same five string entries, user name, IP address, host name, description and success flag, and
 * differ only in message type; both are sent with SEC_SERVER. Forced offline forwards a message
 * the caller has already built, addressed with SEC_CLIENT instead.
 */
package com.velsano.nms.securitymgt.server.util;

import com.velsano.nms.activemq.message.RCMQMessage;
import com.velsano.nms.common.service.activemq.producer.CommonRCMQMsgProducerFactory;
import com.velsano.nms.securitymgt.common.message.SecMessageConstants;

import java.util.HashMap;

public class ServerSendMessageUtil {
	
	/**
	 * 发送注销客户端的消息
	 * @param userName
	 * @param loginIPAddress
	 * @param loginHostName
	 * @param operationDesc
	 * @param isSuccess
	 */
	public static void sendLogoutMessage(String userName,String loginIPAddress,String loginHostName,String operationDesc,boolean isSuccess){
        String messageType = SecMessageConstants.SEC_USER_LOGOUT;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("USER_NAME", userName);
        map.put("IP_ADDRESS", loginIPAddress);
        map.put("HOST_NAME", loginHostName);
        map.put("OPERATION_DESC", operationDesc);
        // The map holds only strings, so the flag travels as "true" or "false".
        map.put("IS_SUCCESS", String.valueOf(isSuccess));

        CommonRCMQMsgProducerFactory.sendNotifyMessage(messageType, map, null, SecMessageConstants.SEC_SERVER);
	}
	
	/**
	 * 发送客户端登录的消息
	 * @param userName
	 * @param loginIPAddress
	 * @param loginHostName
	 * @param operationDesc
	 * @param isSuccess
	 */
	public static void sendLoginMessage(String userName,String loginIPAddress,String loginHostName,String operationDesc,boolean isSuccess){
		String messageType = SecMessageConstants.SEC_USER_LOGIN;
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("USER_NAME", userName);
        map.put("IP_ADDRESS", loginIPAddress);
        map.put("HOST_NAME", loginHostName);
        map.put("OPERATION_DESC", operationDesc);
        map.put("IS_SUCCESS", String.valueOf(isSuccess));

        CommonRCMQMsgProducerFactory.sendNotifyMessage(messageType, map, null, SecMessageConstants.SEC_SERVER);
	}
	
	/**
	 * 发送单点登录强制下线的消息
	 * @param message
	 */
	public static void sendForceOffLineMessage(RCMQMessage message){
		// The message is passed through unchanged; only the SEC_CLIENT target is added here.
		CommonRCMQMsgProducerFactory.sendNotifyMessage(message, SecMessageConstants.SEC_CLIENT);
	}
}
