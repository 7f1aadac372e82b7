package com.velsano.nms.platform.client.view.docking;

import java.util.Vector;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.RootWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.DockingUtil;

/**
 * Look-ups over a tree of docking windows.
 */
public class DockingWindowUtil {

	/**
	 * The view to focus in a root window: the focused one when it is docked, else the first
	 * docked view; null when there is none.
	 */
	public static DockingWindow getDefaultDockingView(RootWindow root) {
		View focused = root.getFocusedView();
		if (focused != null && !isInFloatingWindow(focused))
			return focused;
		Vector<DockingWindow> views = new Vector<DockingWindow>();
		if (root.getWindow() != null)
			getViews(root.getWindow(), views);
		return views.size() > 0 ? views.get(0) : null;
	}

	/**
	 * Adds the views of the window and of all windows below it, depth first.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void getViews(DockingWindow window, Vector views) {
		if (window instanceof View) {
			views.add(window);
			return;
		}
		for (int i = 0; i < window.getChildWindowCount(); i++)
			getViews(window.getChildWindow(i), views);
	}

	public static boolean isInFloatingWindow(DockingWindow window) {
		return window != null && DockingUtil.getFloatingWindowFor(window) != null;
	}
}
