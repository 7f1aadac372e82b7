/*
 * Callback contract that hands a listener the mouse event raised when an option outside the window
 * is chosen.
 */
package com.velsano.nms.platform.client.ui.tabbedpane;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface PopupOutsideListener  extends EventListener
{
	/**
	 * 选中窗口外部选项时调用.
	 * @param _event <code>MouseEvent</code>{@link java.awt.event.MouseEvent}
	 */
	void popupOutsideOperation(MouseEvent  _event);
}
