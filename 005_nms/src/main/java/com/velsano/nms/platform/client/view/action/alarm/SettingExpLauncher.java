/*
 * Shows the alarm parameter settings dialog, parented on the main frame's currently activated
 * window. Unlike the other launchers it never reuses an open window, so each launch builds a new
 * dialog.
 */
package com.velsano.nms.platform.client.view.action.alarm;

import com.velsano.nms.component.alarm.view.AlarmSettingDialog;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Frame;
import java.awt.Window;

/**
 * 告警参数配置图标功能
 */
public class SettingExpLauncher extends Launcher {
    public SettingExpLauncher() {
    }

    /**
     * @param entry AppEntry
     */
    public void launch(AppEntry entry) {
        AlarmSettingDialog rsdialog = null;
        Window parent;
        WindowManager windowManager = WindowManager.getInstance();
        String label = entry.getLabel();
        // The dialog's owner is whichever window the main frame reports as active at launch time.
        parent = MainFrame.getInstance().getActivatedWindow();
        if (parent instanceof Frame) {
            // A fresh ObjService is passed to each dialog, so no service object is shared between
            // launches.
            rsdialog = new AlarmSettingDialog(parent, new ObjService());
        } else if (parent instanceof Frame) {
        }
        // no dialog is created unless the activated window is a frame
        if (rsdialog != null) {
            rsdialog.setVisible(true);
        }
    }
}
