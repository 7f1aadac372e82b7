/*
 * Opens the current-alarm management window inside the MDI main window, and brings an existing one
 * to the front when the entry's label already names an open frame.
 */
package com.velsano.nms.component.topo.integration.alarm.command;

import com.velsano.nms.component.alarm.view.CurrentAlarmMgtFrame;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;

class CurrentAlarmPanelLauncher extends Launcher{

    public CurrentAlarmPanelLauncher() {

    }

    /**
     * Does nothing unless the window style is MDI_PLAIN. The entry label links the entry to its
     * frame, so a second launch brings that frame forward and opens no new one.
     */
    public void launch(AppEntry entry) {
       WindowManager windowManager = WindowManager.getInstance();

       // 2: MDI window style
       if (WindowManager.MDI_PLAIN == windowManager.getWindowStyle()) {
         String label = entry.getLabel();

         if (windowManager.isFrameOpened(label)) {
                 MDIFrame frame = windowManager.getFrameByLabel(label);
                 frame.toFront();
         }
         else {
                 // The frame gets the entry label before it is added, so later launches can find
                 // it through isFrameOpened.
                 CurrentAlarmMgtFrame currentAlarmFrame = new CurrentAlarmMgtFrame();
                 currentAlarmFrame.setLabel(label);
                 currentAlarmFrame.setTitle(ResourceManager.getString("alarm", "11.title.QUERY_CURRENT_ALARM"));
                 windowManager.add(currentAlarmFrame);
                 currentAlarmFrame.setVisible(true);
         }
       }
    }
}
