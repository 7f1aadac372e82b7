/*
 * Carries the resources whose alarm status changed; the vector is kept and returned as passed, and
 * AlarmMappingManager passes one NE per event.
 */
package com.velsano.nms.component.alarm.mapping;

import com.velsano.nms.resourcemodel.core.data.ResObject;

import java.util.EventObject;
import java.util.Vector;

/**
 * The resources (network elements) whose alarms changed.
 */
@SuppressWarnings("serial")
public class AlarmStatusChangeEvent extends EventObject {

	private Vector<ResObject> m_Resources;

	public AlarmStatusChangeEvent(Object source, Vector<ResObject> resources) {
		super(source);
		m_Resources = resources;
	}

	public Vector<ResObject> getAlarmStatusChangedResources() {
		return m_Resources;
	}
}
