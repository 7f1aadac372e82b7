/*
 * Builds a Workspace inside a visible frame and walks two docking views through adding, undocking,
 * redocking, locking and removing. Everything runs inside one invokeAndWait, so Swing and docking
 * state are only touched from the event thread, and the frame is disposed in finally even when an
 * assertion fails.
 */
package com.velsano.nms.platform.client.view.docking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.infonode.docking.TabWindow;

import org.junit.jupiter.api.Test;

class WorkspaceTest {

	@Test
	void viewsOpenAsTabsAndUndockedViewsDockBack() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			Workspace workspace = new Workspace();
			frame.getContentPane().add(workspace);
			frame.setSize(600, 400);
			frame.setVisible(true);
			try {
				JPanel content = new JPanel();
				DockingView first = new DockingView("first", null, content);
				// The view is its own content pane, as MDIFrame uses it.
				first.setLayout(new BorderLayout());
				JLabel label = new JLabel("x");
				first.add(label, BorderLayout.CENTER);
				// A component added to the view lands in the content panel handed to its
				// constructor, not in the view itself.
				assertSame(content, label.getParent());

				DockingView second = new DockingView("second", null, new JPanel());
				workspace.addDockingView(first);
				workspace.addDockingView(second);
				assertEquals(2, workspace.getDockingViewCount());
				assertTrue(workspace.getWorkspaceRootWindow().getWindow() instanceof TabWindow);
				// Each view gets its own id when it is created.
				assertTrue(first.getId() != second.getId());

				// Views must be unlocked before one can be undocked; the lock further down
				// switches undocking off again.
				workspace.unlockViews();
				second.undock(new Point(10, 10));
				assertTrue(DockingWindowUtil.isInFloatingWindow(second));
				// dockingAllViews brings the floating view back into the workspace's root window.
				workspace.dockingAllViews();
				assertFalse(DockingWindowUtil.isInFloatingWindow(second));

				workspace.lockViews();
				assertFalse(workspace.getWorkspaceRootWindow().getRootWindowProperties()
						.getDockingWindowProperties().getUndockEnabled());

				workspace.removeDockingView(first);
				// Removing a view detaches it from the root window and leaves one view in the
				// workspace's list.
				assertNull(first.getRootWindow());
				assertEquals(1, workspace.getAllDockingViews().size());
			} finally {
				frame.dispose();
			}
		});
	}
}
