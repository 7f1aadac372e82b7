package com.velsano.nms.component.common;

import com.velsano.nms.component.alarm.view.AlarmListPanel;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

/**
 * The events of a device: its active alarms (rcalarmlog) and its cleared ones (rcalarmhistory). The
 * mode tells what the device is (2 a network element, 1 a remote device, 3 a chassis); a network
 * element is matched by its ID, the others by their location URL (their ID where it has no URL).
 */
@SuppressWarnings("serial")
public class EventView extends JDialog {

	private int m_iMode;

	private AlarmListPanel m_Current = new AlarmListPanel("rcalarmlog");

	private AlarmListPanel m_History = new AlarmListPanel("rcalarmhistory");

	public EventView(Frame owner, int mode) {
		super(owner);
		init(mode);
	}

	public EventView(Dialog owner, int mode) {
		super(owner);
		init(mode);
	}

	private void init(int mode) {
		m_iMode = mode;
		setTitle("Events");
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Current alarms", m_Current);
		tabs.addTab("History alarms", m_History);
		getContentPane().add(tabs, BorderLayout.CENTER);
		setSize(720, 420);
		setLocationRelativeTo(getOwner());
	}

	/** The symbol of the device on the map: its name goes into the title. */
	public void setSymbol_Info(ObjService symbol) {
		String name = symbol.getStringValue("SYMBOL_NAME1");
		if (name != null && !name.equals(""))
			setTitle("Events - " + name);
	}

	/** The device: reads its alarms. */
	public void setDeviceInfo(ObjService device) {
		String condition;
		if (m_iMode == 2) {
			String id = device.getStringValue("iRCNetNodeID");
			if (id == null || id.equals(""))
				id = device.getStringValue("RES_ID");
			condition = "iRCNetNodeID=" + Integer.parseInt(id.trim());
		} else {
			String url = device.getStringValue("URL");
			if (url == null || url.equals(""))
				url = device.getStringValue("RES_ID");
			// the old topology's chassis or card entity (ViewNodeEventCmd) holds its URL as its ID
			if (url == null || url.equals(""))
				url = device.getStringValue(m_iMode == 3 ? "CHASSIS_ID" : "CARD_ID");
			condition = "URL like '" + url.replace("'", "''") + "%'";
		}
		if (getTitle().equals("Events"))
			setTitle("Events - " + device.getStringValue("RES_TYPE_NAME") + " " + device.getStringValue("RES_ID"));
		m_Current.setCondition(condition);
		m_History.setCondition(condition);
	}
}
