/*
 * Asks the server which database it runs on. Each of the three checks sends the same request to
 * the DBTypeCmd module over the shared command channel, with an empty parameter object, and
 * compares the returned DBType value with one name, ignoring case. Nothing is cached, so every
 * call is a separate server round trip.
 */
package com.velsano.nms.platform.client.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;

public class DBType {

	public static final String MODULE = "com.velsano.nms.modules.policy.DBTypeCmd";

	/**
	 * Returns true only for "mysql". With no command channel, or on any exception such as a
	 * missing reply, the result is false, and any exception is logged.
	 */
	public static boolean isMysql() {

		boolean isReturn = false;
		try {
			ObjService obj = new ObjService();

			UserManager manager = UserManager.getInstance();
			String userName = manager.getCurrentUserName();
			WFChannel channel = ServerManager.getInstance().getCommandChannel();
			if (channel != null) {
				ObjService result = channel.claimFunction(MODULE, "", userName, obj);
				if (result.getStringValue("DBType").equalsIgnoreCase("mysql")) {
					isReturn = true;
				}
			}
		} catch (Exception exp) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(exp);
		}
		
		return isReturn;
	}
	
	/**
	 * Same request as isMysql, matching "sqlserver".
	 */
	public static boolean isMSSQLServer() {

		boolean isReturn = false;
		try {
			ObjService obj = new ObjService();

			UserManager manager = UserManager.getInstance();
			String userName = manager.getCurrentUserName();
			WFChannel channel = ServerManager.getInstance().getCommandChannel();
			if (channel != null) {
				ObjService result = channel.claimFunction(MODULE, "", userName, obj);
				if (result.getStringValue("DBType").equalsIgnoreCase("sqlserver")) {
					isReturn = true;
				}
			}
		} catch (Exception exp) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(exp);
		}
		
		return isReturn;
	}
	
	
	/**
	 * Same request as isMysql, matching "oracle".
	 */
	public static boolean isOracle() {
		boolean isReturn = false;
		try {
			ObjService obj = new ObjService();

			UserManager manager = UserManager.getInstance();
			String userName = manager.getCurrentUserName();
			WFChannel channel = ServerManager.getInstance().getCommandChannel();
			if (channel != null) {
				ObjService result = channel.claimFunction(MODULE, "", userName, obj);
				if (result.getStringValue("DBType").equalsIgnoreCase("oracle")) {
					isReturn = true;
				}
			}
		} catch (Exception exp) {
			LogFactory.getLogger("Platform").error("\r\n");
			LogFactory.getLogger("Platform").error(exp);
		}
				
		return isReturn;
	}	
}
