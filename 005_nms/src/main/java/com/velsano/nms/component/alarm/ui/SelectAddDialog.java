package com.velsano.nms.component.alarm.ui;

import com.velsano.nms.component.alarm.event.SelectAddListener;
import com.velsano.nms.component.common.RecordTablePanel;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Chooses records to add: the list of the device types (rcnetype, the records of the device type
 * profile named), several may be selected; OK gives the selection to the listener.
 */
@SuppressWarnings("serial")
public class SelectAddDialog extends JDialog implements ActionListener {

	private String m_strProfile;

	private SelectAddListener m_Listener;

	private RecordTablePanel m_List;

	private JButton m_btnOK = new JButton(ResourceManager.getString("common", "action.OK"));

	private JButton m_btnCancel = new JButton(ResourceManager.getString("common", "action.CANCEL"));

	public SelectAddDialog(Dialog owner, String profile) {
		super(owner, true);
		m_strProfile = profile;
	}

	public void initView() {
		String name = m_strProfile.substring(m_strProfile.lastIndexOf('/') + 1);
		setTitle(name.endsWith("_UI.xml") ? name.substring(0, name.length() - 7) : name);
		m_List = new RecordTablePanel("rcnetype",
				new String[] { "iRCNETypeID", "NETYPE_DISPLAY_NAME", "vendor", "strDesc" },
				new String[] { "Type ID", "Device type", "Vendor", "Description" });
		m_List.query("SELECT * FROM rcnetype WHERE ISVALID=1 ORDER BY IRCNETYPEID");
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
			ObjService selected = m_List.getSelectedRecords();
			if (selected.columnSize() > 0)
				m_Listener.onSelectAdded(selected);
		}
		dispose();
	}
}
