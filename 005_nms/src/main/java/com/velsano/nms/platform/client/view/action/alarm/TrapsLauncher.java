/*
 * Opens the trap information management window for an application entry, or brings the already
 * open frame with the same label to the front. The title comes from the alarm module bundle that
 * the launcher loads when it is created.
 */
package com.velsano.nms.platform.client.view.action.alarm;

import com.velsano.nms.component.alarm.view.TrapInfoMgtView;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;

import java.util.ResourceBundle;

public class TrapsLauncher extends Launcher {
	/**
	 * Alarm module resource bundle, loaded per launcher instance and used for the window title.
	 */
	protected ResourceBundle m_Bundle = ResourceManager.getModuleRB("alarm");

	public TrapsLauncher() {
	}

	/**
	 * @param entry AppEntry
	 */
	public void launch(AppEntry entry) {
		TrapInfoMgtView frame = null;
		MDIFrame mdiFrame;
		WindowManager windowManager = WindowManager.getInstance();
		String label = entry.getLabel();
		// Reuses the frame registered under this entry's label, so at most one trap view is opened
		// per label by this launcher.
		if (windowManager.isFrameOpened(label)) {
			mdiFrame = windowManager.getFrameByLabel(label);
			mdiFrame.toFront();
		} else {
			frame = new TrapInfoMgtView();
			frame.setLabel(label);
			frame.setTitle(ResourceManager.getString(m_Bundle, "11.title.TRAPS"));
			windowManager.add(frame);
			frame.setVisible(true);
		}
	}
}
