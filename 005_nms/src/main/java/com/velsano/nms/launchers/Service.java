/*
 * Opens or re-focuses the service-management or scheduled-task view chosen by the entry label. A
 * window already registered under that label is brought to the front instead of building a second
 * one. Otherwise the matching view is labelled, given the menu item's icon when the parameter is a
 * JExtendMenuItem, registered with the WindowManager and shown. Labels other than "service" or
 * "schedule", compared case-insensitively, open nothing.
 */
package com.velsano.nms.launchers;

import com.velsano.nms.component.system.view.ScheduleTaskMgtView;
import com.velsano.nms.component.system.view.ServiceMgtView;
import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.ui.JExtendMenuItem;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;

public class Service extends Launcher {

	public void launch(AppEntry appentry) {
		MDIFrame mdiframe;
		String s;
		s = appentry.getLabel();
		WindowManager windowmanager = WindowManager.getInstance();
		mdiframe = windowmanager.getFrameByLabel(s);
		if (mdiframe != null) {
			mdiframe.toFront();
		} else {
			if (s.equalsIgnoreCase("service")) {
				ServiceMgtView servicemgtview = new ServiceMgtView();
				// This label is what getFrameByLabel matches on a later launch, letting that
				// launch find this view instead of creating another.
				servicemgtview.setLabel(s);
				Object obj = appentry.getParameter();
				if(obj instanceof JExtendMenuItem){
					JExtendMenuItem item = (JExtendMenuItem)obj;
					servicemgtview.setFrameIcon(item.getIcon());
				}				
				windowmanager.add(servicemgtview);
				servicemgtview.setVisible(true);
			} else if (s.equalsIgnoreCase("schedule")) {
				ScheduleTaskMgtView scheduleTaskMgtView = new ScheduleTaskMgtView();
				scheduleTaskMgtView.setLabel(s);
				Object obj = appentry.getParameter();
				if(obj instanceof JExtendMenuItem){
					JExtendMenuItem item = (JExtendMenuItem)obj;
					scheduleTaskMgtView.setFrameIcon(item.getIcon());
				}				
				windowmanager.add(scheduleTaskMgtView);
				scheduleTaskMgtView.setVisible(true);
			}
		}
	}

}
