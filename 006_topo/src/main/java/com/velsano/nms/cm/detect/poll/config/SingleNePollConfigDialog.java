/*
 * Edits one device's polling settings in a modal dialog: a checkbox for enabled, a choice of ICMP
 * or SNMP, and an interval in seconds. Both constructors differ only in the owner type, and both
 * build the same view through initView. OK sends the settings as one text to the listener.
 * collectValues offers the same three values as map entries for callers that gather them instead.
 */
package com.velsano.nms.cm.detect.poll.config;

import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;
import com.velsano.nms.platform.client.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The polling settings of one device: whether it is polled, by which protocol (1 ICMP, 2 SNMP)
 * and every how many seconds. OK hands the settings to the listener as the text
 * "PollEnable=1;Protocol=1;Interval=1800".
 */
public class SingleNePollConfigDialog extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * May be null; OK then only hides the dialog.
	 */
	protected ContextListener m_Listener;
	protected JCheckBox m_chkEnable = new JCheckBox(ResourceManager.getString("topo", "label.POLL_ENABLE"), true);
	protected JComboBox m_cmbProtocol = new JComboBox(new String[] { "ICMP", "SNMP" });
	/**
	 * Interval from 60 to 86400 seconds in steps of 60, starting at 1800.
	 */
	protected JSpinner m_spnInterval = new JSpinner(new SpinnerNumberModel(1800, 60, 86400, 60));
	protected JButton m_btnOK = new JButton(ResourceManager.getString("common", "action.OK"));
	protected JButton m_btnCancel = new JButton(ResourceManager.getString("common", "action.CANCEL"));
	protected String m_NeType = "";

	public SingleNePollConfigDialog(Dialog owner, ContextListener listener) {
		super(owner, true);
		m_Listener = listener;
		initView();
	}

	public SingleNePollConfigDialog(Frame owner, ContextListener listener) {
		super(owner, true);
		m_Listener = listener;
		initView();
	}

	/**
	 * pack runs after both panels are added, so the size fits the fields and buttons.
	 */
	protected void initView() {
		setTitle(ResourceManager.getString("topo", "title.POLL_SETUP"));
		JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
		fields.add(new JLabel(ResourceManager.getString("topo", "label.POLL_ENABLE")));
		fields.add(m_chkEnable);
		fields.add(new JLabel(ResourceManager.getString("topo", "label.POLL_PROTOCOL")));
		fields.add(m_cmbProtocol);
		fields.add(new JLabel(ResourceManager.getString("topo", "label.POLL_INTERVAL")));
		fields.add(m_spnInterval);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_btnOK);
		buttons.add(m_btnCancel);
		m_btnOK.addActionListener(this);
		m_btnCancel.addActionListener(this);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Prepares the dialog for a device of the NE type.
	 */
	public void initPollFace(String neType) {
		// A null type is stored as an empty string.
		m_NeType = neType == null ? "" : neType;
	}

	/**
	 * The protocol is the combo index plus one, so ICMP gives "1" and SNMP gives "2". The keys
	 * here are lower-case, unlike the names in the listener text.
	 */
	public void collectValues(Hashtable<String, Object> values) {
		values.put("pollenable", m_chkEnable.isSelected() ? "1" : "0");
		values.put("protocol", String.valueOf(m_cmbProtocol.getSelectedIndex() + 1));
		values.put("interval", m_spnInterval.getValue().toString());
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnOK && m_Listener != null) {
			// Enabled, SNMP and 600 seconds give "PollEnable=1;Protocol=2;Interval=600".
			String text = "PollEnable=" + (m_chkEnable.isSelected() ? "1" : "0") + ";Protocol="
					+ (m_cmbProtocol.getSelectedIndex() + 1) + ";Interval=" + m_spnInterval.getValue();
			m_Listener.onContextChanged(new ContextEvent(text));
		}
		// Cancel, and OK with no listener, also reach this line. The dialog is hidden rather than
		// disposed, so it can be shown again with the same choices.
		setVisible(false);
	}
}
