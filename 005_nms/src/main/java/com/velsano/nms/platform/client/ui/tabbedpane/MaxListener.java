/*
 * Callback contract that hands a listener the mouse event that triggers a maximize operation.
 */
package com.velsano.nms.platform.client.ui.tabbedpane;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface MaxListener  extends EventListener
{
	/**
	 * 最大化操作.
	 * @param _event <code>MouseEvent</code>{@link MouseEvent}
	 */
	void maxOperation(MouseEvent  _event);
}
