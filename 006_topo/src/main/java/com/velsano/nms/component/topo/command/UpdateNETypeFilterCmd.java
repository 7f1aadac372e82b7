/*
 * Rewrites a subnet's allowed NE types. It deletes every SUBNET_CONTAIN_NETYPE row of the symbol,
 * then inserts one row for each contained row of the parameter, and answers a Boolean, posting an
 * error message on failure.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * Replaces the NE types a subnet may contain: the parameter carries symbolid and the
 * SUBNET_CONTAIN_NETYPE rows to keep.
 */
public class UpdateNETypeFilterCmd extends Command {
	public Object execute(Object context, Object param) {
		if (!(param instanceof ObjService)) {
			return ERROR;
		}
		ObjService data = (ObjService) param;
		String symbolid = data.getStringValue("symbolid");
		// The delete runs first, so the list is replaced, not merged, and a failed delete skips
		// every insert.
		boolean result = TopoCommandSupport.remove("SUBNET_CONTAIN_NETYPE", "symbolid=" + symbolid);
		int size = data.objectSize("SUBNET_CONTAIN_NETYPE");
		// The loop stops at the first failed insert and keeps the rows already written. An empty
		// list leaves the subnet with no rows.
		for (int i = 0; result && i < size; i++) {
			ObjService row = data.objectAt("SUBNET_CONTAIN_NETYPE", i);
			ObjService record = new ObjService("SUBNET_CONTAIN_NETYPE");
			record.setValue("symbolid", symbolid);
			record.setValue("iRCNETypeID", row.getValue("iRCNETypeID"));
			record.setValue("NETYPE_DISPLAY_NAME", row.getValue("NETYPE_DISPLAY_NAME"));
			record.setValue("vendor", row.getValue("vendor"));
			record.setValue("strDesc", row.getValue("strDesc"));
			result = TopoCommandSupport.insert(record) != null;
		}
		if (!result) {
			Poster.error(ResourceManager.getString("topo", "msg.EXECUTE_FAILED"));
		}
		return new Boolean(result);
	}
}
