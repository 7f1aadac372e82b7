package com.velsano.nms.platform.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velsano.nms.component.topo.command.TelnetCmd;
import com.velsano.nms.platform.client.BootBehindLicenceTest.Boot;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The screens of the main frame's menus, opened in the client booted behind the licence (as
 * BootBehindLicenceTest boots it): each menu item is clicked, and its screen must open with the
 * rows of its list. The screens whose menu items come only with a licensed component profile (the
 * licence stand-in lists none) are opened by their action with the label those items carry, the
 * components pane's entries as a double click opens them, the telnet terminal by the topology's
 * telnet command (the NE answers the ping, its port 23 need not), and the event view and the NE's
 * filter rules by the commands of the new topology's map menu (TOPO_MAP) on NE 1001.
 */
class MenuScreensTest {

	static final String A = "com.velsano.nms.platform.client.view.action.";

	/** menu (or "component", the action class, 006's telnet or map command) / label / screen / whether its list shows rows */
	static final String[][] ITEMS = {
			{ "fault", "MONITOR", "AlarmMonitorFrame", "rows" },
			{ "fault", "CURRENT", "CurrentAlarmMgtFrame", "rows" },
			{ "fault", "HISTORY_ALARM_QUERY", "HistoryAlarmMgtFrame", "rows" },
			{ "fault", "TRAPS", "TrapInfoMgtView", "rows" },
			{ "fault", "ALARM_FITLER_POLICY", "FilterRuleMgtFrame", "rows" },
			{ "fault", "NOTIFY", "AlarmNotifyManagementFrame", "rows" },
			{ "fault", "REPAIR_EXPERIENCE_MANAGE", "RepairExperienceManage", "rows" },
			{ "fault", "ALARM_COLUMN_ORDER", "AlarmSettingDialog", "" },
			{ "fault", "ALARM_REVERSE", "AlarmRevFrame", "rows" },
			{ "tools", "ping", "PingDialog", "" },
			{ "tools", "snmpping", "SNMPPingDialog", "" },
			{ "tools", "tracert", "TraceRouteDialog", "" },
			{ "tools", "browser", "BrowserFrame", "" },
			{ "windows", "modifyStyle", "WindowsStyleConfigDialog", "" },
			{ "component", "service", "ServiceMgtView", "rows" },
			{ "component", "schedule", "ScheduleTaskMgtView", "rows" },
			{ "component", "topo_nodes", "TopoNodeListFrame", "rows" },
			{ "component", "topo_links", "TopoLinkListFrame", "rows" },
			{ A + "alarm.DelayLauncher", "DELAY", "DelayRuleMgtFrame", "rows" },
			{ A + "alarm.ALarmSynMgtLauncher", "ALARMSYNMGT", "AlarmSynMgtFrame", "rows" },
			{ A + "SystemActions", "autodump", "AutoDumpDialog", "" },
			{ A + "SystemActions", "maunaldump", "ManualDumpDialog", "" },
			{ A + "SystemActions", "xftp_montior", "XFtpManageDialog", "rows" },
			{ "com.velsano.nms.launchers.AlarmViewerLauncher", "current", "AlarmChooser", "rows" },
			{ "telnet", "1001", "RMITelnetFrame", "" },
			{ "TOPO_MAP", "ViewAlarmEventCommand", "EventView", "rows" },
			{ "TOPO_MAP", "ShowAlarmFilterCommand", "FilterRuleMgtDialog", "rows" } };

	/** A row of each list, deleted again after the test. */
	static final String[][] ROWS = {
			{ "INSERT INTO rcalarmlog (iRCAlarmID, iRCNETypeID, iRCNetNodeID, URL, iLevel, iStatus, ADMIN_STATUS, IS_LOCAL,"
					+ " strLastTime, strDesc) VALUES (7, 1, 1001, '/ne=1001', 2, 2, 0, 1, NOW(), 'h12c menus')",
					"DELETE FROM rcalarmlog WHERE strDesc = 'h12c menus'" },
			{ "INSERT INTO rcalarmhistory (iRCAlarmLogID, iRCAlarmID, iRCNETypeID, iRCNetNodeID, URL, iLevel, strLastTime,"
					+ " strDesc) VALUES (990126, 7, 1, 9003, '/ne=9003', 3, NOW(), 'h12c menus')",
					"DELETE FROM rcalarmhistory WHERE strDesc = 'h12c menus'" },
			{ "INSERT INTO rcalarm (iRCNETypeID, iRCAlarmID, strMibOid) VALUES (9126, 7, '1.3.6.1.4.1.9126.7')",
					"DELETE FROM rcalarm WHERE iRCNETypeID = 9126" },
			{ "INSERT INTO ALARM_FILTER_RULE (RULE_ID, RULE_NAME, URL) VALUES (9126, 'h12c', '/ne=1001')",
					"DELETE FROM ALARM_FILTER_RULE WHERE RULE_ID = 9126" },
			{ "INSERT INTO ALARM_DELAY_RULE (RULE_ID, RULE_NAME) VALUES (9126, 'h12c')",
					"DELETE FROM ALARM_DELAY_RULE WHERE RULE_ID = 9126" },
			{ "INSERT INTO ALARM_NOTIFY_RULE (RULE_ID, RULE_NAME) VALUES (9126, 'h12c')",
					"DELETE FROM ALARM_NOTIFY_RULE WHERE RULE_ID = 9126" },
			{ "INSERT INTO fm_experience (EXPERIENCE_ID, RECORDER, RECORD_TIME, REASON) VALUES (9126, 'h12c',"
					+ " '2999-01-01 00:00:00', 'fan')", "DELETE FROM fm_experience WHERE EXPERIENCE_ID = 9126" } };

