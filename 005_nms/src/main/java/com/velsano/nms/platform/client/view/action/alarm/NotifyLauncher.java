/*
 * Opens the alarm notification management window for an application entry, or brings the already
 * open frame with the entry's label to the front instead of creating a second one.
 */
package com.velsano.nms.platform.client.view.action.alarm;

import com.oss.nms.component.alarm.notify.ui.panel.AlarmNotifyManagementFrame;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;

public class NotifyLauncher extends Launcher {
	public NotifyLauncher() {
	}

	/**
	 * @param entry AppEntry
	 */
	public void launch(AppEntry entry) {
		AlarmNotifyManagementFrame frame = null;
		MDIFrame mdiFrame;
		WindowManager windowManager = WindowManager.getInstance();
		String label = entry.getLabel();
		if (windowManager.isFrameOpened(label)) {
			mdiFrame = windowManager.getFrameByLabel(label);
			mdiFrame.toFront();
		} else {
			frame = new AlarmNotifyManagementFrame();
			frame.setTitle(ResourceManager.getString("alarmnotify", "title.ALARM_NOTIFY_MGR"));
			// Tags the new frame with the entry label, the same key this launcher checks with
			// isFrameOpened and getFrameByLabel.
			frame.setLabel(label);
			windowManager.add(frame);
			frame.setVisible(true);
		}
	}
}
