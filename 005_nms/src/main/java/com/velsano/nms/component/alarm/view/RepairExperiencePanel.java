/*
 * Finds the repair experience linked through fm_symptom to the alarm's alarm ID and shows the
 * recorder, time, reason and resolution of the latest one.
 */
package com.velsano.nms.component.alarm.view;

import com.velsano.nms.platform.cnet.ObjService;

/**
 * The repair experience recorded for alarms of the same kind (fm_experience through fm_symptom).
 */
@SuppressWarnings("serial")
public class RepairExperiencePanel extends AlarmInfoPagePanel {

	public String getTitle() {
		return "Repair experience";
	}

	public void onPanelRefreshed(ObjService alarm) {
		// The numeric alarm ID (0 when missing or not a number) is compared as a quoted string.
		// Sorting by RECORD_TIME descending with queryFirst keeps only the newest experience.
		ObjService experience = queryFirst("SELECT e.* FROM fm_experience e, fm_symptom s"
				+ " WHERE e.EXPERIENCE_ID=s.EXPERIENCE_ID AND s.IRCALARMID='" + id(alarm, "iRCAlarmID")
				+ "' ORDER BY e.RECORD_TIME DESC");
		showFields(experience, new String[] { "RECORDER", "RECORD_TIME", "REASON", "RESOLVE_RESULT" },
				new String[] { "Recorder", "Record time", "Reason", "Resolution" });
	}
}
