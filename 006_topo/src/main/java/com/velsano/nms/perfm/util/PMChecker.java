package com.velsano.nms.perfm.util;

import com.velsano.nms.platform.client.util.ClientUtilities;

import java.util.List;

/**
 * Tells whether performance data is collected on resources: a resource is monitored while a
 * collection task (a PM_CT row) names it. Devices ("NE") are named by their IRCNETNODEID, other
 * resources (cards, ports) by their RS_URL.
 */
public class PMChecker {
	private static PMChecker instance = new PMChecker();

	private PMChecker() {
	}

	public static PMChecker getInstance() {
		return instance;
	}

	public boolean isMonitoring(String resType, List<String> resIDs) {
		for (String id : resIDs) {
			if (id == null) {
				continue;
			}
			String condition = "NE".equalsIgnoreCase(resType) ? "IRCNETNODEID='" + id.replace("'", "''") + "'"
					: "RS_URL='" + id.replace("'", "''") + "'";
			if (ClientUtilities.getDBRecordSize("PM_CT", condition) > 0) {
				return true;
			}
		}
		return false;
	}
}
