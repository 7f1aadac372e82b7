/*
 * Callbacks that receive drag and drop events from toolbar units.
 */
package com.velsano.nms.platform.client.ui.toolbar;

import java.util.EventListener;

public interface DnDListener extends EventListener
{
	public void dragToolbar( DnDEvent e );
	public void dropToolbar( DnDEvent e );
}
