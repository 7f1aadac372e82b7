/*
 * Toggles a docking control pane whose ID, as text, equals the entry label. A pane not yet in a
 * root window is added to the main frame's view environment, and a pane already docked is closed.
 * The method is synchronized, so two launches on this instance cannot toggle panes at the same
 * time.
 */
package com.velsano.nms.platform.client.view.action;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.docking.AbstractControlPane;
import com.velsano.nms.platform.client.view.docking.ControlPaneManager;

import net.infonode.docking.RootWindow;
import net.infonode.docking.util.DockingUtil;
import net.infonode.util.Direction;

public class SystemPaneActions extends Launcher {
    public SystemPaneActions() {
    }

    public synchronized void launch(AppEntry e) {
        String label = e.getLabel();

        ControlPaneManager controlPaneMgr = ControlPaneManager.getInstance();
        int count = controlPaneMgr.getControlPaneCount();
        for (int i = 0; i < count; i++) {
            AbstractControlPane pane = controlPaneMgr.getControlPaneAt(i);
            // Pane IDs are compared as strings, so label "3" matches a pane whose ID is 3. The
            // first match ends the loop.
            if (label.equals("" + pane.getId())) {
                if (pane.getRootWindow() == null) {
                    RootWindow root =
                            MainFrame.getInstance().getViewEnvironment().getViewEnvironmentPanel();
                    DockingUtil.addWindow(pane, root);
                    // A pane that is not visible by default is also added as a tab on the window
                    // bar at its placement side. A placement outside 1 to 4 adds no tab.
                    if (!pane.isDefaultVisible()) {
                        // 1: 上, 2: 下, 3: 左, 4: 右
                        int placement = pane.getPlacement();
                        switch (placement) {
                            case 2:
                                root.getWindowBar(Direction.DOWN).addTab(pane);
                                break;
                            case 4:
                                root.getWindowBar(Direction.RIGHT).addTab(pane);
                                break;
                            case 1:
                                root.getWindowBar(Direction.UP).addTab(pane);
                                break;
                            case 3:
                                root.getWindowBar(Direction.LEFT).addTab(pane);
                                break;
                        }
                    }
                } else {
                    pane.close();
                }
                break;
            }
        }
    }
}
