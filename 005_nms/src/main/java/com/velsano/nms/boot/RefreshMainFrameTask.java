/*
 * Removes the mask from the main frame singleton and always reports success.
 */
package com.velsano.nms.boot;

import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.view.MainFrame;

public class RefreshMainFrameTask extends BootTask {
    public boolean execute() {
        MainFrame frame = MainFrame.getInstance();
        frame.showMask(false);

        return true;
    }
}
