/*
 * Static helpers that show untitled Swing option panes, one informational and one yes/no.
 */
package com.velsano.nms.topo.client.core.view.ui.dialog;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * 拓扑组件的提示框
 */
public class Poster {

	/**
	 * 显示信息
	 */
	public static void info(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, null, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * 请求确认
	 * @return 0 是，1 否
	 */
	public static int confirm(Component parent, String message) {
		// Closing the dialog without choosing returns -1 from JOptionPane.
		return JOptionPane.showConfirmDialog(parent, message, null, JOptionPane.YES_NO_OPTION);
	}
}
