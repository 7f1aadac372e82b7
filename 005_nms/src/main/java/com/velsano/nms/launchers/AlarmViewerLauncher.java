/*
 * Opens an alarm chooser owned by the main frame's active window, showing current alarms when the
 * entry label is "current" and otherwise history ones, preset with a query condition when the
 * parameter is an ObjService.
 */
package com.velsano.nms.launchers;

import com.velsano.nms.component.common.AlarmChooser;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class AlarmViewerLauncher extends Launcher {

	public void launch(AppEntry app) {
		String label = app.getLabel();
		Object obj = app.getParameter();
		AlarmChooser alarmchooser;
		boolean isCurrent = label.equalsIgnoreCase("current");
		alarmchooser = null;
		Window activatedwindow = MainFrame.getInstance().getActivatedWindow();
		// Frame and Dialog need different constructors; any window that is not a Frame, including
		// null, goes to the Dialog one.
		if (activatedwindow instanceof Frame)
			alarmchooser = new AlarmChooser(isCurrent, (Frame) activatedwindow);
		else
			alarmchooser = new AlarmChooser(isCurrent, (Dialog) activatedwindow);

		if(obj != null && obj instanceof ObjService){
			alarmchooser.setQueryCondition((ObjService)obj);
		}
		alarmchooser.setVisible(true);
	}

}
