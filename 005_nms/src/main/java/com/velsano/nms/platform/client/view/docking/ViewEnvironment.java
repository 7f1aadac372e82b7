/*
 * initViewEnvironment builds the docking tree once, before the panel shows anything. It sorts
 * ControlPaneManager's panes by placement into tab windows and nests them in splits around the
 * workspace view. The workspace view can't be closed, undocked, dragged, minimized or maximized,
 * and has no title bar. One EnvironmentListener on this root and one on the workspace root turn
 * added and closed windows into docking events. They also hand the registered window listeners to
 * each new floating window. The window listeners and the hooked floating windows are held here, so
 * listeners added later still reach windows that are already floating.
 */
package com.velsano.nms.platform.client.view.docking;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.client.view.docking.event.DockingEvent;
import com.velsano.nms.platform.client.view.docking.event.DockingEventListener;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowAdapter;
import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.DockingUtil;
import net.infonode.docking.util.ViewMap;
import net.infonode.util.Direction;

/**
 * The docking root of the main frame: the workspace (WindowManager) in the middle and the
 * control panes of ControlPaneManager around it at their placements. A pane that is not visible
 * by default is docked minimized into the window bar of its side. Listeners hear when a pane is
 * shown (1) or closed (2); window listeners hear the floating windows that views are undocked
 * into.
 */
@SuppressWarnings("serial")
public class ViewEnvironment extends JPanel {

	protected static ViewEnvironment m_This = null;

	protected RootWindow m_Root = null;

	protected View m_WorkspaceView = null;

	protected Vector<DockingEventListener> m_Listeners = new Vector<DockingEventListener>();

	protected Vector<WindowListener> m_WindowListeners = new Vector<WindowListener>();

	protected Vector<Window> m_FloatingWindows = new Vector<Window>();

	protected ViewEnvironment() {
		super(new BorderLayout());
	}

	public static synchronized ViewEnvironment getInstance() {
		if (m_This == null)
			m_This = new ViewEnvironment();
		return m_This;
	}

	public void initViewEnvironment() {
		// A second call returns at once, so the tree and listeners are built only once.
		if (m_Root != null)
			return;
		m_Root = DockingUtil.createRootWindow(new ViewMap(), true);
		m_WorkspaceView = new View(ResourceManager.getString("client", "title.WORKSPACE"), null,
				WindowManager.getInstance());
		m_WorkspaceView.getWindowProperties().setCloseEnabled(false).setUndockEnabled(false)
				.setDragEnabled(false).setMinimizeEnabled(false).setMaximizeEnabled(false);
		m_WorkspaceView.getViewProperties().getViewTitleBarProperties().setVisible(false);

		ControlPaneManager manager = ControlPaneManager.getInstance();
		// Five lists so a placement of 1 to 4 indexes its list directly; index 0 stays empty.
		Vector<Vector<AbstractControlPane>> sides = new Vector<Vector<AbstractControlPane>>();
		for (int i = 0; i <= 4; i++)
			sides.add(new Vector<AbstractControlPane>());
		for (int i = 0; i < manager.getControlPaneCount(); i++) {
			AbstractControlPane pane = manager.getControlPaneAt(i);
			int placement = pane.getPlacement();
			// A placement outside 1 to 4, for example 0 or 7, is treated as left (3).
			sides.get(placement >= 1 && placement <= 4 ? placement : 3).add(pane);
		}
		// Left is wrapped first, then right, then top, then bottom, so the top and bottom splits
		// span the full width. For example, panes on the left and bottom give SplitWindow(false,
		// 0.75, SplitWindow(true, 0.2, leftTabs, workspace), bottomTabs).
		DockingWindow center = m_WorkspaceView;
		if (sides.get(3).size() > 0)
			center = new SplitWindow(true, 0.2f, tabs(sides.get(3)), center);
		if (sides.get(4).size() > 0)
			center = new SplitWindow(true, 0.8f, center, tabs(sides.get(4)));
		if (sides.get(1).size() > 0)
			center = new SplitWindow(false, 0.2f, tabs(sides.get(1)), center);
		if (sides.get(2).size() > 0)
			center = new SplitWindow(false, 0.75f, center, tabs(sides.get(2)));
		m_Root.setWindow(center);

		for (int i = 0; i < manager.getControlPaneCount(); i++) {
			AbstractControlPane pane = manager.getControlPaneAt(i);
			if (!pane.isDefaultVisible())
				m_Root.getWindowBar(direction(pane.getPlacement())).addTab(pane);
		}

		// The workspace root gets its own listener because its views live in a separate root
		// window.
		m_Root.addListener(new EnvironmentListener());
		WindowManager.getInstance().getWorkspaceRootWindow().addListener(new EnvironmentListener());
		add(m_Root, BorderLayout.CENTER);
	}

