package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.event.TopoModelListener;
import com.velsano.nms.component.topo.event.TopoViewListener;
import com.velsano.nms.component.topo.util.MenuBarSupport;
import com.velsano.nms.component.topo.util.PopupMenuSupport;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.component.topo.util.ToolBarSupport;

/**
 * getViewType returns one of the constants below, which are 10, 20, 30 and 40 in decimal.
 */
public interface TopoView extends TopoModelListener, TopoViewListener, ToolBarSupport,
															 MenuBarSupport, PopupMenuSupport{

	/** No. 1 of TopoTreeView View */
	public final int TREE_VIEW = 0x0A;

	/** No. 2 of TopoMapView View */
	public final int MAP_VIEW = 0x14;

	/** No. 3 of Device View */
	public final int DEVICE_VIEW = 0x1E;

	/** No. 4 of Canvas View */
	public final int CANVAS_VIEW = 0x28;

	/**
	 * Get the type of this topology view.
	 * @return Current view type
	 */
	public int getViewType();

	/**
	 * Get active <code>Selection</code> object to represent which
	 * selected objects in current view.
	 * @return Active <code>Selection</code> object in current.
	 */
	public Selection getSelection();

}
