/*
 * Refreshes the main topology view, but only for users passing function check "0419". If a
 * topology frame exists, it is raised and view "1" refreshes its model on the calling thread, with
 * that result returned. If none exists, a background thread reloads the model and then builds and
 * shows a new frame on the Swing event thread while the waiting layer is displayed.
 */
package com.velsano.nms.boot;

import com.velsano.nms.component.topo.integration.TopoMainViewFrame;
import com.velsano.nms.component.topo.integration.TopoViewManager;
import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.topo.client.core.initialize.TopoComponentInitializer;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;

import javax.swing.SwingUtilities;

public class RefreshTopoMainViewTask extends BootTask {
    public boolean execute() {

        ResObject resObject = null;
        if( SecurityManagerCenter.getInstance().validateFunction("0419", resObject)) {
            WindowManager windowManager = WindowManager.getInstance();
            MDIFrame frame = windowManager.getFrameByLabel("topo");

            // A frame under the "topo" label that is not a TopoMainViewFrame is left alone, and
            // the task returns true.
            if( frame != null ) {
                if( frame instanceof TopoMainViewFrame ) {
                    TopoMainViewFrame topoFrame = (TopoMainViewFrame) frame;

                    topoFrame.toFront();

                    AbstractTopoView topoView =
                            TopoViewManager.getInstance().getTopoView("1");

                    if( topoView != null ) {
                        String userID = UserManager.getInstance().getCurrentUserName();
                        // The current user name is handed to the initializer before the model is
                        // refreshed, both here and in the reload thread.
                        TopoComponentInitializer.getInstance().setUserID(userID);

                        boolean result = topoView.refreshModel();
                        return result;

                    } else {

                        // Without view "1" nothing can be refreshed, so the task reports failure.
                        return false;
                    }
                }

            } else {
                MainFrame.getInstance().showWatingLayer(true);
                // execute returns true as soon as this thread starts; the model reload runs off
                // the calling thread, and only frame creation and hiding the waiting layer are
                // posted to the event thread.
                Thread reloadThread = new Thread() {
                    public void run() {
                        String userID = UserManager.getInstance().getCurrentUserName();
                        TopoComponentInitializer.getInstance().setUserID(userID);

                        TopoViewManager.getInstance().reloadMainViewModel();

                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                TopoMainViewFrame topoFrame = new TopoMainViewFrame();
                                windowManager.add(topoFrame);
                                topoFrame.setVisible(true);
                                topoFrame.toFront();

                                MainFrame.getInstance().showWatingLayer(false);
                            }
                        });
                    }
                };
                reloadThread.start();
            }
        }

        return true;
    }
}
