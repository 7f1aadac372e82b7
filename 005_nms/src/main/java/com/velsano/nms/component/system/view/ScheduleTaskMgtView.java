/*
 * Lists scheduled jobs in a profile-driven ManagementView and routes its Configure, Start and Stop
 * actions back to this frame. Each action class sends an ActionEvent carrying its command to the
 * view's owner. actionPerformed takes the first selected job, then either opens the edit dialog
 * for "config" or sends the command name as the method of the server's ScheduleMgtCmd. It
 * refreshes the list afterwards.
 */
package com.velsano.nms.component.system.view;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.action.ExtendAction;
import com.velsano.nms.util.dbtemplet.action.ExtendCommand;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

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

	private ManagementView m_List = new ManagementView();

	public ScheduleTaskMgtView() {
		super();
		setTitle("Scheduled tasks");
	}

	protected Component initView() {
		m_List.init("com/velsano/nms/component/system/profile/ui/ScheduleTask_UI.xml", this);
		m_List.initView();
		return m_List;
	}

	/** The profile's actions: the frame's action of their command on the selected task. */
	public static class Config implements ExtendCommand {
		/**
		 * Sent as the action command; subclasses replace it in their constructors, and
		 * actionPerformed passes any command other than "config" and "refresh" to the server
		 * unchanged.
		 */
		String m_strCommand = "config";

		/**
		 * Expects the view's owner to be an ActionListener.
		 */
		public void onExecute(ManagementView view, ObjService records, ExtendAction action) {
			((ActionListener) view.getOwner()).actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED,
					m_strCommand));
		}
	}

	public static class StartAtOnce extends Config {
		public StartAtOnce() {
			m_strCommand = "startAtOnce";
		}
	}

	public static class Stop extends Config {
		public Stop() {
			m_strCommand = "stop";
		}
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		ObjService selected = m_List.getRecordsBySelections();
		// With no row selected, every command only refreshes the list.
		if (command.equals("refresh") || selected.objectAt(0, 0) == null) {
			m_List.refresh();
			return;
		}
		ObjService job = selected.objectAt(0, 0);
		if (command.equals("config")) {
			// A job whose adminstatus is 1 cannot be configured; a warning is shown instead.
			if (job.getIntValue("adminstatus") == 1) {
				Poster.warn(m_List, ResourceManager.getString("service", "msg.IS_RUNNING"));
				return;
			}
			// Mode 3 makes the dialog update this job; the dialog is modal, so the refresh below
			// runs after it closes.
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
