/*
 * Receives AlarmCacheEvent notifications through one callback method.
 */
package com.velsano.nms.platform.client.event;

import java.util.EventListener;

public interface AlarmCacheListener extends EventListener{

	public void onAlarmCacheStatusChanged(AlarmCacheEvent alarmCacheEvent);
}
