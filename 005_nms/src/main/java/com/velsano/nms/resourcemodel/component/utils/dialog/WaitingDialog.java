package com.velsano.nms.resourcemodel.component.utils.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A small undecorated "please wait" box over the window that holds a component, shown while a
 * long operation runs (the client's own view.WaitingDialog takes only a Frame or a Dialog and
 * needs the main frame).
 */
public class WaitingDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private WaitingDialog(Frame owner) {
		super(owner, false);
		init();
	}

	private WaitingDialog(Dialog owner) {
		super(owner, false);
		init();
	}

	public static WaitingDialog newInstance(Component parent) {
		Component owner = SwingUtilities.getRoot(parent);
		if (owner instanceof Dialog) {
			return new WaitingDialog((Dialog) owner);
		}
		return new WaitingDialog(owner instanceof Frame ? (Frame) owner : null);
	}

	private void init() {
		setUndecorated(true);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		panel.add(new JLabel("Please wait..."), BorderLayout.NORTH);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		panel.add(bar, BorderLayout.CENTER);
		getContentPane().add(panel);
		pack();
	}

	public void showDialog() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setLocationRelativeTo(getOwner());
				setVisible(true);
			}
		});
	}

	public void hideDialog() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setVisible(false);
				dispose();
			}
		});
	}
}
