package com.velsano.nms.component.system.view;

import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.Component;

/**
 * The services of the NMS servers: each process instance the self-management knows
 * (selfm_process_instance), its server and whether it runs (STATUS 1).
 */
@SuppressWarnings("serial")
public class ServiceMgtView extends MDIFrame {

	public ServiceMgtView() {
		super();
		setTitle("Services");
	}

	protected Component initView() {
		ManagementView list = new ManagementView();
		list.init("com/velsano/nms/component/system/profile/ui/Service_UI.xml", this);
		list.initView();
		return list;
	}
}
