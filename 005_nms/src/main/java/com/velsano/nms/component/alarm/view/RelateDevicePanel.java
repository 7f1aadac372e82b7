/*
 * Reads the network element the alarm names from rcnetnode and shows its ID, type, IP address and
 * host name.
 */
package com.velsano.nms.component.alarm.view;

import com.velsano.nms.platform.cnet.ObjService;

/**
 * The network element the alarm came from (rcnetnode).
 */
@SuppressWarnings("serial")
public class RelateDevicePanel extends AlarmInfoPagePanel {

	public String getTitle() {
		return "Related device";
	}

	public void onPanelRefreshed(ObjService alarm) {
		// A missing or non-numeric iRCNetNodeID becomes 0; when no row matches, queryFirst gives
		// null and no rows are added.
		ObjService ne = queryFirst("SELECT * FROM rcnetnode WHERE iRCNetNodeID=" + id(alarm, "iRCNetNodeID"));
		showFields(ne, new String[] { "iRCNetNodeID", "iRCNETypeID", "ipaddress", "hostname" },
				new String[] { "NE ID", "NE type", "IP address", "Host name" });
	}
}