	@TempDir
	Path dir;

	@Test
	void eachMenuItemOpensItsScreen() throws Exception {
		sql(1, 0);
		String out;
		try {
			out = BootBehindLicenceTest.run(dir, Screens.class);
		} finally {
			sql(1);
		}
		List<String> screens = new ArrayList<String>();
		for (String line : out.split("\n")) {
			if (line.startsWith("SCREEN ")) {
				screens.add(line.substring(7));
			}
		}
		List<String> expected = new ArrayList<String>();
		for (String[] item : ITEMS) {
			expected.add(item[1] + " " + item[2] + " " + item[3]);
		}
		assertEquals(expected, screens, out);
	}

	/** Runs the statements of each row of ROWS at these indexes. */
	static void sql(int... statements) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + Integer.getInteger("nms.db.port", 3307)
				+ "/nnm5?useSSL=false", "nms", "nms"); Statement st = c.createStatement()) {
			for (String[] row : ROWS) {
				for (int i : statements) {
					st.executeUpdate(row[i]);
				}
			}
		}
	}

	/** The client's job after the boot: opens each screen and prints it, with "rows" when its list has rows. */
	public static class Screens implements Runnable {
		@Override
		public void run() {
			try {
				for (String[] item : ITEMS) {
					SwingUtilities.invokeLater(() -> open(item[0], item[1]));
					Component[] screen = new Component[1];
					boolean rows = Boot.await(() -> (screen[0] = screen(item[2])) != null
							&& (rows(screen[0]) || item[3].isEmpty())) && rows(screen[0]);
					System.out.println("SCREEN " + item[1] + " " + (screen[0] == null ? "-" : item[2]) + " " + (rows ? "rows" : ""));
					SwingUtilities.invokeAndWait(() -> {
						if (screen[0] instanceof Window) {
							((Window) screen[0]).dispose();
						} else if (screen[0] != null) {
							WindowManager.getInstance().closeWindow((MDIFrame) screen[0]);
						}
					});
					// the launchers build their frames on a thread of their own, and the docking
					// windows' properties are not thread-safe: the next opens once the workspace is still
					Boot.await(() -> screen(item[2]) == null);
					Thread.sleep(300);
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		/** Clicks the menu item of the label, opens the component, runs the action with the label or the command. */
		static void open(String menu, String label) {
			if (menu.equals("telnet")) {
				TelnetCmd.telnetNE(label);
			} else if (menu.equals("TOPO_MAP")) {
				try {
					VectorResObject ne = new VectorResObject();
					ne.addResObject(ResOperatorFactoryFrontend.getInstance().createResOperator().getSingleResObject("NE", "1001"));
					((ICmmfCommand) Class.forName("com.velsano.nms.component.topo.integration.command." + label)
							.getDeclaredConstructor().newInstance()).execute(new IOperator<Object>() {
								public Object getInternalOperator() {
									return null;
								}

								public VectorResObject getInternalCurrentResObj() {
									return ne;
								}

								public VectorResObject getInternalCurrentSymbolResObj() {
									return null;
								}
							}, null);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			} else if (menu.equals("component")) {
				ComponentManager components = ComponentManager.getInstance();
				components.processComponentAction(components.getModel().getComponentInfo(label));
			} else if (menu.contains(".")) {
				LauncherManager.getInstance().processAppEntry(
						new AppEntry("", label, menu, true, null));
			} else {
				Boot.item(menu, label).doClick();
			}
		}

		/** The showing window or the open frame of the main frame of that class name. */
		static Component screen(String name) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w.getClass().getSimpleName().equals(name)) {
					return w;
				}
			}
			for (String label : WindowManager.getInstance().getAllWindowLabels()) {
				MDIFrame f = WindowManager.getInstance().getFrameByLabel(label);
				if (f != null && f.getClass().getSimpleName().equals(name)) {
					return f;
				}
			}
			return null;
		}

		/** Whether a table of the screen has rows, or a tree nodes. */
		static boolean rows(Component c) {
			if (c instanceof JTable) {
				return ((JTable) c).getRowCount() > 0;
			}
			if (c instanceof JTree) {
				return ((JTree) c).getModel().getChildCount(((JTree) c).getModel().getRoot()) > 0;
			}
			if (c instanceof Container) {
				for (Component child : ((Container) c).getComponents()) {
					if (rows(child)) {
						return true;
					}
				}
			}
			return false;
		}
	}
}
