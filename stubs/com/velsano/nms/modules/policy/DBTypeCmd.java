/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the server module the client's
 * DBType asks (claimFunction "com.velsano.nms.modules.policy.DBTypeCmd") for the type of the
 * server's database: DBType mysql, sqlserver or oracle, from 003's DBType on the server's pool.
 */
package com.velsano.nms.modules.policy;

import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.tools.DBType;

public class DBTypeCmd implements RCCommand {

	public Object execute(Object inData, Object envData) {
		ErrorObjService result = new ErrorObjService();
		if (DBType.isMysql()) {
			result.setValue("DBType", "mysql");
		} else if (DBType.isMSSQLServer()) {
			result.setValue("DBType", "sqlserver");
		} else if (DBType.isOracle()) {
			result.setValue("DBType", "oracle");
		} else {
			result.setValue("DBType", DBType.getDatabaseProductName());
		}
		return result;
	}

	public Object undo(Object inData, Object envData) {
		return null;
	}
}
