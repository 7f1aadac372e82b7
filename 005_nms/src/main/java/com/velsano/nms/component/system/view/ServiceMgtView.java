package com.velsano.nms.component.system.view;

import com.velsano.nms.component.common.RecordTablePanel;
import com.velsano.nms.platform.client.view.MDIFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The services of the NMS servers: each process instance the self-management knows
 * (selfm_process_instance), its server and whether it runs (STATUS 1).
 */
@SuppressWarnings("serial")
public class ServiceMgtView extends MDIFrame implements ActionListener {

	private RecordTablePanel m_List;

	public ServiceMgtView() {
		super();
		setTitle("Services");
	}

	protected Component initView() {
		m_List = new RecordTablePanel("selfm_process_instance",
				new String[] { "INSTANCE_ID", "PROCESS_NAME", "PROCESS_INSTANCE_NAME", "SERVER_IP", "RUNNING" },
				new String[] { "ID", "Process", "Instance", "Server", "Running" });
		m_List.addButton("Refresh", this);
		m_List.query("SELECT p.INSTANCE_ID, p.PROCESS_NAME, p.PROCESS_INSTANCE_NAME, s.SERVER_IP,"
				+ " CASE WHEN p.STATUS=1 THEN 'yes' ELSE 'no' END AS RUNNING"
				+ " FROM selfm_process_instance p LEFT JOIN selfm_server s ON p.SERVER_CODE=s.SERVER_CODE"
				+ " ORDER BY p.INSTANCE_ID");
		return m_List;
	}

	public void actionPerformed(ActionEvent e) {
		m_List.refresh();
	}
}
