package com.velsano.nms.resourcemodel.component.ressplitpane.event;

import com.velsano.nms.resourcemodel.core.data.ResObject;

/**
 * Hears the selection of the operation tree while the panel that gave it is shown.
 */
public interface LeftOperationTreeListener {

	void selectionChanged(ResObject node);
}
