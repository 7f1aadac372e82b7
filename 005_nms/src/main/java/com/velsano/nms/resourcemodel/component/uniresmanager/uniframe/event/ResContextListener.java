/*
 * Receives changes of selected or checked rows of a resource table.
 */
package com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event;

import java.util.EventListener;

public interface ResContextListener extends EventListener {

	void onContextChanged(ResContextEvent event);
}
