package com.velsano.nms.component.topo.notify;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.EntityModel;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.platform.client.event.NotifyEvent;

/**
 * Handles the event that all the unacknowledged alarms are acknowledged. This
 * method resets the alarm status for all the symbols that have unack alarms.
 * 
 *
 */
public class ResetAllAlarmStatusHandler implements NotifyEventHandler {

	/**
	 * Ignores the event content. Clears alarm status on entities first, then on symbols, and
	 * always reports success.
	 */
	public boolean handleNotifyEvent(NotifyEvent e) {
		TopoModel model = TopoController.getInstance().getModel();

		EntityModel entities = model.getEntityModel();
		entities.resetAllAlarmStatus();

		SymbolModel symbols = model.getSymbolModel();
		symbols.resetAllAlarmStatus();

		return true;
	}

}
