package com.velsano.nms.platform.client.view.action;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.TaskManager;
import com.velsano.nms.platform.client.view.BootManagerConsole;

/**
 * 此类作为查看相关菜单的Launcher。具体的功能的实现在调用的其他类或窗口中完成。
 * This class works as the Launcher for the view related menu item.
 * The functions are to be implemented in the called classes or windows.
 *
 */
public class ViewActions extends Launcher {
    /**
     * Labels are compared case-insensitively and any other label is ignored. Both consoles are
     * obtained through getInstance rather than created per launch.
     */
    @Override
    public void launch(AppEntry entry) {
        String label = entry.getLabel();
        if (label.equalsIgnoreCase("taskconsole")) {
            TaskManager tm = TaskManager.getInstance();
            tm.showTaskManagetConsole();
            return;
        } else if (label.equalsIgnoreCase("bootmanager")) {
        	BootManagerConsole bm = BootManagerConsole.getInstance();
        	bm.setVisible(true);
        	return;
        }
    }

}
