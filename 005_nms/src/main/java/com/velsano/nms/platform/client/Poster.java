/*
 * Static helpers that show modal dialogs built on JOptionPane. Their titles come from the "client"
 * resource bundle.
 */
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.client.view.MainFrame;

import java.awt.Component;
import java.awt.Dimension;
import java.io.CharArrayWriter;
import java.io.PrintWriter;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Poster {

	/**
	 * Re-exported so callers can compare confirm results without importing JOptionPane.
	 */
	public static final int YES_OPTION = JOptionPane.YES_OPTION;
	public static final int NO_OPTION = JOptionPane.NO_OPTION;

	/**
	 * The single-argument variants all use the main frame's active window as the dialog parent.
	 */
	public static void warn(String message) {
		warn(MainFrame.getInstance().getActivatedWindow(), message);
	}

	public static void info(String message) {
		info(MainFrame.getInstance().getActivatedWindow(), message);
	}

	public static void error(String message) {
		error(MainFrame.getInstance().getActivatedWindow(), message);
	}

	/**
	 * Returns YES_OPTION or NO_OPTION, or JOptionPane.CLOSED_OPTION if the dialog is closed
	 * without a choice.
	 */
	public static int confirm(String message) {
		return confirm(MainFrame.getInstance().getActivatedWindow(), message);
	}

	/**
	 * Returns the entered text, or null if the user cancels.
	 */
	public static String input(String message) {
		return input(MainFrame.getInstance().getActivatedWindow(), message);
	}

	public static void exception(Exception e) {
		exception(MainFrame.getInstance().getActivatedWindow(), e);
	}

	public static void warn(Component parentComponent, String message) {
		JOptionPane.showMessageDialog(parentComponent, message, ResourceManager.getString("client", "title.WARN"), JOptionPane.WARNING_MESSAGE);
	}

	public static void info(Component parentComponent, String message) {
		JOptionPane.showMessageDialog(parentComponent, message, ResourceManager.getString("client", "title.HINT"), JOptionPane.INFORMATION_MESSAGE);
	}

	public static void error(Component parentComponent, String message) {
		JOptionPane.showMessageDialog(parentComponent, message, ResourceManager.getString("client", "title.ERROR"), JOptionPane.ERROR_MESSAGE);
	}

	public static int confirm(Component parentComponent, String message) {
		return JOptionPane.showConfirmDialog(parentComponent, message, ResourceManager.getString("client", "title.ASK"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
	}

	/**
	 * The type picks the button set, for example JOptionPane.YES_NO_CANCEL_OPTION. The return
	 * value is whichever JOptionPane option code the user chose.
	 */
	public static int confirm(Component parentComponent, String message, int type) {
		return JOptionPane.showConfirmDialog(parentComponent, message, ResourceManager.getString("client", "title.ASK"), type, JOptionPane.QUESTION_MESSAGE);
	}

	/**
	 * Uses the given title in place of the bundle's "title.ASK" string.
	 */
	public static int confirm(Component parentComponent, String message, String title) {
		return JOptionPane.showConfirmDialog(parentComponent, message, title, JOptionPane.YES_NO_OPTION,	JOptionPane.QUESTION_MESSAGE);
	}

	public static String input(Component parentComponent, String message) {
		return JOptionPane.showInputDialog(parentComponent, message, ResourceManager.getString("client", "title.INPUT"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Shows a multi-line input dialog and blocks until it closes. It returns the text only when
	 * the selection is OK. Any other way of closing gives null.
	 */
	public static String massInput(Component anchor, String message) {
		MassInputDialog input = MassInputDialog.createDialog(anchor, ResourceManager.getString("client", "title.INPUT"));
		input.setMessage(message);
		input.setVisible(true);
		if(input.getSelection() == JOptionPane.OK_OPTION) {
			return input.getResult();
		}else{
			return null;
		}
	}

	public static String massInput(Component anchor, String message, int maxLength) {
		MassInputDialog input = MassInputDialog.createDialog(anchor, ResourceManager.getString("client", "title.INPUT"));
		input.setMessage(message);
		// Same flow as the method above, except the dialog is given a maximum length before it is
		// shown.
		input.setMaxLength(maxLength);
		input.setVisible(true);
		if(input.getSelection() == JOptionPane.OK_OPTION) {
			return input.getResult();
		}else{
			return null;
		}
	}

	/**
	 * Shows the exception's toString as the headline, with the full stack trace below it in a
	 * scrollable area.
	 */
	public static void exception(Component parentComponent, Exception e) {
		// printStackTrace writes into an in-memory buffer, so the trace can be shown as text
		// rather than sent to the console.
		CharArrayWriter cw = new CharArrayWriter();
		PrintWriter pw = new PrintWriter(cw, true);
		e.printStackTrace(pw);
		String exceptionInfo = cw.toString();

		JTextArea textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setText(exceptionInfo);
		JScrollPane textPane = new JScrollPane(textArea);
		// Fixes the trace area at 500 by 200 pixels so a long trace scrolls instead of growing the
		// dialog.
		textPane.setPreferredSize(new Dimension(500, 200));

		Object message[] = {e.toString(), textPane};
		// A single Close button from the "common" bundle replaces the standard OK button.
		String option[] = {ResourceManager.getString("common", "action.CLOSE")};


		JOptionPane.showOptionDialog(parentComponent, message,
				ResourceManager.getString("client", "title.EXCEPTION"),
				JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
				null, option, option[0]);
	}
}
