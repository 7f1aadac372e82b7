/*
 * Modal subnet picker that shows a UniResTree for the given tree id, loaded from the nodes with
 * TREE_PARENT_ID = -1. Save copies the selected node's SYMBOL_NAME1 into the caller's text field
 * and hides the dialog, while any other button disposes it. Both constructors store the tree id
 * and the target field before init, because init needs the id to build the tree.
 */
package com.velsano.nms.component.topo.integration.dialog;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.component.unitree.UniResTree;
import com.velsano.nms.resourcemodel.core.data.ResObject;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SubnetTreeDialog extends JExtendDialog implements ActionListener {
	private static final long serialVersionUID = 4481965192421649378L;
	private UniResTree resTree;
	private int treeID;
	private JButton btnSave, btnClose;
	private JTextField textField;

	public SubnetTreeDialog(Frame parent, int treeID, JTextField textField) {
		super(parent);
		this.textField = textField;
		this.treeID = treeID;
		init();
	}

	public SubnetTreeDialog(Dialog parent, int treeID, JTextField textField) {
		super(parent);
		this.treeID = treeID;
		this.textField = textField;
		init();
	}

	/**
	 * Builds and loads the tree first, then places it above a right-aligned Save/Cancel row; the
	 * dialog is fixed in size and modal.
	 */
	private void init() {
		resTree = new UniResTree(treeID, "TREE_PARENT_ID = -1");
		resTree.initView();
		resTree.refreshData();
		btnSave = new JButton(ResourceManager.getString("newtopo", "action.save"));
		btnClose = new JButton(ResourceManager.getString("newtopo", "action.cancel"));

		Container contentPane = getContentPane();

		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		btnPanel.add(btnSave);
		btnPanel.add(btnClose);

		btnSave.addActionListener(this);
		btnClose.addActionListener(this);

		setTitle(ResourceManager.getString("newtopo", "title.selectsubnet"));
		contentPane.setLayout(new BorderLayout());
		contentPane.add(resTree, BorderLayout.CENTER);
		contentPane.add(btnPanel, BorderLayout.SOUTH);

		setResizable(false);
		setModal(true);
	}


	public void actionPerformed(ActionEvent event) {
		if(event.getSource() == btnSave) {
			// With nothing selected, Save does nothing and the dialog stays open. A selection
			// fills the field and only hides the dialog, leaving disposal to clear or to the
			// owner.
			ResObject subnetResObject = resTree.getSelectedResObject();
			if(subnetResObject != null) {
				textField.setText(subnetResObject.getProperty("SYMBOL_NAME1"));
				this.setVisible(false);
			}
		} else {
			this.dispose();
		}
	}

	/**
	 * Disposes the tree before the dialog itself.
	 */
	public void clear() {
		resTree.dispose();
		this.dispose();
	}
}
