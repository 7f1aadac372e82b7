/*
 * Swing dialog base that records how it was dismissed as an int result, binds Enter to onOK and
 * Escape to a cancel path on the root pane, and centers itself on the screen each time it is
 * shown. Every constructor ends in initDialog, so the key bindings and the window listener exist
 * before the caller adds content. Subclasses override onOK, onCancel, onDialogOpened and
 * onDialogClosed. The default onOK and onCancel set the result and dispose. Disposal fires
 * windowClosed, which removes both bindings and the listener before onDialogClosed runs.
 */
package com.velsano.nms.platform.client.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class JExtendDialog extends JDialog
{
	public final static int OK_OPTION = 0;
	public final static int CANCEL_OPTION = 1;
	public final static int APPLY_OPTION = 2;

	/**
	 * Starts as CANCEL_OPTION, so closing through the window frame, which disposes without passing
	 * through onOK or onCancel, reads as a cancel.
	 */
	protected int m_iReturnType = CANCEL_OPTION;
	private WindowAdapter m_WindowAdapter = null;

	public JExtendDialog()
	{
		super();
		initDialog();
	}

	public JExtendDialog(Dialog _owner)
	{
		super(_owner);
		initDialog();
	}

	public JExtendDialog(Frame _owner)
	{
		super(_owner);
		initDialog();
	}

	public JExtendDialog(String _title)
	{
		super();
		setTitle(_title);
		initDialog();
	}

	public JExtendDialog(boolean _modal)
	{
		super();
		this.setModal(_modal);
		initDialog();
	}

	public JExtendDialog(String _title, boolean _modal)
	{
		super();
		setTitle(_title);
		setModal(_modal);
		initDialog();
	}

	public int getReturnType()
	{
		return m_iReturnType;
	}

	public void setReturnType(int _returntype)
	{
		m_iReturnType = _returntype;
	}

	protected void initDialog()
	{
		// With DISPOSE_ON_CLOSE the frame's close button disposes the dialog, which then reaches
		// the windowClosed handler below.
		super.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		m_WindowAdapter = new WindowAdapter()
		{
			public void windowOpened(WindowEvent evt)
			{
				onDialogOpened();
			}

			public void windowClosed(WindowEvent evt)
			{
				JExtendDialog eventdialog = (JExtendDialog) evt.getSource();
				eventdialog.getRootPane().unregisterKeyboardAction(
						KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
				eventdialog.getRootPane().unregisterKeyboardAction(
						KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
				if (eventdialog.m_WindowAdapter != null) {
					eventdialog.removeWindowListener(eventdialog.m_WindowAdapter);
				}
				onDialogClosed();
			}
		};
		this.addWindowListener(m_WindowAdapter);
		ActionListener processOK = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				onOK();

			}
		};
		ActionListener processCancel = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The cancel result is set before onCancel, so an override that never calls super
				// still reports CANCEL_OPTION.
				setReturnType(JExtendDialog.CANCEL_OPTION);
				onCancel();
			}
		};
		JRootPane root = this.getRootPane();
		root.registerKeyboardAction(processOK, KeyStroke.getKeyStroke(
				KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		root.registerKeyboardAction(processCancel, KeyStroke.getKeyStroke(
				KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	protected void onDialogOpened()
	{
	}

	protected void onDialogClosed()
	{
	}

	public void setVisible(boolean b)
	{
		if (b) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Dimension screenSize = toolkit.getScreenSize();
			// Centers on the whole screen, not on the owner. A 400x300 dialog on a 1920x1080
			// screen lands at (760, 390). The size must be set before showing, otherwise getWidth
			// is 0 and the top-left corner sits at the screen center.
			this.setLocation(
					(int) (screenSize.getWidth() - this.getWidth()) / 2,
					(int) (screenSize.getHeight() - this.getHeight()) / 2);
			super.setVisible(true);
		} else {
			super.setVisible(false);
		}
	}

	protected void onOK()
	{
		setReturnType(JExtendDialog.OK_OPTION);
		this.dispose();
	}

	protected void onCancel()
	{
		setReturnType(JExtendDialog.CANCEL_OPTION);
		this.dispose();
	}
}
