package com.velsano.nms.component.system.view;

import com.velsano.nms.component.common.RecordTablePanel;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The scheduled tasks of the server (schedulejob): their period and state; Configure edits the
 * selected task (ScheduleTaskInfo), Start runs it at once and Stop stops it (the server's
 * ScheduleMgtCmd).
 */
@SuppressWarnings("serial")
public class ScheduleTaskMgtView extends MDIFrame implements ActionListener {

	private RecordTablePanel m_List;

	public ScheduleTaskMgtView() {
		super();
		setTitle("Scheduled tasks");
	}

	protected Component initView() {
		m_List = new RecordTablePanel("schedulejob",
				new String[] { "jobid", "jobname", "starttime", "period", "adminstatus", "lastruntime", "description" },
				new String[] { "ID", "Task", "Start time", "Period (min)", "Running", "Last run", "Description" });
		m_List.addButton("Configure", this).setActionCommand("config");
		m_List.addButton("Start", this).setActionCommand("startAtOnce");
		m_List.addButton("Stop", this).setActionCommand("stop");
		m_List.addButton("Refresh", this).setActionCommand("refresh");
		m_List.query("SELECT * FROM schedulejob ORDER BY jobid");
		return m_List;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		ObjService selected = m_List.getSelectedRecords();
		if (command.equals("refresh") || selected.columnSize() == 0) {
			m_List.refresh();
			return;
		}
		ObjService job = selected.objectAt(0, 0);
		if (command.equals("config")) {
			if (job.getIntValue("adminstatus") == 1) {
				Poster.warn(m_List, ResourceManager.getString("service", "msg.IS_RUNNING"));
				return;
			}
			ScheduleTaskInfo info = new ScheduleTaskInfo(3, job, ClientUtilities.findOwnerDialog(m_List));
			info.setVisible(true);
		} else {
			ObjService condition = new ObjService("");
			condition.setValue("jobid", job.getStringValue("jobid"));
			ObjService result = SilentDBOperator.execute(condition, "com.velsano.nms.modules.schedulejob.ScheduleMgtCmd",
					command);
			if (result == null || !"0".equals(result.getStringValue("ErrCode")))
				Poster.error(m_List, ResourceManager.getString("common", "msg.FAILURE"));
		}
		m_List.refresh();
	}
}
