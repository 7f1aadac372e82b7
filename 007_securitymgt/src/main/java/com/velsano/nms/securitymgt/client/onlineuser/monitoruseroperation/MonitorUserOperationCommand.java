/*
 * Opens a monitoring dialog for the session selected in the left tree. The panel is built for the
 * session's SEC_USER_ID, a timer task is bound to that panel, and the title joins the localized
 * label with USER_NAME. The task starts before the dialog is shown and is cancelled when the
 * dialog is disposed, so each dialog owns one task for its whole lifetime.
 */
package com.velsano.nms.securitymgt.client.onlineuser.monitoruseroperation;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICommand;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Monitor user operations (menu of an online user in the security tree): the operations of the
 * session's user from now on (OnlineUserOperatorPanel), refreshed by OnlineUserOperatorTimeTask
 * until the window closes.
 */
public class MonitorUserOperationCommand implements ICommand<Object> {

	public ResOperationResult execute(IOperator<Object> operator, ResOperationResult preResult) {
		// The cast, and the later cast of getComponentParent to Frame, expect a resource split
		// pane operator; any other operator type fails here with ClassCastException.
		IResourcePanelOperator panelOperator = (IResourcePanelOperator) operator.getInternalOperator();
		// A selected node is expected, since session is dereferenced on the next lines.
		ResObject session = panelOperator.getAbstractLeftOperationTreePanel().getSelectionNode();
		OnlineUserOperatorPanel panel = new OnlineUserOperatorPanel(session.getProperty("SEC_USER_ID"));
		final OnlineUserOperatorTimeTask task = new OnlineUserOperatorTimeTask(panel);
		JDialog dialog = new JDialog((Frame) panelOperator.getComponentParent(),
				ResourceManager.getString("securitymgt", "msg.USER_MONITOR") + ": " + session.getProperty("USER_NAME"));
		// DISPOSE_ON_CLOSE is what makes windowClosed fire. Under the default HIDE_ON_CLOSE the
		// listener would not run and the task would keep refreshing.
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				task.cancel();
			}
		});
		dialog.getContentPane().add(panel);
		dialog.setSize(700, 400);
		dialog.setLocationRelativeTo(dialog.getOwner());
		// The task is started before setVisible. The dialog is non-modal, so setVisible returns at
		// once and execute returns an empty result while monitoring continues.
		task.start();
		dialog.setVisible(true);
		return new ResOperationResult();
	}
}
