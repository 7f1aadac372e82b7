/*
 * Sends each DBOperator request as a DbAccess command over a named channel and returns the raw
 * answer. The ObjService forms pass their condition unchanged to Select or Delete. The SQL forms
 * wrap the text in a Condition object, and insert and SQL delete both go through execUpdate.
 */
package com.velsano.nms.util.dbtemplet.db;

import java.util.Vector;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.cnet.CommunicationConstants;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;

/**
 * A DBOperator over the cnet DbAccess module, on the command channel of the given name. The
 * select is the plain "Select" of DbAccess (no DISTINCT); the SQL forms run through "execQuery"
 * and "execUpdate".
 */
public class NoDistinctSelectOperator implements DBOperator {
	protected String m_ChannelName;

	public NoDistinctSelectOperator(String channelName) {
		m_ChannelName = channelName;
	}

	protected ObjService call(String function, ObjService condition) {
		// The channel is looked up on every call. A null answer is logged and returned as null, so
		// callers must check for it.
		ObjService result = WFChannel.getChannel(m_ChannelName, false).claimFunction(
				CommunicationConstants.DB_CMD_CLASS, function, "", condition);
		if (result == null) {
			LogFactory.getLogger("Platform").error("DBOperator: no answer on channel " + m_ChannelName);
		}
		return result;
	}

	public ObjService selectObj(int pageSize, int pageIndex, String querySql) {
		// PageSize and PageIndex are sent as strings alongside the SQL text.
		ObjService condition = new ObjService("Condition");
		condition.setValue("Condition", querySql);
		condition.setValue("PageSize", String.valueOf(pageSize));
		condition.setValue("PageIndex", String.valueOf(pageIndex));
		return call("execQuery", condition);
	}

	public ObjService selectObj(ObjService condition) {
		return call("Select", condition);
	}

	public ObjService insertObj(String insertSql) {
		return updateObj(insertSql);
	}

	public ObjService updateObj(String updateSql) {
		ObjService condition = new ObjService("Condition");
		condition.setValue("Condition", updateSql);
		return call("execUpdate", condition);
	}

	public ObjService deleteObj(ObjService condition) {
		return call("Delete", condition);
	}

	public ObjService deleteObj(String deleteSql) {
		return updateObj(deleteSql);
	}

	public ObjService BatchDeleteObj(Vector<ObjService> condition) {
		// All conditions become children of one Condition object, so the batch goes in a single
		// BatchDel call. An empty vector sends an empty object.
		ObjService all = new ObjService("Condition");
		for (ObjService c : condition) {
			all.addContainedObject(c);
		}
		return call("BatchDel", all);
	}
}
