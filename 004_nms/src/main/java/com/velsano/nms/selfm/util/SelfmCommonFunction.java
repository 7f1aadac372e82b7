/*
 * Helpers that the self-management code uses to query a server and the database. compareVersion,
 * checkLicense, checkLicenseAndOEM and getSystemProperties share one pattern. Each builds a
 * UniMessage of a fixed command type and sets the "selfm" property to "NMSServer". It adds its
 * arguments as properties or as an MQMessageObjService body, sends the message with
 * MsgSender.sendCommand, and unwraps the ObjService from the reply. getCurrentProcessName maps
 * this process's registered instance name to a process name through the selfm_process_instance
 * table. Failures come back as null, or as "" for the name, instead of as checked exceptions.
 */
package com.velsano.nms.selfm.util;

import com.oss.nms.msgmw.NoMsgTypeException;
import com.oss.nms.msgmw.UniMessage;
import com.oss.nms.msgmw.boot.ConnectionRegister;
import com.oss.nms.msgmw.sender.MsgSender;
import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.common.service.activemq.serial.MQMessageObjService;
import com.velsano.nms.framework.db.RCDBConnectionManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.selfm.msg.SelfmMsgDefinitions;
import com.velsano.nms.util.DBConnectionManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public final class SelfmCommonFunction implements SelfmMsgDefinitions {

	/**
	 * Every member is static, so the private constructor stops any instance from being made.
	 */
	private SelfmCommonFunction() {
	}

	private static final Logger logger = LogFactory
			.getLogger(SelfmConstants.SELFM_LOG_NAME);

	/**
	 * Passes through whatever SelfmUtils.getDBConnectionConf returns, unchanged.
	 */
	public static ObjService getDBConnectionConf() {

			return SelfmUtils.getDBConnectionConf();

	}

	/**
	 * Sends domain and distributiveStatus as properties and obj as the body. It returns the
	 * ObjService from the reply, or null when there is no reply, when the reply body is not an
	 * MQMessageObjService, or when NoMsgTypeException is caught and logged.
	 */
	public static ObjService compareVersion(String domain,
			String distributiveStatus, ObjService obj) {
		try {
			UniMessage uniMessage = new UniMessage("selfm.server.command.common.compare_version");
			uniMessage.setProperty("selfm", "NMSServer");

			uniMessage.setProperty("DOMAIN", domain);
			uniMessage.setProperty("DISTRIBUTIVE_STATUS", distributiveStatus);

			uniMessage.setMsgBody(new MQMessageObjService(obj));

			// The reply overwrites the request variable, so from here on uniMessage is the
			// response, and null means no reply came back.
			uniMessage = MsgSender.sendCommand(uniMessage);

			if (uniMessage == null) {
				return null;
			}

			Serializable body = uniMessage.getMsgBody();

			// Checking the type before the cast means a reply with any other body type gives null
			// instead of a ClassCastException.
			if (body != null && body instanceof MQMessageObjService) {
				return ((MQMessageObjService) body).getObjservice();
			}
		} catch (NoMsgTypeException e) {
			logger.error(e);
		}
		return null;
	}

	/**
	 * Sends only the PROCESSNAME property and no body. The reply is unwrapped, and the null cases
	 * are handled, the same way as in compareVersion.
	 */
	public static ObjService checkLicense(String processName) {

		try {
			UniMessage uniMessage = new UniMessage(
					"selfm.server.command.common.compare_version");
			uniMessage.setProperty("selfm", "NMSServer");

			uniMessage.setProperty(SelfmConstants.PROCESSNAME, processName);

			uniMessage = MsgSender.sendCommand(uniMessage);

			if (uniMessage == null) {
				return null;
			}

			Serializable body = uniMessage.getMsgBody();

			if (body != null && body instanceof MQMessageObjService) {
				return ((MQMessageObjService) body).getObjservice();
			}
		} catch (NoMsgTypeException e) {
			 logger.error(e);
		}
		return null;

	}

	/**
	 * Sends the process name and OPERATION_TYPE as properties and obj as the body. The null
	 * results are the same as in compareVersion.
	 */
	public static ObjService checkLicenseAndOEM(String processName,
			String operation, ObjService obj) {

		try {
			UniMessage uniMessage = new UniMessage(
					"selfm.server.command.common.check_lisence_and_oem");
			uniMessage.setProperty("selfm", "NMSServer");

			uniMessage.setProperty(SelfmConstants.PROCESSNAME, processName);
			uniMessage.setProperty("OPERATION_TYPE", operation);
			uniMessage.setMsgBody(new MQMessageObjService(obj));

			uniMessage = MsgSender.sendCommand(uniMessage);

			if (uniMessage == null) {
				return null;
			}

			Serializable body = uniMessage.getMsgBody();

			if (body != null && body instanceof MQMessageObjService) {
				return ((MQMessageObjService) body).getObjservice();
			}
		} catch (NoMsgTypeException e) {
			logger.error(e);
		}
		return null;

	}

	/**
	 * Reads the instance name from ConnectionRegister and returns the PROCESS_NAME stored for it.
	 * It returns "" when no connection is available, when no row matches, or when any exception is
	 * caught.
	 */
	public static String getCurrentProcessName() {
		String processInstanceName = ConnectionRegister.getInstance()
				.getProcessName();

		Connection conn = DBConnectionManager.getConnection();
		// This return comes before the try block, so it skips the finally release; there is no
		// connection to free.
		if (conn == null) {
			logger.error("Can't get database connection!");
			return "";
		}

		PreparedStatement pstmt = null;
		ResultSet rst = null;

		try {

			String sql = "select PROCESS_NAME from selfm_process_instance"
					+ " where PROCESS_INSTANCE_NAME = ?" + " limit 1";

			pstmt = conn.prepareStatement(sql);
			// The instance name is bound as a parameter rather than joined into the SQL text.
			pstmt.setString(1, processInstanceName);

			rst = pstmt.executeQuery();

			if (rst != null) {
				// Because of "limit 1", at most one row comes back, and only that first row is
				// read.
				if (rst.next()) {
					return rst.getString("PROCESS_NAME");
				}
			}
		} catch (Exception e) {
			logger.error(e);
		} finally {
			// The finally block also runs after the return inside the try. Connection, statement
			// and result set are therefore freed on every path past the null-connection check,
			// including when an exception is caught.
			RCDBConnectionManager.getInstance().free(conn, pstmt, rst);
		}
		return "";
	}

	/**
	 * Sends a get_system_properties command with no properties beyond "selfm" and no body. It
	 * returns null in the same cases as compareVersion.
	 */
	public static ObjService getSystemProperties() {
		logger.error("enter get system properties.");
		try {
			UniMessage uniMessage = new UniMessage("selfm.server.command.common.get_system_properties");
			uniMessage.setProperty("selfm", "NMSServer");
			uniMessage = MsgSender.sendCommand(uniMessage);

			if (uniMessage == null) {
				return null;
			}
			Serializable body = uniMessage.getMsgBody();


			if (body != null && body instanceof MQMessageObjService) {
				return ((MQMessageObjService) body).getObjservice();
			}
		} catch (NoMsgTypeException e) {
			logger.error(e);
		}
		return null;
	}
	
}
