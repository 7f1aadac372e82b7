/*
 * Routes security messages from the message bus: login and logout messages are written to the
 * login log and add or remove the client in the heartbeat poll, while heartbeats refresh the
 * client's poll entry. A client is keyed by user name, IP address and host name. A heartbeat from
 * a client the poll does not know first checks SEC_LOGIN_LOG for an open successful login and
 * sends a login message if none exists.
 */
package com.velsano.nms.securitymgt.server.message;

import com.velsano.nms.activemq.consumer.listener.MessageDispatchListener;
import com.velsano.nms.activemq.message.RCMQMessage;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.backend.ResOperatorFactoryBackend;
import com.velsano.nms.securitymgt.common.log.NMSLogger;
import com.velsano.nms.securitymgt.common.message.SecMessageConstants;
import com.velsano.nms.securitymgt.server.heartbeatmgt.HeartbeatIntervalPoll;
import com.velsano.nms.securitymgt.server.log.util.NMSLoggerFactoryBackend;
import com.velsano.nms.securitymgt.server.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.server.util.ServerSendMessageUtil;

public class SecurityMessageDispatchListener implements
		MessageDispatchListener {

	/**
	 * Heartbeats are matched case-sensitively, login and logout case-insensitively; the offline,
	 * permission and ACL branches do nothing, and any other type is ignored.
	 */
	public void messageDispatchReceive(RCMQMessage paramRCMQMessage) {
		String messageType = paramRCMQMessage.getMessageType();
		if(messageType.equals(SecMessageConstants.SEC_HEARTBEAT)) {
			userReportLiveData(paramRCMQMessage);
		} else if (messageType.equalsIgnoreCase(SecMessageConstants.SEC_USER_LOGIN) ||
				messageType.equalsIgnoreCase(SecMessageConstants.SEC_USER_LOGOUT)) {
			log(paramRCMQMessage);
		} else if (messageType.equalsIgnoreCase(SecMessageConstants.SEC_ALL_OFFLINE)) {

		} else if (messageType.equalsIgnoreCase(SecMessageConstants.SEC_USER_OFFLINE)) {

		} else if (messageType.equals(SecMessageConstants.SEC_PERMISSION_CHANGE)) {

		} else if (messageType.equals(SecMessageConstants.SEC_ACL_CHANGE)) {

		}
	}

	/**
	 * 用户上报活跃数据处理
	 * @param rcmqMessage
	 */
	private void userReportLiveData(RCMQMessage rcmqMessage) {
		String userName = rcmqMessage.getPropertyValue("USER_NAME");
		String IPAddress = rcmqMessage.getPropertyValue("IP_ADDRESS");
		String hostName = rcmqMessage.getPropertyValue("HOST_NAME");
		// A null result means the poll is not yet watching this client.
		Long v = HeartbeatIntervalPoll.getInstance().getOnlineClient(userName,
				IPAddress, hostName);
		if (v == null) {
			// Matches rows for this client with no logout time and IS_SUCCESS = 1, that is, a
			// login that is still open.
			StringBuffer filter = new StringBuffer();
			filter.append("USER_NAME = '").append(escapeSql(userName)).append("' AND ");
			filter.append("HOST_NAME = '").append(escapeSql(hostName)).append("' AND ");
			filter.append("IP_ADDRESS = '").append(escapeSql(IPAddress)).append("' AND ");
			filter.append("IFNULL(LOGOUT_TIME,'') = '' AND IS_SUCCESS = 1");

			ResOperator resOperator = ResOperatorFactoryBackend.getInstance()
					.createResOperator();
			int resultNum = resOperator.getMultiResObjectSize("SEC_LOGIN_LOG",
					filter.toString());
			// With no open row found, a login message carrying the description for code 40100 is
			// sent for the client.
			if (resultNum == 0) {
				ServerSendMessageUtil.sendLoginMessage(userName, IPAddress,
						hostName, SecurityToolUtil.getErrorDesc("40100"), true);
			}
		}
		// Once watched (logged in or after its first heartbeat), a client skips the database check
		// until it is removed.
		HeartbeatIntervalPoll.getInstance().updateOnlineClient(userName,
				IPAddress, hostName);
	}

	/**
	 * 日志处理
	 * @param rcmqMessage
	 */
	private synchronized void log(RCMQMessage rcmqMessage) {
		// Synchronized so that the count of open rows and the logLogin write for one login are not
		// interleaved with another login handled by this listener.
		String messageType = rcmqMessage.getMessageType();
		String userName = rcmqMessage.getPropertyValue("USER_NAME");
		String loginIPAddress = rcmqMessage
				.getPropertyValue("IP_ADDRESS");
		String loginHostName = rcmqMessage
				.getPropertyValue("HOST_NAME");
		String operationDesc = rcmqMessage
				.getPropertyValue("OPERATION_DESC");
		// Only the exact string "true" counts as success; "TRUE" or "1" give false.
		boolean result = rcmqMessage.getPropertyValue("IS_SUCCESS")
				.equals("true") ? true : false;

		NMSLogger nmsLogger = NMSLoggerFactoryBackend.getInstance()
				.createNMSLogger();
		if (messageType.equalsIgnoreCase(SecMessageConstants.SEC_USER_LOGIN)) {

			// 检查是否已有一笔数据记录
			StringBuffer filter = new StringBuffer();
			filter.append("USER_NAME = '").append(escapeSql(userName)).append("' AND ");
			filter.append("HOST_NAME = '").append(escapeSql(loginHostName)).append("' AND ");
			filter.append("IP_ADDRESS = '").append(escapeSql(loginIPAddress))
					.append("' AND ");
			filter
					.append("IFNULL(LOGOUT_TIME,'') = '' AND IS_SUCCESS = 1");

			ResOperator resOperator = ResOperatorFactoryBackend.getInstance()
					.createResOperator();
			int resultNum = resOperator.getMultiResObjectSize("SEC_LOGIN_LOG",
					filter.toString());
			// Failed logins are always written; a successful one only when no open row exists, so
			// a repeated login message adds no second open row.
			if (!result || resultNum == 0) {
				nmsLogger.logLogin(userName, loginIPAddress, loginHostName,
						operationDesc, result);
			}
			// A logged-in client is watched from its login on, so one that ends before its first
			// heartbeat is logged out by the heartbeat poll too.
			if (result) {
				HeartbeatIntervalPoll.getInstance().addOnlineClient(userName,
						loginIPAddress, loginHostName);
			}
		} else if (messageType.equalsIgnoreCase(SecMessageConstants.SEC_USER_LOGOUT)) {
			// Logout is written and the client removed from the poll whatever the result flag
			// says.
			nmsLogger.logLogout(userName, loginIPAddress, loginHostName,
					operationDesc, result);
			HeartbeatIntervalPoll.getInstance().removeOnlineClient(userName,
					loginIPAddress, loginHostName);
		}
	}

	/**
	 * 转义SQL字符串字面量中的反斜杠和单引号
	 * @param value
	 * @return
	 */
	private static String escapeSql(String value) {
		// Doubles each backslash and single quote so the value stays inside its quoted literal:
		// it's becomes it''s and a\b becomes a\\b. A null is returned as is, which
		// StringBuffer.append writes as the text null.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
