/*
 * Runs an external command built by a subclass on a worker thread and streams its merged output
 * into a text area. execute resets the state and starts the thread. The thread stores the exit
 * status in m_iExitCode and turns Start back on. dispose stops a running process. waitFor and
 * getOutput let code in this package wait for a run to end and read its text.
 */
package com.velsano.nms.component.common;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.ClientConstants;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A dialog that runs an operating-system tool (ping, trace route) against the address typed and shows
 * its output as it comes, then whether it succeeded (exit status 0).
 */
@SuppressWarnings("serial")
abstract class ToolCommandDialog extends JDialog implements ActionListener {

	protected JTextField m_txtAddress = new JTextField(20);

	protected JButton m_btnStart = new JButton("Start");

	protected JButton m_btnClose = new JButton("Close");

	protected JTextArea m_txtOutput = new JTextArea(18, 60);

	/**
	 * Volatile because the worker thread writes these fields while the event thread or a waiting
	 * caller reads them.
	 */
	private volatile Process m_Process;

	private volatile boolean m_bClosed;

	private Thread m_Thread;

	/**
	 * Stays -1 until a run ends, and remains -1 when the process cannot be started.
	 */
	private volatile int m_iExitCode = -1;

	ToolCommandDialog() {
		super();
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
		north.add(new JLabel("Address:"));
		north.add(m_txtAddress);
		north.add(m_btnStart);
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(m_btnClose);
		m_txtOutput.setEditable(false);
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(m_txtOutput), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		m_btnStart.addActionListener(this);
		m_btnClose.addActionListener(this);
		m_txtAddress.addActionListener(this);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
	}

	/** The tool and its arguments for the address, on this operating system. */
	protected abstract List<String> buildCommand(String address, boolean windows);

	public void setCommand(String address) {
		m_txtAddress.setText(address);
	}

	/** Runs the tool against the address typed, on a thread of its own. */
	public void execute() {
		final String address = m_txtAddress.getText().trim();
		// Empty input, or a run still in progress, does nothing, so at most one process runs at a
		// time.
		if (address.equals("") || (m_Thread != null && m_Thread.isAlive()))
			return;
		m_txtOutput.setText("");
		m_iExitCode = -1;
		m_bClosed = false;
		m_btnStart.setEnabled(false);
		final List<String> command = buildCommand(address, ClientUtilities.getCurrentOS() == ClientConstants.WINDOWS);
		m_Thread = new Thread(new Runnable() {
			public void run() {
				int code = -1;
				try {
					ProcessBuilder builder = new ProcessBuilder(command);
					// Merging standard error into the output lets one reader drain both streams,
					// and error lines appear in order with the rest.
					builder.redirectErrorStream(true);
					m_Process = builder.start();
					// Covers a dispose that happened before m_Process was set: the process is then
					// destroyed at once, and reading stops at end of stream.
					if (m_bClosed)
						m_Process.destroy();
					try (BufferedReader reader = new BufferedReader(new InputStreamReader(m_Process.getInputStream()))) {
						String line;
						while ((line = reader.readLine()) != null)
							append(line);
					}
					code = m_Process.waitFor();
				} catch (Exception ex) {
					LogFactory.getLogger("Platform").error(ex);
					append(ex.toString());
				}
				m_iExitCode = code;
				append("");
				// For example, "ping -n 4 host: succeeded" for status 0, or "ping -n 4 host:
				// failed (1)".
				append(String.join(" ", command) + ": " + (code == 0 ? "succeeded" : "failed (" + code + ")"));
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						m_btnStart.setEnabled(true);
					}
				});
			}
		}, "tool " + command.get(0));
		m_Thread.start();
	}

	/** Waits for the tool to end; its exit status, or -1 while it runs. */
	int waitFor(long millis) throws InterruptedException {
		// join(0) waits with no limit. The result is -1 if the thread has not ended by then, and
		// the last lines may still be queued on the event thread when getOutput is called.
		if (m_Thread != null)
			m_Thread.join(millis);
		return m_iExitCode;
	}

	String getOutput() {
		return m_txtOutput.getText();
	}

	private void append(final String line) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m_txtOutput.append(line + "\n");
			}
		});
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnClose) {
			dispose();
		} else {
			execute();
		}
	}

	/**
	 * Destroying the process closes its output, so the worker's reader reaches end of stream and
	 * the thread finishes.
	 */
	public void dispose() {
		m_bClosed = true;
		if (m_Process != null)
			m_Process.destroy();
		super.dispose();
	}
}
