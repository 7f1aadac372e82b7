package com.velsano.ems.templet.util;

import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * SQL helpers of the EMS templates.
 */
public class newDBOperator {
	public newDBOperator() {
	}

	/**
	 * The field of the first row the query answers, or null.
	 */
	public String executeQueryOneField(String sql, String field) {
		ObjService result = SilentDBOperator.query(sql);
		if (result == null || result.getIntValue("ErrCode") != 0) {
			return null;
		}
		ObjService records = result.objectAt(0, 0);
		if (records == null || records.getIntValue("ResultSize") <= 0) {
			return null;
		}
		ObjService row = records.objectAt(0, 0);
		if (row == null) {
			return null;
		}
		return row.getStringValue(field);
	}
}
