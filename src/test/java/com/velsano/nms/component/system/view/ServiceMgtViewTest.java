package com.velsano.nms.component.system.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velsano.nms.component.common.StandInClient;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The service screen lists the process instances with their servers, the schedule screen the tasks. */
class ServiceMgtViewTest {

	@BeforeAll
	static void client() throws Exception {
		StandInClient.connect();
	}

	@Test
	void servicesAndTasksAreListed() throws Exception {
		ManagementView services = (ManagementView) new ServiceMgtView().initView();
		assertEquals("NMSServer", services.getRecordAt(0).getStringValue("PROCESS_NAME"));
		assertEquals("127.0.0.1", services.getRecordAt(0).getStringValue("SERVER_IP"));

		ScheduleTaskMgtView tasks = new ScheduleTaskMgtView();
		tasks.initView();
		assertEquals(StandInClient.query("SELECT COUNT(*) FROM schedulejob"), String.valueOf(tasks.m_List.getTable().getRowCount()));
		assertEquals("Data dump", tasks.m_List.getRecordAt(0).getStringValue("jobname"));
	}
}
