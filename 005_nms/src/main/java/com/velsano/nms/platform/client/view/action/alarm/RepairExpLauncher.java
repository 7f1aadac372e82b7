/*
 * Opens the repair experience management window for an application entry, or brings the already
 * open frame with the same label to the front. The window title is looked up in the alarm module
 * bundle that each launcher instance loads when it is created.
 */
package com.velsano.nms.platform.client.view.action.alarm;

import com.velsano.nms.component.alarm.view.RepairExperienceManage;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;

import java.util.ResourceBundle;

public class RepairExpLauncher extends Launcher {
	/**
	 * Alarm module resource bundle, loaded once per launcher instance and used to look up the
	 * window title.
	 */
	protected ResourceBundle m_Bundle = ResourceManager.getModuleRB("alarm");

	public RepairExpLauncher() {
	}

	/**
	 * @param entry AppEntry
	 */
	public void launch(AppEntry entry) {
		RepairExperienceManage frame = null;
		MDIFrame mdiFrame;
		WindowManager windowManager = WindowManager.getInstance();
		String label = entry.getLabel();
		// The entry label is the lookup key, so a second launch with the same entry reuses the
		// existing frame instead of building a new one.
		if (windowManager.isFrameOpened(label)) {
			mdiFrame = windowManager.getFrameByLabel(label);
			mdiFrame.toFront();
		} else {
			frame = new RepairExperienceManage();
			frame.setLabel(label);
			frame.setTitle(ResourceManager.getString(m_Bundle, "11.title.REPAIR_EXPERIENCE_MANAGE"));
			windowManager.add(frame);
			frame.setVisible(true);
		}
	}
}
