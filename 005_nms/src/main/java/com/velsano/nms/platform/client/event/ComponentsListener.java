/*
 * Receives ComponentsEvent notifications through one callback method.
 */
package com.velsano.nms.platform.client.event;

import java.util.EventListener;

public interface ComponentsListener extends EventListener {

	public void componentsChanged(ComponentsEvent event);
}
