package com.velsano.nms.component.alarm.view;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;

/**
 * Messages of the alarm screens. massInput asks a text (the clear log) about the alarms a condition
 * selects (its PARENTCONDITION: Table and Condition), telling how many they are; it gives the condition back with the text as "log", or null
 * when the user cancels.
 */
public class AlarmPoster {

	public static ObjService massInput(Component anchor, String message, ObjService condition) {
		ObjService parent = condition == null ? null : condition.objectAt("PARENTCONDITION", 0);
		String text = message;
		if (parent != null) {
			ObjService result = SilentDBOperator.query("SELECT count(*) AS ALARM_COUNT FROM "
					+ parent.getStringValue("Table") + " WHERE " + parent.getStringValue("Condition"));
			ObjService row = result == null ? null : result.objectAt(0, 0);
			row = row == null ? null : row.objectAt(0, 0);
			if (row != null)
				text = message + " (" + row.getStringValue("ALARM_COUNT") + ")";
		}
		String log = Poster.massInput(anchor, text);
		if (log == null)
			return null;
		ObjService answer = condition == null ? new ObjService() : condition;
		answer.setValue("log", log);
		return answer;
	}
}
