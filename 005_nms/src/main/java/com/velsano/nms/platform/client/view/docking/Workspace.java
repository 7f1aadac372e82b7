package com.velsano.nms.platform.client.view.docking;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.RootWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.DockingUtil;
import net.infonode.docking.util.ViewMap;

/**
 * The area of the main frame holding the docking views (the MDI frames) in a root window of its
 * own: new views open as tabs of the workspace's tab window; they may be dragged, split or
 * undocked into floating windows unless the views are locked.
 */
@SuppressWarnings("serial")
public class Workspace extends JPanel {

	protected Logger logger = LogFactory.getLogger("Platform");

	protected RootWindow m_Root = DockingUtil.createRootWindow(new ViewMap(), true);

	protected Vector<DockingView> m_Views = new Vector<DockingView>();

	public Workspace() {
		super(new BorderLayout());
		add(m_Root, BorderLayout.CENTER);
	}

	public RootWindow getWorkspaceRootWindow() {
		return m_Root;
	}

	/**
	 * Views can no longer be dragged or undocked.
	 */
	public void lockViews() {
		m_Root.getRootWindowProperties().getDockingWindowProperties()
				.setDragEnabled(false).setUndockEnabled(false);
	}

	public void unlockViews() {
		m_Root.getRootWindowProperties().getDockingWindowProperties()
				.setDragEnabled(true).setUndockEnabled(true);
	}

	/**
	 * Docks every view back and puts them all as tabs into one tab window.
	 */
	public void resetViews() {
		dockingAllViews();
		Vector<DockingView> views = getAllDockingViews();
		if (views.size() == 0)
			return;
		m_Root.setWindow(new TabWindow(views.toArray(new DockingWindow[views.size()])));
		restoreFocus();
	}

	/**
	 * Docks the views that sit in floating windows back into the workspace.
	 */
	public void dockingAllViews() {
		Vector<DockingView> views = getAllDockingViews();
		for (int i = 0; i < views.size(); i++) {
			DockingView view = views.get(i);
			try {
				if (DockingWindowUtil.isInFloatingWindow(view))
					view.dock();
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}

	public void restoreFocus() {
		DockingWindow window = DockingWindowUtil.getDefaultDockingView(m_Root);
		if (window != null)
			window.restoreFocus();
	}

	/**
	 * Opens the view as a tab of the workspace (when it is not in it yet) and focuses it once the
	 * caller is done (WindowManager tells the frame it opened first).
	 */
	public void addDockingView(final DockingView view) {
		if (!m_Views.contains(view))
			m_Views.add(view);
		if (view.getRootWindow() == null) {
			DockingWindow top = m_Root.getWindow();
			if (top == null)
				m_Root.setWindow(new TabWindow(view));
			else if (top instanceof TabWindow)
				((TabWindow) top).addTab(view);
			else {
				TabWindow tab = DockingUtil.getTabWindowFor(
						DockingWindowUtil.getDefaultDockingView(m_Root));
				if (tab != null && !DockingWindowUtil.isInFloatingWindow(tab))
					tab.addTab(view);
				else
					DockingUtil.addWindow(view, m_Root);
			}
		}
		view.makeVisible();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (view.getRootWindow() != null)
					view.restoreFocus();
			}
		});
	}

	/**
	 * Takes the view out of the workspace without closing it.
	 */
	public void removeDockingView(DockingView view) {
		m_Views.remove(view);
		view.detachView();
	}

	public Vector<DockingView> getAllDockingViews() {
		return new Vector<DockingView>(m_Views);
	}

	public int getDockingViewCount() {
		return m_Views.size();
	}

	/**
	 * The focused view of the workspace; null when none is focused.
	 */
	public DockingView getFocusedView() {
		View view = m_Root.getFocusedView();
		if (view instanceof DockingView)
			return (DockingView) view;
		return null;
	}
}
