package com.velsano.nms.component.alarm.view;

import com.velsano.nms.component.common.RecordTablePanel;
import com.velsano.nms.platform.client.view.MDIFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The traps the server knows: the alarm definitions per NE type with their trap OIDs (rcalarm).
 */
@SuppressWarnings("serial")
public class TrapInfoMgtView extends MDIFrame implements ActionListener {

	private RecordTablePanel m_List;

	public TrapInfoMgtView() {
		super();
	}

	protected Component initView() {
		m_List = new RecordTablePanel("rcalarm", new String[] { "iRCNETypeID", "iRCAlarmID", "strMibOid" },
				new String[] { "NE type", "Alarm ID", "Trap OID" });
		m_List.addButton("Refresh", this);
		m_List.query("SELECT * FROM rcalarm ORDER BY iRCNETypeID, iRCAlarmID");
		return m_List;
	}

	public void actionPerformed(ActionEvent e) {
		m_List.refresh();
	}
}
