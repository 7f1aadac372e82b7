/*
 * Edits the start time and period of one schedulejob record in a modal dialog, and can also start
 * that job at once through the server's ScheduleMgtCmd. The constructor fills the two fields from
 * the given record. OK checks that the period is an integer, then inserts or updates a fresh
 * schedulejob record keyed by the same jobid, and closes only when the write succeeds. Run now
 * leaves the dialog open and records success in a flag that the caller reads through
 * isStatusChanged.
 */
package com.velsano.nms.component.system.view;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The settings of a scheduled task (a schedulejob row): its start time and period. Mode 3 modifies the
 * task (other modes add it); OK saves it (return type 0). Run now starts the task at once (the server's ScheduleMgtCmd);
 * isStatusChanged tells whether it was started.
 */
@SuppressWarnings("serial")
public class ScheduleTaskInfo extends JExtendDialog implements ActionListener {

	/**
	 * A value of 3 makes OK update the existing record; any other value makes it insert a new one.
	 */
	private int m_iMode;

	/**
	 * Supplies the jobid, the jobname and the initial field values; OK writes a newly built record
	 * and does not change this one.
	 */
	private ObjService m_Job;

	/**
	 * Set by the first successful Run now and never cleared, so it tells whether the job was
	 * started at any point while the dialog was open.
	 */
	private boolean m_bStatusChanged = false;

	private JTextField m_txtStart = new JTextField(16);

	private JTextField m_txtPeriod = new JTextField(6);

	private JButton m_btnRun = new JButton("Run now");

	private JButton m_btnOK = new JButton(ResourceManager.getString("common", "action.OK"));

	private JButton m_btnCancel = new JButton(ResourceManager.getString("common", "action.CANCEL"));

	public ScheduleTaskInfo(int mode, ObjService job, Dialog parent) {
		super(parent);
		m_iMode = mode;
		m_Job = job;
		setModal(true);
		setTitle(job.getStringValue("jobname"));
		m_txtStart.setText(job.getStringValue("starttime"));
		m_txtPeriod.setText(job.getStringValue("period"));
		JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
		fields.add(new JLabel("Start time (HH:mm):"));
		fields.add(m_txtStart);
		fields.add(new JLabel("Period (minutes):"));
		fields.add(m_txtPeriod);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_btnRun);
		buttons.add(m_btnOK);
		buttons.add(m_btnCancel);
		m_btnRun.addActionListener(this);
		m_btnOK.addActionListener(this);
		m_btnCancel.addActionListener(this);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	public boolean isStatusChanged() {
		return m_bStatusChanged;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnRun)
			runNow();
		else if (e.getSource() == m_btnOK)
			onOK();
		else
			onCancel();
	}

	protected void onOK() {
		try {
			// Only the period is checked here: "15" passes, while "15m" or an empty field shows a
			// warning and keeps the dialog open.
			Integer.parseInt(m_txtPeriod.getText().trim());
		} catch (NumberFormatException ex) {
			Poster.warn(this, "Period: a number of minutes");
			return;
		}
		ObjService job = new ObjService("schedulejob");
		job.setValue("jobid", m_Job.getStringValue("jobid"));
		job.setValue("starttime", m_txtStart.getText().trim());
		job.setValue("period", m_txtPeriod.getText().trim());
		// The record to write travels as a contained object of an unnamed container record.
		ObjService condition = new ObjService("");
		condition.addContainedObject(job);
		boolean done = m_iMode == 3 ? SilentDBOperator.update(condition) : SilentDBOperator.insert(condition);
		if (!done) {
			Poster.error(this, ResourceManager.getString("common", "msg.FAILURE"));
			return;
		}
		// Marks the close as a confirmed save; onCancel disposes without setting it.
		setReturnType(OK_OPTION);
		dispose();
	}

	private void runNow() {
		ObjService condition = new ObjService("");
		condition.setValue("jobid", m_Job.getStringValue("jobid"));
		ObjService result = SilentDBOperator.execute(condition, "com.velsano.nms.modules.schedulejob.ScheduleMgtCmd",
				"startAtOnce");
		// Success needs a reply whose ErrCode is "0"; no reply, or any other code, shows the
		// failure message.
		if (result != null && "0".equals(result.getStringValue("ErrCode")))
			m_bStatusChanged = true;
		else
			Poster.error(this, ResourceManager.getString("common", "msg.FAILURE"));
	}

	protected void onCancel() {
		dispose();
	}
}
