/*
 * Wraps the view configuration page in a modal dialog with OK and Cancel, and reports a confirmed
 * close through setReturnType.
 */
package com.velsano.nms.component.system.config;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.view.config.ViewConfigPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The window style and the limits of open windows, on their own: the view page of the system
 * settings (ViewConfigPane) in a dialog; OK checks and saves the changes (window.xml).
 */
@SuppressWarnings("serial")
public class WindowsStyleConfigDialog extends JExtendDialog implements ActionListener {

	private ViewConfigPane m_Pane = new ViewConfigPane();

	private JButton m_btnOK = new JButton(ResourceManager.getString("common", "action.OK"));

	private JButton m_btnCancel = new JButton(ResourceManager.getString("common", "action.CANCEL"));

	public WindowsStyleConfigDialog(Frame owner) {
		super(owner);
		setModal(true);
		setTitle(m_Pane.getName());
		// init must run before getPane, whose result is added to the dialog below.
		m_Pane.init();
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_btnOK);
		buttons.add(m_btnCancel);
		m_btnOK.addActionListener(this);
		m_btnCancel.addActionListener(this);
		getContentPane().add(m_Pane.getPane(), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(460, 480);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnOK)
			onOK();
		else
			onCancel();
	}

	protected void onOK() {
		// Unchanged settings skip validation and saving but still close with OK.
		if (m_Pane.isChanged()) {
			// A failed validation returns with the dialog still open and no return type set, so
			// the user can correct the values.
			if (!m_Pane.validateChanges())
				return;
			m_Pane.saveChanges();
		}
		setReturnType(OK_OPTION);
		dispose();
	}

	/**
	 * Closes without saving and without setting a return type.
	 */
	protected void onCancel() {
		dispose();
	}
}
