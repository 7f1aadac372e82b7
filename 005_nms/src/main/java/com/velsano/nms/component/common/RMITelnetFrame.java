/*
 * Opens a plain TCP connection from the client to a network element's telnet port and works as a
 * line-based terminal on it. connect starts a reader thread that turns incoming bytes into screen
 * text and answers option negotiation, while actionPerformed writes each typed line from the event
 * thread. Closing the window closes the socket, which ends the reader. The static server name and
 * port are shared by every frame and appear only in the connecting line, so they must be set
 * before connect to show there.
 */
package com.velsano.nms.component.common;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.core.data.ResObject;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A telnet terminal on a network element (its IPADDRESS, telnet port 23 or the system property
 * rmitelnet.port). The server the client works with (setServerName, setRMIPort, set at boot) is kept
 * for the session title. Lines typed are sent with CR LF; what the device sends is shown, the telnet
 * option requests answered with a refusal.
 */
@SuppressWarnings("serial")
public class RMITelnetFrame extends JFrame implements ActionListener {

	/**
	 * Static, so one value serves every frame opened in this client.
	 */
	private static String m_strServerName = "";

	private static int m_iRMIPort = 0;

	private ResObject m_Device;

	private Socket m_Socket;

	private JTextArea m_txtScreen = new JTextArea(24, 80);

	private JTextField m_txtInput = new JTextField();

	public static void setServerName(String serverName) {
		m_strServerName = serverName;
	}

	public static void setRMIPort(int port) {
		m_iRMIPort = port;
	}

	public RMITelnetFrame(ResObject device) {
		super("Telnet " + device.getProperty("IPADDRESS"));
		m_Device = device;
		m_txtScreen.setEditable(false);
		m_txtScreen.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		getContentPane().add(new JScrollPane(m_txtScreen), BorderLayout.CENTER);
		getContentPane().add(m_txtInput, BorderLayout.SOUTH);
		m_txtInput.addActionListener(this);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
	}

	/** Opens the telnet session and starts showing what the device sends. */
	public void connect() throws SQLException {
		String host = m_Device.getProperty("IPADDRESS");
		// Integer.getInteger yields 23 when the property is absent or not a number.
		int port = Integer.getInteger("rmitelnet.port", 23);
		append("Connecting to " + host + ":" + port + " (server " + m_strServerName + ":" + m_iRMIPort + ")\n");
		try {
			m_Socket = new Socket(host, port);
		} catch (Exception ex) {
			append("Connection failed: " + ex + "\n");
			// m_Socket stays null, so lines typed afterwards are cleared without being sent.
			return;
		}
		final Socket socket = m_Socket;
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = socket.getInputStream();
					OutputStream out = socket.getOutputStream();
					StringBuilder text = new StringBuilder();
					int b;
					while ((b = in.read()) >= 0) {
						if (b == 255) { // IAC: refuse every option
							int verb = in.read();
							int option = in.read();
							// A DO (253) is answered with WONT (252) and a WILL (251) with DONT
							// (254), echoing the same option byte; any other verb after IAC is
							// read and dropped together with the byte after it.
							if (verb == 253 || verb == 251) {
								out.write(new byte[] { (byte) 255, (byte) (verb == 253 ? 252 : 254), (byte) option });
								out.flush();
							}
							continue;
						}
						// CR is dropped, so CR LF line ends become single newlines in the text
						// area.
						if (b != '\r')
							text.append((char) b);
						// Text goes to the screen once no more bytes are buffered, so a burst
						// becomes one append instead of one per byte.
						if (in.available() == 0) {
							append(text.toString());
							text.setLength(0);
						}
					}
				} catch (Exception ex) {
					// A socket closed by close() ends the loop here or as end of stream; either
					// way the closing line below is shown.
					LogFactory.getDefaultLogger().debug(ex);
				}
				append("\nConnection closed.\n");
			}
		}, "telnet " + host).start();
	}

	public void actionPerformed(ActionEvent e) {
		try {
			if (m_Socket != null) {
				// ISO-8859-1 maps each char to one byte, matching the byte-to-char cast used when
				// reading.
				m_Socket.getOutputStream().write((m_txtInput.getText() + "\r\n").getBytes("ISO-8859-1"));
				m_Socket.getOutputStream().flush();
			}
		} catch (Exception ex) {
			append("\n" + ex + "\n");
		}
		m_txtInput.setText("");
	}

	private void close() {
		try {
			if (m_Socket != null)
				m_Socket.close();
		} catch (Exception ex) {
			LogFactory.getDefaultLogger().debug(ex);
		}
	}

	/**
	 * Both the reader thread and the event thread write through here; invokeLater keeps every
	 * change to the text area on the event thread.
	 */
	private void append(final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m_txtScreen.append(text);
			}
		});
	}
}
