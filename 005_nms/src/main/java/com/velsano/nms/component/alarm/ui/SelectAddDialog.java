/*
 * Lets the user pick several records from a list built from the UI profile given and hands them to
 * one listener on OK. initView must be called after the constructor to build the list and buttons,
 * and setListener before OK is pressed, or the selection is dropped.
 */
package com.velsano.nms.component.alarm.ui;

import com.velsano.nms.component.alarm.event.SelectAddListener;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Chooses records to add: the list of the UI profile named (e.g. the device types), several may be
 * selected; OK gives the selection to the listener.
 */
@SuppressWarnings("serial")
public class SelectAddDialog extends JDialog implements ActionListener {

	private String m_strProfile;

	private SelectAddListener m_Listener;

	ManagementView m_List = new ManagementView();

	private JButton m_btnOK = new JButton(ResourceManager.getString("common", "action.OK"));

	private JButton m_btnCancel = new JButton(ResourceManager.getString("common", "action.CANCEL"));

	public SelectAddDialog(Dialog owner, String profile) {
		super(owner, true);
		m_strProfile = profile;
	}

	public void initView() {
		// The title is the profile's file name without _UI.xml: for "a/b/DeviceType_UI.xml",
		// lastIndexOf finds the last slash, the name is "DeviceType_UI.xml", and cutting its last
		// 7 characters leaves "DeviceType"; with no slash, the index -1 plus one keeps the whole
		// string.
		String name = m_strProfile.substring(m_strProfile.lastIndexOf('/') + 1);
		setTitle(name.endsWith("_UI.xml") ? name.substring(0, name.length() - 7) : name);
		m_List.init(m_strProfile, this);
		m_List.initView();
		((JExtendTable) m_List.getTable()).setMultiSelection(true);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_btnOK);
		buttons.add(m_btnCancel);
		m_btnOK.addActionListener(this);
		m_btnCancel.addActionListener(this);
		getContentPane().add(m_List, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(560, 360);
		setLocationRelativeTo(getOwner());
	}

	public void setListener(SelectAddListener listener) {
		m_Listener = listener;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnOK && m_Listener != null) {
			ObjService selected = m_List.getRecordsBySelections();
			// Either button closes the dialog; an empty selection tells the listener nothing.
			if (!selected.getAllChildObjects().isEmpty())
				m_Listener.onSelectAdded(selected);
		}
		dispose();
	}
}
