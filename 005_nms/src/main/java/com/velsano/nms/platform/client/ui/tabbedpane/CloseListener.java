/*
 * Callback contract that hands a listener the mouse event that triggers a close operation.
 */
package com.velsano.nms.platform.client.ui.tabbedpane;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface CloseListener  extends EventListener
{
	/**
	 * 关闭操作.
	 * @param _event <code>MouseEvent</code>{@link MouseEvent}
	 */
	void closeOperation(MouseEvent  _event);
}
