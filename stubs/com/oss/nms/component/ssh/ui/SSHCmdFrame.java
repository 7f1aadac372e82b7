/*
 * Stands in for the SSH component's command frame (outside code, not in the repository): only the
 * settings the client gives it at boot, the server (host) and the RMI port its sessions go through;
 * with no frame here to use them, they are not kept.
 */
package com.oss.nms.component.ssh.ui;

public class SSHCmdFrame {

	public static void setServerName(String serverName) {
	}

	public static void setRMIPort(int port) {
	}
}
