/*
 * Lets an implementer switch caching on or off and report its setting.
 */
package com.velsano.nms.platform.client;

/**
 * Caching Alarm.
 */
public interface AlarmCachable {
	
public void setCacheEnable(boolean isCacheEnable);
	
	public boolean isCacheEnable();
}
