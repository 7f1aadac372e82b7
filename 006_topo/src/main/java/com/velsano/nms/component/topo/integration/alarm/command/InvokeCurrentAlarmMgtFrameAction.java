/*
 * Swing action that opens the current-alarm window from the topology view by building an AppEntry
 * and handing it straight to a new CurrentAlarmPanelLauncher.
 */
package com.velsano.nms.component.topo.integration.alarm.command;

import com.velsano.nms.platform.client.AppEntry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 拓扑视图 - 打开【当前告警】窗口
 */
public class InvokeCurrentAlarmMgtFrameAction extends AbstractAction {

	private static final long serialVersionUID = 5219971649493577180L;

	@Override
	public void actionPerformed(ActionEvent e) {
		AppEntry entry = new AppEntry();
		entry.setLabel("CURRENT"); // for CurrentAlarmPanelLauncher
		entry.setSingleton(true);

		// The launcher is called directly rather than through LauncherManager, so only the label
		// and singleton flag set above reach it.
		CurrentAlarmPanelLauncher launcher = new CurrentAlarmPanelLauncher();
		launcher.launch(entry);
	}

}
