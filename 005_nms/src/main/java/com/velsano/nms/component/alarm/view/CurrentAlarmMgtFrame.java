package com.velsano.nms.component.alarm.view;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MDIFrame;

import java.awt.Component;

/**
 * The active alarms (rcalarmlog) the user may see, with acknowledge, cancel acknowledge, clear and
 * properties.
 */
@SuppressWarnings("serial")
public class CurrentAlarmMgtFrame extends MDIFrame {

	public CurrentAlarmMgtFrame() {
		super();
		setTitle(ResourceManager.getString("alarm", "title.CURRENT_ALARM"));
	}

	protected Component initView() {
		AlarmListPanel list = new AlarmListPanel();
		list.setCondition("1=1");
		return list;
	}
}