	private static TabWindow tabs(Vector<AbstractControlPane> panes) {
		// Tabs keep the profile order of the panes.
		return new TabWindow(panes.toArray(new DockingWindow[panes.size()]));
	}

	private static Direction direction(int placement) {
		switch (placement) {
		case 1:
			return Direction.UP;
		case 2:
			return Direction.DOWN;
		case 4:
			return Direction.RIGHT;
		default:
			return Direction.LEFT;
		}
	}

	public RootWindow getViewEnvironmentPanel() {
		return m_Root;
	}

	/**
	 * Docks the panes that sit in floating windows back.
	 */
	public void dockingAllViews() {
		ControlPaneManager manager = ControlPaneManager.getInstance();
		for (int i = 0; i < manager.getControlPaneCount(); i++) {
			AbstractControlPane pane = manager.getControlPaneAt(i);
			// A failure while docking one pane is logged, and the loop goes on with the rest.
			try {
				if (DockingWindowUtil.isInFloatingWindow(pane))
					pane.dock();
			} catch (Exception e) {
				LogFactory.getLogger("Platform").error(e);
			}
		}
	}

	public void addWindowListener(WindowListener l) {
		// The listener is kept for floating windows hooked later and is also added to every window
		// floating now.
		m_WindowListeners.add(l);
		for (int i = 0; i < m_FloatingWindows.size(); i++)
			m_FloatingWindows.get(i).addWindowListener(l);
	}

	public void addDockingEventListener(DockingEventListener l) {
		// A listener already registered is not added again.
		if (!m_Listeners.contains(l))
			m_Listeners.add(l);
	}

	public void removeDockingEventListener(DockingEventListener l) {
		m_Listeners.remove(l);
	}

	protected void fireDockingEvent(int type, DockingWindow window) {
		// The parameter is always null for events fired from here.
		DockingEvent event = new DockingEvent(this, type, window, null);
		// Dispatch runs on a copy, so listeners may add or remove listeners while it runs; each
		// listener's exception is logged without stopping the others.
		Vector<DockingEventListener> listeners = new Vector<DockingEventListener>(m_Listeners);
		for (int i = 0; i < listeners.size(); i++) {
			try {
				listeners.get(i).onDockingStautsChanged(event);
			} catch (Exception e) {
				LogFactory.getLogger("Platform").error(e);
			}
		}
	}

	/**
	 * Gives the window listeners to the floating window a view was undocked into.
	 */
	protected void hookFloatingWindow(DockingWindow window) {
		if (!DockingWindowUtil.isInFloatingWindow(window))
			return;
		Window w = SwingUtilities.getWindowAncestor(DockingUtil.getFloatingWindowFor(window));
		// This skips a view with no window ancestor, the main frame, and a window already hooked,
		// so listeners are not added to one window twice.
		if (w == null || w == MainFrame.getInstance() || m_FloatingWindows.contains(w))
			return;
		m_FloatingWindows.add(w);
		for (int i = 0; i < m_WindowListeners.size(); i++)
			w.addWindowListener(m_WindowListeners.get(i));
		// On close, this removes itself and the registered listeners and forgets the window, so a
		// later floating window starts clean.
		w.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				Window closed = e.getWindow();
				closed.removeWindowListener(this);
				m_FloatingWindows.remove(closed);
				for (int i = 0; i < m_WindowListeners.size(); i++)
					closed.removeWindowListener(m_WindowListeners.get(i));
			}
		});
	}

	class EnvironmentListener extends DockingWindowAdapter {

		@Override
		public void windowAdded(DockingWindow addedToWindow, DockingWindow addedWindow) {
			hookFloatingWindow(addedWindow);
			Vector<DockingWindow> views = new Vector<DockingWindow>();
			// The added window may be a tab or split window holding several views. Each
			// DockingPane among them gets its own SHOWN event; DockingViews of the workspace are
			// not DockingPanes and fire nothing.
			DockingWindowUtil.getViews(addedWindow, views);
			for (int i = 0; i < views.size(); i++) {
				if (views.get(i) instanceof DockingPane)
					fireDockingEvent(DockingEvent.SHOWN, views.get(i));
			}
		}

		@Override
		public void windowClosed(DockingWindow window) {
			Vector<DockingWindow> views = new Vector<DockingWindow>();
			// As with added windows, each DockingPane in the closed subtree fires its own CLOSED
			// event.
			DockingWindowUtil.getViews(window, views);
			for (int i = 0; i < views.size(); i++) {
				if (views.get(i) instanceof DockingPane)
					fireDockingEvent(DockingEvent.CLOSED, views.get(i));
			}
		}
	}
}
