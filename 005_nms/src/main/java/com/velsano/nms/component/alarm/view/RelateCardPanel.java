/*
 * Splits the alarm's URL into its key=value segments and shows the ne, chassis, card and port
 * parts; any key not found shows as whatever getStringValue gives for a missing field.
 */
package com.velsano.nms.component.alarm.view;

import com.velsano.nms.platform.cnet.ObjService;

/**
 * The card and port of the alarm: the parts of its URL ("/ne=1/chassis=1/card=3/port=2").
 */
@SuppressWarnings("serial")
public class RelateCardPanel extends AlarmInfoPagePanel {

	public String getTitle() {
		return "Related card";
	}

	public void onPanelRefreshed(ObjService alarm) {
		if (alarm == null || alarm.getStringValue("URL") == null)
			return;
		ObjService parts = new ObjService();
		// Example: "/ne=1/chassis=1/card=3/port=2" splits into "", "ne=1", "chassis=1", "card=3"
		// and "port=2". The empty segment has no '=' and is skipped.
		String[] segments = alarm.getStringValue("URL").split("/");
		for (int i = 0; i < segments.length; i++) {
			int index = segments[i].indexOf('=');
			// A segment that starts with '=' or has none gives no key, so it is dropped.
			if (index > 0)
				parts.setValue(segments[i].substring(0, index), segments[i].substring(index + 1));
		}
		showFields(parts, new String[] { "ne", "chassis", "card", "port" },
				new String[] { "NE", "Chassis", "Card", "Port" });
	}
}
