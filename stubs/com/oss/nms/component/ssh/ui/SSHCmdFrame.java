/*
 * Stands in for the SSH component's command frame (outside code, not in the repository): only the
 * settings the client gives it at boot, the server (host) and the RMI port its sessions go through,
 * which are kept for the frame.
 */
package com.oss.nms.component.ssh.ui;

public class SSHCmdFrame {

	private static String m_strServerName = "";

	private static int m_iRMIPort = 0;

	public static void setServerName(String serverName) {
		m_strServerName = serverName;
	}

	public static void setRMIPort(int port) {
		m_iRMIPort = port;
	}
}
