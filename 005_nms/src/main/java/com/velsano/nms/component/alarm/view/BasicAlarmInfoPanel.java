/*
 * Shows fifteen fields of the alarm record itself, one name and value row per field, through
 * showFields of the page base class.
 */
package com.velsano.nms.component.alarm.view;

import com.velsano.nms.platform.cnet.ObjService;

/**
 * The alarm's own fields (level, status, description, location, times, acknowledgement).
 */
@SuppressWarnings("serial")
public class BasicAlarmInfoPanel extends AlarmInfoPagePanel {

	public String getTitle() {
		return "Basic information";
	}

	/**
	 * The field and title arrays pair up by index, so a change to one must be made at the same
	 * position in the other; a null alarm adds no rows.
	 */
	public void onPanelRefreshed(ObjService alarm) {
		showFields(alarm, new String[] { "iRCAlarmLogID", "iRCAlarmID", "iLevel", "iStatus", "ADMIN_STATUS",
				"strDesc", "strLocation", "URL", "iObject", "strLastTime", "strRecoveryTime", "strUserName",
				"strAckTime", "strAckLog", "strAckHost" },
				new String[] { "Alarm log ID", "Alarm ID", "Level", "Status", "Acknowledged", "Description",
						"Location", "URL", "Object", "Last time", "Recovery time", "Acknowledged by",
						"Acknowledge time", "Acknowledge log", "Acknowledge host" });
	}
}
