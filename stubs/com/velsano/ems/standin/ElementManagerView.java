/*
 * Stands in for the element managers (EMS plug-ins, separate programs the project does not hold) whose
 * chassis and card views the topology opens through com.velsano.ems.<device type>.launcher.
 * ChassisViewLauncher / CardViewLauncher: a window of the workspace, labelled as the entry asks, that
 * shows the chassis or card it was handed with every parameter it got (the part's row and the device's
 * address, SNMP port, version, communities, timeout and retries). It manages nothing on the device.
 */
package com.velsano.ems.standin;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.Launcher;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class ElementManagerView extends Launcher {

	private final String part;

	/** part: "Chassis" or "Card", the key of the part's name is part + "_NAME". */
	protected ElementManagerView(String part) {
		this.part = part;
	}

	@Override
	public void launch(final AppEntry ae) {
		SwingUtilities.invokeLater(() -> {
			WindowManager windows = WindowManager.getInstance();
			if (windows.isFrameOpened(ae.getLabel())) {
				windows.getFrameByLabel(ae.getLabel()).toFront();
				return;
			}
			ObjService p = (ObjService) ae.getParameter();
			List<String> keys = new ArrayList<String>();
			for (Enumeration<?> e = p.Keys(); e.hasMoreElements();) {
				keys.add(String.valueOf(e.nextElement()));
			}
			Collections.sort(keys);
			Object[][] rows = new Object[keys.size()][];
			for (int i = 0; i < rows.length; i++) {
				rows[i] = new Object[] { keys.get(i), p.getStringValue(keys.get(i)) };
			}
			String title = part + " view: " + p.getStringValue(part.toUpperCase() + "_NAME") + " ("
					+ p.getStringValue("NETYPE_ID") + ", " + p.getStringValue("IPADDRESS") + ")";
			JPanel panel = new JPanel(new BorderLayout());
			panel.add(new JLabel(title + " - element manager stand-in"), BorderLayout.NORTH);
			panel.add(new JScrollPane(new JTable(rows, new Object[] { "Parameter", "Value" })), BorderLayout.CENTER);
			MDIFrame frame = new MDIFrame(ae.getLabel()) {
				@Override
				protected Component initView() {
					return panel;
				}
			};
			frame.setTitle(title);
			windows.add(frame);
			frame.setVisible(true);
		});
	}
}
