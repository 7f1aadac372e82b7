/*
 * Static helpers: a formatted timestamp, and a selection of a type's properties taken from
 * ResModelController's model.
 */
package com.velsano.nms.resourcemodel.core.util;

import com.velsano.nms.resourcemodel.core.model.IResPropertyCompareFilter;
import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ResTools {

	/**
	 * The current time as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getCurrentDataTime() {
		// A new format is made on each call because SimpleDateFormat is not thread-safe; the JVM's
		// default time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * The properties of the type that every filter keeps, in their order.
	 */
	public static List<ResPropertyObject> getResPropertyObjectByFilter(String resType,
			List<IResPropertyCompareFilter> filterList) {
		List<ResPropertyObject> result = new ArrayList<ResPropertyObject>();
		// Works on a copy of the properties, and an unknown type gives an empty result.
		for (ResPropertyObject property : ResModelController.getAllResPropertyObject(resType)) {
			boolean keep = true;
			// All filters must keep a property, and checking stops at the first false. An empty
			// list keeps every property; filterList must not be null.
			for (IResPropertyCompareFilter filter : filterList) {
				if (!filter.compareTo(property)) {
					keep = false;
					break;
				}
			}
			if (keep) {
				result.add(property);
			}
		}
		return result;
	}
}
