/*
 * Runs an external tool chosen by a label made of "tool" plus a one-based number. It fetches the
 * tool's properties from the extend-tools manager and executes its command.
 */
package com.velsano.nms.platform.client.view.action;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.ExtendToolProperty;
import com.velsano.nms.platform.client.ExtendToolsManager;
import com.velsano.nms.platform.client.Launcher;

/**
 * 扩展工具类
 */
public class ExtendToolsActions extends Launcher {
    public ExtendToolsActions() {
    }

    /**
     * 启动
     */
    public void launch(AppEntry e) {
        String label = e.getLabel();
        if (label.startsWith("tool")) {
            String strIndex = label.substring(4, label.length());
            // For example, "tool3" gives index 2. A non-numeric suffix throws
            // NumberFormatException.
            int index = Integer.parseInt(strIndex) - 1;

            ExtendToolsManager manager = ExtendToolsManager.getInstance();
            ExtendToolProperty tool = manager.getToolProperty(index);
            manager.executeToolCommand(tool);
        }
    }
}
