package com.velsano.nms.component.alarm.util;

import java.util.EventListener;

/**
 * Told when the alarms the current user may see change (AlarmSecurityManager).
 */
public interface AlarmSecurityChangeListener extends EventListener {

	public void onAlarmSecurityChange();
}
