package com.velsano.nms.component.system.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velsano.nms.component.common.StandInClient;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The service screen lists the process instances with their servers. */
class ServiceMgtViewTest {

	@BeforeAll
	static void client() throws Exception {
		// connect returns at once if another test class already connected.
		StandInClient.connect();
	}

	@Test
	void servicesAreListedWithTheirServers() throws Exception {
		ManagementView services = (ManagementView) new ServiceMgtView().initView();
		assertEquals("NMSServer", services.getRecordAt(0).getStringValue("PROCESS_NAME"));
		assertEquals("127.0.0.1", services.getRecordAt(0).getStringValue("SERVER_IP"));
	}
}
