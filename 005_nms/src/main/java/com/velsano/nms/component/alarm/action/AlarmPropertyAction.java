/*
 * Opens the property view of the alarm at row 0 of column 0 of the records given, which is the
 * first selected alarm; nothing opens when there is none.
 */
package com.velsano.nms.component.alarm.action;

import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.AlarmPropertyView;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.action.ExtendAction;
import com.velsano.nms.util.dbtemplet.action.ExtendCommand;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.Dialog;
import java.awt.Window;

/**
 * The properties of the first alarm selected in an alarm list (AlarmPropertyView).
 */
public class AlarmPropertyAction implements ExtendCommand {

	public void onExecute(ManagementView view, ObjService records, ExtendAction action) {
		if (records == null || records.objectAt(0, 0) == null)
			return;
		ObjService alarm = records.objectAt(0, 0);
		// The window holding the view becomes the dialog's owner, and a Dialog or a Frame each has
		// its own constructor; with no view or no such owner, the dialog is made without one.
		Window owner = view == null ? null : ClientUtilities.findOwnerWindow(view);
		AlarmPropertyView dialog;
		if (owner instanceof Dialog)
			dialog = new AlarmPropertyView((Dialog) owner, alarm);
		else if (owner instanceof java.awt.Frame)
			dialog = new AlarmPropertyView((java.awt.Frame) owner, alarm);
		else
			dialog = new AlarmPropertyView(alarm);
		dialog.setVisible(true);
	}
}
