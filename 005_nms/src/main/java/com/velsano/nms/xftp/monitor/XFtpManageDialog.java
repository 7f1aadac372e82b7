/*
 * Lists each row of the selfm_server table, in SERVER_CODE order, with the FTP port and whether a
 * TCP connection to that port on the server's address succeeds within two seconds. The constructor
 * lays out the table and the buttons, then probes once so the dialog opens already filled. Refresh
 * probes again. The package-level accessors read back the row count and the state text of the
 * table.
 */
package com.velsano.nms.xftp.monitor;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The monitor of the FTP service the devices load and back up their files through: for each NMS
 * server (selfm_server) whether its FTP port (system property xftp.port, default 21) accepts
 * connections. The mode is the page first shown (0 the service state).
 */
@SuppressWarnings("serial")
public class XFtpManageDialog extends JDialog implements ActionListener {

	/**
	 * Only mode 0 fills the table; with any other mode, refresh leaves it empty.
	 */
	private int m_iMode;

	/**
	 * Three columns (server, port, state), starting with no rows; isCellEditable returning false
	 * keeps the table read-only.
	 */
	private DefaultTableModel m_Model = new DefaultTableModel(new String[] { ResourceManager.getString("system", "column.SERVER"),
			ResourceManager.getString("system", "column.FTP_PORT"), ResourceManager.getString("system", "column.STATE") }, 0) {
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	private JButton m_btnRefresh = new JButton(ResourceManager.getString("system", "action.REFRESH"));

	private JButton m_btnClose = new JButton(ResourceManager.getString("common", "action.CLOSE"));

	public XFtpManageDialog(Frame owner, int mode) {
		super(owner, true);
		m_iMode = mode;
		setTitle(ResourceManager.getString("system", "title.FTP_MONITOR"));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_btnRefresh);
		buttons.add(m_btnClose);
		m_btnRefresh.addActionListener(this);
		m_btnClose.addActionListener(this);
		getContentPane().add(new JScrollPane(new JTable(m_Model)), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		refresh();
		setSize(480, 260);
		setLocationRelativeTo(owner);
	}

	/**
	 * Only the two buttons are registered, so any source other than Close is Refresh.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnClose)
			dispose();
		else
			refresh();
	}

	/** Probes the FTP port of every server. */
	void refresh() {
		// Clearing first keeps a repeated refresh from adding a second copy of every row; it also
		// runs before the mode check, so a non-zero mode shows an empty table.
		m_Model.setRowCount(0);
		if (m_iMode != 0)
			return;
		// Integer.getInteger gives 21 when the property is unset or not a valid integer.
		int port = Integer.getInteger("xftp.port", 21);
		ObjService result = SilentDBOperator.query("SELECT SERVER_IP FROM selfm_server ORDER BY SERVER_CODE");
		ObjService rows = result == null ? null : result.objectAt(0, 0);
		for (int i = 0; rows != null && i < rows.rowSize(0); i++) {
			String host = rows.objectAt(0, i).getStringValue("SERVER_IP");
			String state;
			// Only reachability is tested, with no FTP exchange; try-with-resources closes the
			// socket on both success and failure. Each host that cannot be reached holds the call
			// for up to the 2000 ms timeout.
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(host, port), 2000);
				state = ResourceManager.getString("system", "msg.FTP_RUNNING");
			} catch (Exception ex) {
				// Any failure (timeout, refused connection, unresolved or null host) becomes the
				// not-running text, with the exception message filled into it.
				state = ResourceManager.getString("system", "msg.FTP_NOT_RUNNING", new String[] { ex.getMessage() });
			}
			m_Model.addRow(new Object[] { host, String.valueOf(port), state });
		}
	}

	int getRowCount() {
		return m_Model.getRowCount();
	}

	/**
	 * Column 2 is the state text; row must be below getRowCount().
	 */
	String getStateAt(int row) {
		return (String) m_Model.getValueAt(row, 2);
	}
}
