/*
 * Dispatches security-menu entries by label. The two management entries open a resource split pane
 * in an internal frame of the main window, and the strategy entries open their dialogs, owned by
 * the main frame. A label that matches no branch does nothing. Split-pane frames are registered
 * with the window manager under the menu label, so a second click finds and raises the open frame
 * instead of building another.
 */
package com.velsano.nms.securitymgt.client;

import com.velsano.nms.component.topo.integration.list.adapter.TopoListSecAdapter;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.ResSplitPane;
import com.velsano.nms.securitymgt.client.strategy.accesslimit.AccessLimitDialog;
import com.velsano.nms.securitymgt.client.strategy.loginmode.SysLoginModeDialog;
import com.velsano.nms.securitymgt.client.strategy.logstrategy.LogStrategyDialog;
import com.velsano.nms.securitymgt.client.strategy.securitystrategy.SecurityStrategyDialog;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import java.awt.Component;

/**
 * The items of the security menu (config/menu/security/security-menu.xml), by label:
 * securityManagement and logManagement open the split panes of trees 1 and 2
 * (RES_SPLITPANE_TREE_CFG) in a frame of the main window, whose nodes and node menus are checked
 * against the user's functions; securityStrategy, logStrategy, loginMode and accessLimit open
 * their dialogs.
 */
public class SecurityActions extends Launcher {

	public void launch(AppEntry entry) {
		String label = entry.getLabel();
		MainFrame owner = MainFrame.getInstance();
		if (label.equals("securityManagement")) {
			openSplitPane(label, "1", "item.SECURITY_MANAGEMENT");
		} else if (label.equals("logManagement")) {
			openSplitPane(label, "2", "item.LOG_MANAGEMENT");
		} else if (label.equals("securityStrategy")) {
			new SecurityStrategyDialog(owner).setVisible(true);
		} else if (label.equals("logStrategy")) {
			new LogStrategyDialog(owner);
		} else if (label.equals("loginMode")) {
			new SysLoginModeDialog(owner).setVisible(true);
		} else if (label.equals("accessLimit")) {
			new AccessLimitDialog(owner).setVisible(true);
		}
	}

	private void openSplitPane(String label, String treeID, String title) {
		WindowManager windows = WindowManager.getInstance();
		if (windows.isFrameOpened(label)) {
			windows.getFrameByLabel(label).toFront();
			return;
		}
		// The pane is built for the current user name and for the tree ID chosen by launch: 1 for
		// securityManagement, 2 for logManagement.
		final ResSplitPane pane = new ResSplitPane(treeID, UserManagerCenter.getInstance().getCurrentUserName());
		// The adapter is set before initView, so it is already in place when the view is built.
		pane.setResOperationSecurityAdapter(new TopoListSecAdapter());
		pane.initView();
		// initView returns the pane created above, which is final so that this anonymous frame can
		// capture it.
		MDIFrame frame = new MDIFrame() {
			private static final long serialVersionUID = 1L;

			protected Component initView() {
				return pane;
			}
		};
		// isFrameOpened and getFrameByLabel match on this label when the menu entry is clicked
		// again.
		frame.setLabel(label);
		// The title is looked up in the securitymgt resources under the given key, for example
		// item.LOG_MANAGEMENT for the log pane.
		frame.setTitle(ResourceManager.getString("securitymgt", title));
		windows.add(frame);
		frame.setVisible(true);
	}
}
