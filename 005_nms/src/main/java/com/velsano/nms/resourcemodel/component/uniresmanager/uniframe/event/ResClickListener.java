/*
 * Receives row clicks, single or double, from a resource table.
 */
package com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event;

import java.util.EventListener;

public interface ResClickListener extends EventListener {

	void onClicked(ResClickEvent event);
}
