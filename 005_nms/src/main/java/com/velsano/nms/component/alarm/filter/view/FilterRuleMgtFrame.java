package com.velsano.nms.component.alarm.filter.view;

import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.Component;

/**
 * The alarm filter rules (ALARM_FILTER_RULE): which alarms (a location URL prefix, a level, an alarm
 * ID) the server filters out while the rule is enabled.
 */
@SuppressWarnings("serial")
public class FilterRuleMgtFrame extends MDIFrame {

	static final String PROFILE = "com/velsano/nms/component/alarm/profile/ui/FilterRule_UI.xml";

	public FilterRuleMgtFrame() {
		super();
	}

	protected Component initView() {
		ManagementView list = new ManagementView();
		list.init(PROFILE, this);
		list.initView();
		return list;
	}
}
