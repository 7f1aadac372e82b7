package com.velsano.nms.component.topo.integration.list;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.platform.client.view.WindowManager;

import javax.swing.SwingUtilities;

public class TopoNodeListLauncher extends Launcher {
    private TopoNodeListFrame frame;

    @Override
    public void launch(AppEntry entry) {
        final WindowManager windowManager = WindowManager.getInstance();
        String label = entry.getLabel();
        // The entry label identifies the window. A second launch brings the open frame to the
        // front instead of creating another.
        if (windowManager.isFrameOpened(label)) {
            MDIFrame frame = windowManager.getFrameByLabel(label);
            frame.toFront();
        } else {
            frame = new TopoNodeListFrame();
            frame.setTitle(ResourceManager.getString("topo", "title.NODE_LIST"));
            frame.setLabel(label);
            // The dialog stays up until the loader thread finishes; the frame is then registered
            // and shown. hideDialog is reached whether or not loadData returns normally. Unlike
            // the group and link launchers, initView is not called before loading.
            final WaitingDialog dialog = WaitingDialog.getInstance();
            dialog.showDialog();
            Thread loadDataThread = new Thread() {
                @Override
                public void run() {
                    try {
                        frame.loadData();
                    } finally {
                        dialog.hideDialog();
                        // Added and shown on the event thread once the list is loaded, so no
                        // other thread changes it while it is displayed.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                windowManager.add(frame);
                                frame.setVisible(true);
                            }
                        });
                    }
                }
            };
            loadDataThread.start();
        }
    }
}
