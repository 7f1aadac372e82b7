/*
 * Swing action listener that forwards a fired event to the launcher manager, but only when the
 * event's source is an operator whose parameter is an application entry.
 */
package com.velsano.nms.platform.client.view.action;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.LauncherManager;
import com.velsano.nms.platform.client.Operator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ActionAgent implements ActionListener {
	public ActionAgent() {

	}

	public void actionPerformed(ActionEvent e) {
		Object target = e.getSource();
		if (target instanceof Operator) {
			Object param = ((Operator) target).getParameter();
			// Any other source or parameter type is ignored, so nothing is launched and no error
			// is shown.
			if (param instanceof AppEntry) {
				LauncherManager manager = LauncherManager.getInstance();
				manager.processAppEntry((AppEntry) param);
			}
		}
	}
}
