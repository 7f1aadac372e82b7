/*
 * Callback contract for rendering each node in a topology browser, with set-up and tear-down hooks
 * around it.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.view.TopoBrowser;

public interface TopoBrowserRenderer {
	public void initialize(TopoBrowser browser);
	public void dispose(TopoBrowser browser);
	public void renderer(NetworkNode node,TopoBrowser browser);
}
