package com.velsano.nms.component.alarm.event;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.EventListener;

/**
 * Told of the records chosen in a SelectAddDialog.
 */
public interface SelectAddListener extends EventListener {

	public void onSelectAdded(ObjService selectedRecords);
}
