/*
 * Callback contract that hands a listener the mouse event of a double click.
 */
package com.velsano.nms.platform.client.ui.tabbedpane;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface DoubleClickListener extends EventListener
{
	/**
	 * 双击时调用此函数.
	 * @param _event <code>MouseEvent</code>{@link MouseEvent}
	 */
	void doubleClickOperation(MouseEvent  _event);
}
