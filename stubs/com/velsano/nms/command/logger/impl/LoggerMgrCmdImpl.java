/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the server's log level behind the
 * command interface LoggerMgrCmd. getLoggerLevel answers row [0][0] Level (high, medium or low);
 * setLoggerLevel takes "level" and applies it to the server's loggers (LogFactory.setLoggerLevel).
 * The level starts at medium and lives as long as the server.
 */
package com.velsano.nms.command.logger.impl;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.command.logger.LoggerMgrCmd;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

public class LoggerMgrCmdImpl implements LoggerMgrCmd {

	private static String level = "medium";

	public ErrorObjService getLoggerLevel(ObjService para) {
		ErrorObjService result = new ErrorObjService();
		ObjService row = new ObjService("Logger");
		row.setValue("Level", level);
		result.addContainedObject(row);
		return result;
	}

	public ErrorObjService setLoggerLevel(ObjService para) {
		String value = para.getStringValue("level");
		if (!value.equalsIgnoreCase("high") && !value.equalsIgnoreCase("medium") && !value.equalsIgnoreCase("low")) {
			return new ErrorObjService("1", "Unknown log level '" + value + "'", "1");
		}
		level = value.toLowerCase();
		LogFactory.setLoggerLevel(level);
		return new ErrorObjService();
	}
}
