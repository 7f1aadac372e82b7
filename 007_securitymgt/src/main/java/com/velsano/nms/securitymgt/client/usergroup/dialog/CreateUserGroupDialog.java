/*
 * Presents a dialog for creating a user group around a UserGroupTabbedPanel built in creation
 * mode, with OK, Cancel and Apply buttons handled by one listener. OK and Apply both call save,
 * which delegates to the tabbed panel and logs the outcome under code 1103. On success, save also
 * adds the new group to a left tree panel if one was supplied through the setter. OK then closes
 * after a success message, while Apply asks whether to continue and either closes or clears the
 * tabs for another group.
 */
package com.velsano.nms.securitymgt.client.usergroup.dialog;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.AbstractLeftOperationTreePanel;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.usergroup.panel.UserGroupTabbedPanel;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog for creating a user group
 *
 */
public class CreateUserGroupDialog extends JExtendDialog implements ActionListener {

	/**
	 * Holds every input tab; the save, clearData and the new group object all come from it.
	 */
	private UserGroupTabbedPanel topTabbedPanel; // Top Tabbedpane
	private JPanel bottomButtonPanel; // Bottom panel button

	private JButton okBtn = new JButton(ResourceManager.getString("securitymgt", "action.OK")); // OK button
	private JButton cancelBtn = new JButton(ResourceManager.getString("securitymgt", "action.CANCEL")); // Cancel button
	private JButton applyBtn = new JButton(ResourceManager.getString("securitymgt", "action.APPLY")); // Apply button
	/**
	 * Optional tree that receives the new group node; it stays null unless the setter is called
	 * before saving, and then no node is added.
	 */
	private AbstractLeftOperationTreePanel leftTreePanel;

	public CreateUserGroupDialog(Frame parent) {
		super(parent);
		initUI();
	}

	public CreateUserGroupDialog(Dialog parent) {
		super(parent);
		initUI();
	}
	public CreateUserGroupDialog() {
		initUI();
	}

	/**
	 * Build the interface
	 */
	private void initUI() {
		setSize(SecurityToolUtil.getDialogSize(SecurityToolUtil.CREATE_DIALOG));
		setTitle(ResourceManager.getString("securitymgt", "title.CREATE_USERGROUP"));
		((BorderLayout) getContentPane().getLayout()).setHgap(5);
		((BorderLayout) getContentPane().getLayout()).setVgap(5);

		// Top tabbedpane
		topTabbedPanel = new UserGroupTabbedPanel(true);
		topTabbedPanel.buildUI(null, null, null);
		getContentPane().add("Center", topTabbedPanel);

		bottomButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add("South", bottomButtonPanel);

		// OK button
		okBtn.addActionListener(this);
		bottomButtonPanel.add(okBtn);

		// Cancel button
		cancelBtn.addActionListener(this);
		bottomButtonPanel.add(cancelBtn);

		// Apply button
		applyBtn.addActionListener(this);
		bottomButtonPanel.add(applyBtn);
	}

	/**
	 * Handles the button actions
	 *
	 * @param actionEvent The event
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		// Buttons are matched by identity against the three fields, so an event from any other
		// source is ignored.
		Object source = actionEvent.getSource();
		if (source == okBtn) {
			onOK();
		} else if (source == cancelBtn) {
			onCancel();
		} else if (source == applyBtn) {
			doApply();
		}
	}

	public void setAbstractLeftOperationTreePanel(AbstractLeftOperationTreePanel leftTreePanel) {
		this.leftTreePanel = leftTreePanel;
	}

	/**
	 * Saves and asks whether to continue creating another user group
	 *
	 * @return Saved correctly or incorrectly
	 */
	private boolean doApply() {

		if (save()) {
			// YES_OPTION and OK_OPTION share the same value, so this is true exactly when the user
			// answers Yes to creating another group.
			boolean isYes = (SecurityToolUtil.showConfirmDialog(this, ResourceManager.getString("securitymgt", "msg.ADD_USERGROUP_SUCCESS_TIP"),
					JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION);
			if (!isYes) {
				// Calls the parent's onOK directly, since this class's onOK would run doOK and
				// save the same data a second time.
				super.onOK();
			} else {
				// Answering Yes keeps the dialog open, empties the inputs and returns to the first
				// tab for the next group.
				topTabbedPanel.clearData();
				topTabbedPanel.setTabpanelIndex(0);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * onOk
	 */
	@Override
	protected void onOK() {
		// Routing the inherited OK handling through doOK means the dialog closes only when the
		// save succeeds; a failed save leaves it open with the inputs intact.
		doOK();
	}

	/**
	 * Saves and closes the dialog
	 *
	 * @return Saved correctly or incorrectly
	 */
	private boolean doOK() {
		if (save()) {
			SecurityToolUtil.showSaveSucceedOptionDialog(this, "");
			super.onOK();
			return true;
		}
		return false;
	}

	/**
	 * Save the information to the database
	 *
	 * @return Saved correctly or incorrectly
	 */
	private boolean save() {
		ResOperationResult result = topTabbedPanel.save();
		if (!result.getResult()) {
			// A failure with an empty extended description is neither logged nor shown; the method
			// just returns false.
			if (!result.getExtendErrorDesc().equals("")) {
				//  Record log
				SecurityToolUtil.logSecurityOperation("1103", result.getFirstResultResObject(),
						(ResourceManager.getString("securitymgt", "title.CREATE_USERGROUP")) + "," + result.getExtendErrorDesc(), false);

				SecurityToolUtil.showOptionDialog(this, result.getExtendErrorDesc());
			}
			return false;
		} else {

			// Both checks are needed: the tree is optional and the tabbed panel may not hold a new
			// group object.
			if (leftTreePanel != null && topTabbedPanel.getNewUserGroupResObj() != null) {
				leftTreePanel.addNode(topTabbedPanel.getNewUserGroupResObj());
			}

			// Record log
			SecurityToolUtil.logSecurityOperation("1103", result.getFirstResultResObject(),
					ResourceManager.getString("securitymgt", "title.CREATE_USERGROUP"), true);

			return true;
		}
	}
}
