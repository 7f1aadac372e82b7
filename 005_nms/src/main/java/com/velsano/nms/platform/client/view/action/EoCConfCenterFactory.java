/*
 * Eagerly built singleton that looks up the open window labelled "monitor", brings it to the front
 * and returns it.
 */
package com.velsano.nms.platform.client.view.action;

import com.velsano.nms.component.alarm.rule.monitor.AlarmMonitorFrame;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;

class EoCConfCenterFactory {
	private EoCConfCenterFactory() {

	}

	public static EoCConfCenterFactory newInstance() {
		return m_ecf;
	}

	public MDIFrame bring2Front(int tab) {
		WindowManager windowManager = WindowManager.getInstance();
		String label = "monitor";
		MDIFrame frame = windowManager.getFrameByLabel(label);
		// Throws ClassCastException unless that window is an alarm monitor frame.
		AlarmMonitorFrame cfgView = (AlarmMonitorFrame)frame;
		frame.toFront();

		return frame;
	}

	/**
	 * Created at class load, so newInstance returns this same object every time.
	 */
	private static EoCConfCenterFactory m_ecf = new EoCConfCenterFactory();
}
