/*
 * Given a PopupEvent, returns the JPopupMenu to show; the event's type tells blank area, single
 * selection or multiple selection.
 */
package com.velsano.nms.platform.client.event;

import javax.swing.JPopupMenu;

public interface PopupMenuAdapter {

	public JPopupMenu setupPopupMenu(PopupEvent event);
}
