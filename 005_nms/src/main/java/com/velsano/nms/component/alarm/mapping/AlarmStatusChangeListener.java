package com.velsano.nms.component.alarm.mapping;

import java.util.EventListener;

/**
 * Told when the alarm status of resources changes (AlarmMappingManager).
 */
public interface AlarmStatusChangeListener extends EventListener {

	public void onAlarmStatusChange(AlarmStatusChangeEvent e);
}
