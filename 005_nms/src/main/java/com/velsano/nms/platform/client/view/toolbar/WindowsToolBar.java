/*
 * Adds one toggle button per closable control pane when loaded, and keeps each button's selected
 * state matching its pane by listening for docking events until disposal. Buttons are labelled
 * with the pane id, so both steps find them through getLabbedButton.
 */
package com.velsano.nms.platform.client.view.toolbar;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Operator;
import com.velsano.nms.platform.client.ui.JExtendToggleButton;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.view.SystemToolBarManager;
import com.velsano.nms.platform.client.view.docking.AbstractControlPane;
import com.velsano.nms.platform.client.view.docking.ControlPaneManager;
import com.velsano.nms.platform.client.view.docking.DockingPane;
import com.velsano.nms.platform.client.view.docking.ViewEnvironment;
import com.velsano.nms.platform.client.view.docking.event.DockingEvent;
import com.velsano.nms.platform.client.view.docking.event.DockingEventListener;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

public class WindowsToolBar extends ToolBarStub
		implements
			DockingEventListener {

	/**
	 * Every window button carries this same command in its AppEntry; the buttons differ only by
	 * their pane-id label.
	 */
	private static String COMMAND = "com.velsano.nms.platform.client.view.action.SystemPaneActions";

	public WindowsToolBar() {
	}

	/**
	 * m_Bar must already be set by the builder; these buttons are appended after any the profile
	 * defined, and panes that are not closable get none.
	 */
	public void onLoaded() {
		ActionListener listener = SystemToolBarManager.getInstance()
				.getActionListener();

		ControlPaneManager controlPaneMgr = ControlPaneManager.getInstance();
		int count = controlPaneMgr.getControlPaneCount();
		for (int i = 0; i < count; i++) {
			AbstractControlPane pane = controlPaneMgr.getControlPaneAt(i);
			if (pane.isClosable()) {
				AbstractButton button = createWindowButton(pane);
				m_Bar.add(button);
				button.addActionListener(listener);
			}
		}
		ViewEnvironment.getInstance().addDockingEventListener(this);
	}

	public void onRefresh() {
	}

	public void onDispose() {
		ViewEnvironment.getInstance().removeDockingEventListener(this);
	}

	public void onDockingStautsChanged(DockingEvent event) {
		// Only CLOSED and SHOWN events change anything; a pane without a button, such as one that
		// was not closable, gives null and is skipped.
		DockingPane pane = (DockingPane) event.getDockingWindow();
		// Type 2 deselects the pane's button, type 1 selects it
		if (event.getType() == DockingEvent.CLOSED) {
			// "" + id builds the same key as String.valueOf in createWindowButton; id 7 gives "7".
			AbstractButton button = getLabbedButton("" + pane.getId());
			if (button != null)
				button.setSelected(false);
		} else if (event.getType() == DockingEvent.SHOWN) {
			AbstractButton button = getLabbedButton("" + pane.getId());
			if (button != null)
				button.setSelected(true);
		}
	}

	/**
	 * Buttons start selected, with operation ID 0 and read access; an empty icon file or tooltip
	 * leaves that setting unset.
	 */
	private AbstractButton createWindowButton(AbstractControlPane pane) {
		String label = String.valueOf(pane.getId());
		String icon = pane.getIconFile();
		String tip = pane.getButtonToolTip();
		int operationtype = 1;
		AbstractButton button = new JExtendToggleButton("");
		if (!icon.equals("")) {
			ImageIcon i = ClientUtilities.getIcon(icon);
			button.setIcon(i);
		}
		button.setSelected(true);
		((JExtendToggleButton) button).setOperationID(0);
		((JExtendToggleButton) button).setOperationType(operationtype);
		if (!tip.equals(""))
			button.setToolTipText(tip);
		AppEntry entry = new AppEntry("", label, COMMAND, true, button);
		((Operator) button).setParameter(entry);
		return button;
	}
}
