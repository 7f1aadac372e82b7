package com.velsano.nms.platform.client.view.docking.event;

/**
 * Told when a docking window of the view environment is shown or closed.
 */
public interface DockingEventListener {

	public void onDockingStautsChanged(DockingEvent event);
}
