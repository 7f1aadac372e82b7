package com.velsano.nms.component.alarm.delay.view;

import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.Component;

/**
 * The alarm delay rules (ALARM_DELAY_RULE): alarms of an alarm ID and level are held back for the
 * delay given and dropped when they clear within it.
 */
@SuppressWarnings("serial")
public class DelayRuleMgtFrame extends MDIFrame {

	public DelayRuleMgtFrame() {
		super();
	}

	protected Component initView() {
		ManagementView list = new ManagementView();
		list.init("com/velsano/nms/component/alarm/profile/ui/DelayRule_UI.xml", this);
		list.initView();
		return list;
	}
}
