/*
 * Stands in for the alarm notification component's management frame (outside code, not in the
 * repository): the notification rules (ALARM_NOTIFY_RULE: which alarm levels are sent to which mail
 * address), listed, added and deleted through the server's DbAccess module.
 */
package com.oss.nms.component.alarm.notify.ui.panel;

import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.Component;

@SuppressWarnings("serial")
public class AlarmNotifyManagementFrame extends MDIFrame {

	public AlarmNotifyManagementFrame() {
		super();
	}

	protected Component initView() {
		ManagementView list = new ManagementView();
		list.init("com/velsano/nms/component/alarm/profile/ui/AlarmNotifyRule_UI.xml", this);
		list.initView();
		return list;
	}
}
