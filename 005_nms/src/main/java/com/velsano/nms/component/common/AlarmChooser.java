package com.velsano.nms.component.common;

import com.velsano.nms.component.alarm.view.AlarmListPanel;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The alarms of a context (a device, a location): the active ones (with their actions) or the
 * cleared ones, under the query condition given (its "Condition", a where clause).
 */
@SuppressWarnings("serial")
public class AlarmChooser extends JDialog {

	private AlarmListPanel m_List;

	public AlarmChooser(boolean isCurrent, Frame owner) {
		super(owner);
		init(isCurrent);
	}

	public AlarmChooser(boolean isCurrent, Dialog owner) {
		super(owner);
		init(isCurrent);
	}

	private void init(boolean isCurrent) {
		setTitle(isCurrent ? "Current alarms" : "History alarms");
		m_List = new AlarmListPanel(isCurrent ? "rcalarmlog" : "rcalarmhistory");
		getContentPane().add(m_List, BorderLayout.CENTER);
		setQueryCondition(new ObjService());
		setSize(800, 420);
		setLocationRelativeTo(getOwner());
	}

	public void setQueryCondition(ObjService condition) {
		m_List.setCondition(condition.getStringValue("Condition"));
	}
}
