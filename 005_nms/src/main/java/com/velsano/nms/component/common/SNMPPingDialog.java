/*
 * Sends up to three SNMP GET requests to one agent and prints each variable that is answered. The
 * setters fill the fields before the dialog is shown. ping reads every field again on each click,
 * builds a fresh SnmpTarget, and releases it when it is done. SNMPv3 user settings come only from
 * setV3Params.
 */
package com.velsano.nms.component.common;

import com.velsano.nms.snmp.SnmpOID;
import com.velsano.nms.snmp.SnmpVar;
import com.velsano.nms.snmp.util.SnmpTarget;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * SNMP ping: asks the agent at the address (port, read community, version, retries, timeout) for its
 * system description, up time and name, and shows the answers or that the agent did not answer.
 */
@SuppressWarnings("serial")
public class SNMPPingDialog extends JDialog implements ActionListener {

	/**
	 * Each OID is paired by index with the label in NAMES, so both arrays must keep the same
	 * length and order.
	 */
	private static final String[] OIDS = { ".1.3.6.1.2.1.1.1.0", ".1.3.6.1.2.1.1.3.0", ".1.3.6.1.2.1.1.5.0" };

	private static final String[] NAMES = { "sysDescr", "sysUpTime", "sysName" };

	private JTextField m_txtIP = new JTextField(15);

	private JTextField m_txtPort = new JTextField("161", 6);

	private JTextField m_txtCommunity = new JTextField("public", 10);

	private JComboBox<String> m_cmbVersion = new JComboBox<String>(new String[] { "v1", "v2c", "v3" });

	private JTextField m_txtRetry = new JTextField("1", 4);

	private JTextField m_txtTimeout = new JTextField("3", 4);

	private JButton m_btnPing = new JButton("Ping");

	private JButton m_btnClose = new JButton("Close");

	private JTextArea m_txtOutput = new JTextArea(10, 50);

	private String m_strV3Params;

	public SNMPPingDialog() {
		super();
		// Three rows of four cells hold the six label and field pairs, two pairs per row, in the
		// order they are added.
		JPanel fields = new JPanel(new GridLayout(3, 4, 4, 4));
		fields.add(new JLabel("Address:"));
		fields.add(m_txtIP);
		fields.add(new JLabel("Port:"));
		fields.add(m_txtPort);
		fields.add(new JLabel("Read community:"));
		fields.add(m_txtCommunity);
		fields.add(new JLabel("Version:"));
		fields.add(m_cmbVersion);
		fields.add(new JLabel("Retries:"));
		fields.add(m_txtRetry);
		fields.add(new JLabel("Timeout (s):"));
		fields.add(m_txtTimeout);
		// Index 1 makes v2c the default.
		m_cmbVersion.setSelectedIndex(1);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_btnPing);
		buttons.add(m_btnClose);
		m_txtOutput.setEditable(false);
		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(m_txtOutput), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		m_btnPing.addActionListener(this);
		m_btnClose.addActionListener(this);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
	}

	/** @param node the topology node pinged */
	public SNMPPingDialog(Object node) {
		this();
	}

	public void setIP(String ip) {
		m_txtIP.setText(ip);
	}

	/** 1 v1, 2 v2c, 3 v3. */
	public void setSNMPVersion(int version) {
		// Clamped to the three combo indices: 1 gives v1, 3 gives v3, 0 or below gives v1, and 4
		// or above gives v3.
		m_cmbVersion.setSelectedIndex(Math.max(0, Math.min(2, version - 1)));
	}

	public void setReadCommunity(String community) {
		m_txtCommunity.setText(community);
	}

	public void setPort(String port) {
		m_txtPort.setText(port);
	}

	public void setRetry(String retry) {
		m_txtRetry.setText(retry);
	}

	public void setTimeout(String timeout) {
		m_txtTimeout.setText(timeout);
	}

	/** The SNMPv3 user: "user,authProtocol,authPassword,privProtocol,privPassword" (protocols as numbers, SnmpTarget). */
	public void setV3Params(String params) {
		m_strV3Params = params;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnClose)
			dispose();
		else
			ping();
	}

	/** Asks the agent; true when it answered. */
	boolean ping() {
		SnmpTarget target = new SnmpTarget();
		StringBuilder out = new StringBuilder();
		boolean answered = false;
		try {
			target.setTargetHost(m_txtIP.getText().trim());
			// A port, retry count or timeout that is not a number throws NumberFormatException,
			// which is caught below and shown as "No answer:" with the exception text.
			target.setTargetPort(Integer.parseInt(m_txtPort.getText().trim()));
			target.setRetries(Integer.parseInt(m_txtRetry.getText().trim()));
			target.setTimeout(Integer.parseInt(m_txtTimeout.getText().trim()));
			int version = m_cmbVersion.getSelectedIndex();
			target.setSnmpVersion(version == 0 ? SnmpTarget.VERSION1 : version == 1 ? SnmpTarget.VERSION2C
					: SnmpTarget.VERSION3);
			target.setCommunity(m_txtCommunity.getText().trim());
			// The v3 user is applied only when the combo is on v3 and setV3Params gave a string;
			// otherwise only the community is set.
			if (version == 2 && m_strV3Params != null) {
				// Padding with four commas and splitting with limit -1 gives at least five entries
				// and keeps the empty ones. For example, "admin,2,secret" becomes admin, 2, secret
				// and four empty strings, so authentication is on with protocol 2 and password
				// secret, privacy is off, and the privacy protocol falls back to DES_PROTOCOL.
				String[] v3 = (m_strV3Params + ",,,,").split(",", -1);
				target.setV3Params("", "", v3[0], !v3[2].equals(""), v3[1].equals("") ? 0 : Integer.parseInt(v3[1]),
						v3[2], !v3[4].equals(""), v3[3].equals("") ? SnmpTarget.DES_PROTOCOL : Integer.parseInt(v3[3]),
						v3[4]);
			}
			for (int i = 0; i < OIDS.length; i++) {
				SnmpVar value = target.snmpGet(new SnmpOID(OIDS[i]));
				// One answer is enough: answered becomes true when any of the three GETs returns a
				// value with error code 0.
				if (value != null && target.getErrorCode() == 0) {
					out.append(NAMES[i]).append(": ").append(value.toString()).append('\n');
					answered = true;
				}
			}
			if (!answered)
				out.append("No answer from ").append(m_txtIP.getText().trim()).append(": ")
						.append(target.getErrorString()).append('\n');
		} catch (Exception ex) {
			out.append("No answer: ").append(ex.toString()).append('\n');
		} finally {
			// Runs whether the queries succeeded or threw.
			target.releaseResources();
		}
		// ping is called on the event thread from actionPerformed, so the dialog stays blocked
		// until every request has been answered or has timed out.
		m_txtOutput.setText(out.toString());
		return answered;
	}
}
