package com.velsano.nms.component.alarm.view;

import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.Component;

/**
 * The traps the server knows: the alarm definitions per NE type with their trap OIDs (rcalarm).
 */
@SuppressWarnings("serial")
public class TrapInfoMgtView extends MDIFrame {

	public TrapInfoMgtView() {
		super();
	}

	protected Component initView() {
		ManagementView list = new ManagementView();
		list.init("com/velsano/nms/component/alarm/profile/ui/TrapInfo_UI.xml", this);
		list.initView();
		return list;
	}
}
