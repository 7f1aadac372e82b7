/*
 * Builds a modal form with three wrapped text areas (clear log, fault reason, resolution), a
 * device checkbox and OK and Cancel buttons, headed by how many alarms were passed in. The caller
 * shows it and checks the return type once setVisible returns. It then reads the answers from the
 * same instance, because the getters read the text areas and the checkbox directly.
 */
package com.velsano.nms.component.alarm.view;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Asks how the selected alarms are cleared: the clear log, the fault reason and the resolution (kept
 * as repair experience), and whether the device clears them too. OK gives return type 0; the answers
 * are read with getClearInfo (strClearLog, REASON, RESOLVE_RESULT), isClearFrmDevice and
 * getM_SupportDevClear (the alarms to clear on the device).
 */
@SuppressWarnings("serial")
public class AlarmClearDialog extends JExtendDialog implements ActionListener {

	/**
	 * The alarms being cleared, as child objects of one container; may be null, which the label
	 * count and getM_SupportDevClear both allow for.
	 */
	private ObjService m_Alarms;

	/**
	 * Not used by the form itself; it is only copied into CLEAR_MODE of the object
	 * getM_SupportDevClear builds.
	 */
	private int m_iMode;

	private JTextArea m_txtLog = new JTextArea(3, 30);

	private JTextArea m_txtReason = new JTextArea(3, 30);

	private JTextArea m_txtResolve = new JTextArea(3, 30);

	private JCheckBox m_chkDevice = new JCheckBox("Clear on the device too");

	private JButton m_btnOK = new JButton(ResourceManager.getString("common", "action.OK"));

	private JButton m_btnCancel = new JButton(ResourceManager.getString("common", "action.CANCEL"));

	public AlarmClearDialog(Frame owner, ObjService alarms, int mode) {
		super(owner);
		init(alarms, mode);
	}

	public AlarmClearDialog(Dialog owner, ObjService alarms, int mode) {
		super(owner);
		init(alarms, mode);
	}

	/**
	 * Shared by both constructors so a Frame owner and a Dialog owner get the same form.
	 */
	private void init(ObjService alarms, int mode) {
		m_Alarms = alarms;
		m_iMode = mode;
		// Modal, so the caller's setVisible(true) blocks until OK or Cancel disposes the dialog,
		// and the return type is set by then.
		setModal(true);
		setTitle(ResourceManager.getString("alarm", "msg.CLEAR_ALARM"));
		JPanel fields = new JPanel(new GridLayout(3, 1, 4, 4));
		fields.add(titled(m_txtLog, ResourceManager.getString("alarm", "0h.label.CLEAR_LOG")));
		fields.add(titled(m_txtReason, "Fault reason"));
		fields.add(titled(m_txtResolve, "Resolution"));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_btnOK);
		buttons.add(m_btnCancel);
		m_btnOK.addActionListener(this);
		m_btnCancel.addActionListener(this);
		JPanel south = new JPanel(new BorderLayout());
		south.add(m_chkDevice, BorderLayout.WEST);
		south.add(buttons, BorderLayout.EAST);
		// A null alarm container counts as 0, so the label reads " 0 " followed by the alarm text
		// instead of failing.
		int count = alarms == null ? 0 : alarms.getAllChildObjects().size();
		getContentPane().setLayout(new BorderLayout(4, 4));
		getContentPane().add(new JLabel(" " + count + " " + ResourceManager.getString("alarm", "msg.ALARM")),
				BorderLayout.NORTH);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
	}

	private JPanel titled(JTextArea area, String title) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(title));
		area.setLineWrap(true);
		panel.add(new JScrollPane(area), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Any source other than the OK button, which here can only be Cancel, is treated as a cancel.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnOK)
			onOK();
		else
			onCancel();
	}

	protected void onOK() {
		setReturnType(OK_OPTION);
		dispose();
	}

	protected void onCancel() {
		setReturnType(CANCEL_OPTION);
		dispose();
	}

	/**
	 * A new table on each call. Empty text areas give empty strings under the three keys, not
	 * missing entries.
	 */
	public Hashtable<String, String> getClearInfo() {
		Hashtable<String, String> info = new Hashtable<String, String>();
		info.put("strClearLog", m_txtLog.getText());
		info.put("REASON", m_txtReason.getText());
		info.put("RESOLVE_RESULT", m_txtResolve.getText());
		return info;
	}

	public boolean isClearFrmDevice() {
		return m_chkDevice.isSelected();
	}

	/** The alarms to clear on their device, with the clear log. */
	public ObjService getM_SupportDevClear() {
		// A new container with the same class name as the input (empty name when there is none),
		// holding the same alarm objects, so the clear log and mode are set on it and not on the
		// caller's container.
		ObjService alarms = new ObjService(m_Alarms == null ? "" : m_Alarms.getClsName());
		if (m_Alarms != null) {
			for (ObjService alarm : m_Alarms.getAllChildObjects()) {
				alarms.addContainedObject(alarm);
			}
		}
		// Set even when there are no alarms, so the result always carries strClearLog and
		// CLEAR_MODE.
		alarms.setValue("strClearLog", m_txtLog.getText());
		alarms.setValue("CLEAR_MODE", m_iMode);
		return alarms;
	}
}
