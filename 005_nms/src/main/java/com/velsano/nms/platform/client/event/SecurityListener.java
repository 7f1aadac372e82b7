/*
 * Receives SecurityEvent notifications through one callback method.
 */
package com.velsano.nms.platform.client.event;

import java.util.EventListener;

public interface SecurityListener extends EventListener {

	public void onSecurityStatusChanged(SecurityEvent event);
}
