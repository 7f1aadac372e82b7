package com.velsano.nms.platform.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.component.alarm.view.AlarmSynMgtFrame;
import com.velsano.nms.component.topo.command.TelnetCmd;
import com.velsano.nms.platform.client.BootBehindLicenceTest.Boot;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.component.ressplitpane.ResSplitPane;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.DefaultCustomizePanel;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.ClientTestSupport;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The screens of the main frame's menus, opened in the client booted behind the licence (as
 * BootBehindLicenceTest boots it): each menu item is clicked, and its screen must open with the
 * rows of its list. The alarm chooser, whose item comes only with a licensed component profile (the
 * licence stand-in lists none), is opened by its launcher with the label that item carries, the
 * components pane's entries as a double click opens them, the telnet terminal by the topology's
 * telnet command (the NE answers the ping, its port 23 need not), and the event view and the NE's
 * filter rules by the commands of the new topology's map menu (TOPO_MAP) on NE 1001.
 */
class MenuScreensTest {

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
			{ "fault", "ALARM_DELAY", "DelayRuleMgtFrame", "rows" },
			{ "fault", "ALARMSYNMGT", "AlarmSynMgtFrame", "rows" },
			{ "system", "autodump", "AutoDumpDialog", "" },
			{ "system", "maunaldump", "ManualDumpDialog", "" },
			{ "system", "xftp_montior", "XFtpManageDialog", "rows" },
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

	/**
	 * The screens of the System and Fault menus that change data, used as a user does: a delay rule
	 * added in the list; the alarms of the whole network synchronised, the centre's task list then
	 * showing the task started by the administrator; the automatic dump settings saved and shown
	 * again; the old history alarms dumped to the file the dialog names (a file that cannot be written
	 * refused first, the rows kept); the FTP monitor on a port that listens, then does not.
	 */
	@Test
	void menuScreensDoWhatTheyOffer() throws Exception {
		String[] clean = { "DELETE FROM ALARM_DELAY_RULE WHERE RULE_NAME = 'r30 delay'",
				"UPDATE RES_ALARMSYN_TASK_INFO SET LAST_START_TIME = NULL, START_USER_ID = NULL",
				"UPDATE DATA_DUMP_CONFIG SET ENABLED = 0, KEEP_DAYS = 90 WHERE DUMP_TYPE = 1",
				"DELETE FROM rcalarmhistory WHERE strDesc LIKE 'r30 dump%'",
				"DELETE FROM selfm_process_instance WHERE INSTANCE_ID = 12" };
		db(clean);
		String out;
		try {
			db("INSERT INTO rcalarmhistory (iRCAlarmLogID, iLevel, strDesc, strClearTime) VALUES"
					+ " (98301, 2, 'r30 dump old', DATE_SUB(NOW(), INTERVAL 400 DAY)),"
					+ " (98302, 2, 'r30 dump new', DATE_SUB(NOW(), INTERVAL 2 DAY))",
					// the synchronisation centre down: its screen refuses to open
					"INSERT INTO selfm_process_instance (INSTANCE_ID, PROCESS_NAME, STATUS, SERVER_CODE) VALUES (12, 'SynCenter', 0, 1)");
			out = BootBehindLicenceTest.run(dir, Jobs.class);
			assertTrue(out.contains("DELAY r30 delay 45\n"), out);
			assertEquals("45", db("SELECT DELAY_SECONDS FROM ALARM_DELAY_RULE WHERE RULE_NAME = 'r30 delay'"));
			assertTrue(out.contains("DOWN The alarm synchronisation centre is not running\n"), out);
			assertTrue(out.contains("SYNC The synchronization task has been started.\nTASK 1 1 started\n"), out);
			assertTrue(out.contains("AUTO true 45\n"), out);
			assertEquals("1 45", db("SELECT CONCAT(ENABLED, ' ', KEEP_DAYS) FROM DATA_DUMP_CONFIG WHERE DUMP_TYPE = 1"));
			Path dump = dir.resolve("NNM5/client/dump.csv");
			assertTrue(out.contains("REFUSED The operation failed.\nDUMP "), out);
			assertTrue(out.contains(" records dumped to " + dump.toFile().getAbsolutePath() + "\n"), out);
			String csv = Files.readString(dump);
			assertTrue(csv.contains("r30 dump old") && !csv.contains("r30 dump new"), csv);
			assertEquals("r30 dump new", db("SELECT GROUP_CONCAT(strDesc) FROM rcalarmhistory WHERE strDesc LIKE 'r30 dump%'"));
			assertTrue(out.contains("FTP running\nFTP not running"), out);
		} finally {
			db(clean);
		}
	}

	/** Runs the statements; the first column of the first row of the last one's result, if it has one. */
	static String db(String... statements) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:" + Integer.getInteger("nms.db.port", 3307)
				+ "/nnm5?useSSL=false", "nms", "nms"); Statement st = c.createStatement()) {
			String value = null;
			for (String sql : statements) {
				if (st.execute(sql)) {
					ResultSet r = st.getResultSet();
					value = r.next() ? r.getString(1) : null;
				}
			}
			return value;
		}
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

	/** The client's job for menuScreensDoWhatTheyOffer: uses each screen from its menu item and prints what it shows. */
	public static class Jobs implements Runnable {
		@Override
		public void run() {
			try {
				delayRule();
				synchronize();
				autoDump();
				manualDump();
				ftp();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		static void delayRule() throws Exception {
			Container frame = (Container) open("fault", "ALARM_DELAY", "DelayRuleMgtFrame");
			Boot.await(() -> !ClientTestSupport.all(frame, ManagementView.class).isEmpty());
			ManagementView list = ClientTestSupport.all(frame, ManagementView.class).get(0);
			SwingUtilities.invokeLater(() -> action(list, "Add").doClick());
			JOptionPane form = optionPane();
			SwingUtilities.invokeAndWait(() -> {
				List<JTextField> fields = ClientTestSupport.all(form, JTextField.class);
				String[] values = { "r30 delay", "7", "2", "45", "1" }; // name, alarm ID, level, delay, enabled
				for (int i = 0; i < values.length; i++) {
					fields.get(i).setText(values[i]);
				}
			});
			ClientTestSupport.answer(JOptionPane.OK_OPTION);
			String[] rule = new String[1];
			Boot.await(() -> {
				for (int i = 0; i < list.getTable().getRowCount(); i++) {
					if ("r30 delay".equals(list.getRecordAt(i).getStringValue("RULE_NAME"))) {
						rule[0] = "r30 delay " + list.getRecordAt(i).getStringValue("DELAY_SECONDS");
					}
				}
				return rule[0] != null;
			});
			System.out.println("DELAY " + rule[0]);
			shot("delay-rules");
			close(frame);
		}

		static void synchronize() throws Exception {
			SwingUtilities.invokeLater(() -> Boot.item("fault", "ALARMSYNMGT").doClick());
			System.out.println("DOWN " + ClientTestSupport.answer(JOptionPane.OK_OPTION));
			SilentDBOperator.update("UPDATE selfm_process_instance SET STATUS = 1 WHERE INSTANCE_ID = 12");
			SwingUtilities.invokeLater(() -> Boot.item("fault", "AlarmSynGlobal").doClick());
			ClientTestSupport.answer(JOptionPane.YES_OPTION);
			System.out.println("SYNC " + ClientTestSupport.answer(JOptionPane.OK_OPTION));
			AlarmSynMgtFrame frame = (AlarmSynMgtFrame) open("fault", "ALARMSYNMGT", "AlarmSynMgtFrame");
			ResSplitPane pane = (ResSplitPane) frame.getJPanel();
			SwingUtilities.invokeAndWait(() -> pane.setDefaultSelectionTCNode(134));
			ResObject task = ((DefaultCustomizePanel) pane.getCurrentPanel()).getUniResManager().getAllResObjects().getResObject(0);
			System.out.println("TASK " + task.getProperty("SYN_TASK_ID") + " " + task.getProperty("START_USER_ID") + " "
					+ (task.getProperty("LAST_START_TIME").isEmpty() ? "never" : "started"));
			shot("sync-tasks");
			close(frame);
		}

		static void autoDump() throws Exception {
			Window dialog = (Window) open("system", "autodump", "AutoDumpDialog");
			SwingUtilities.invokeAndWait(() -> {
				((JCheckBox[]) Boot.field(dialog, "m_chkEnabled"))[0].doClick();
				((JSpinner[]) Boot.field(dialog, "m_spnKeepDays"))[0].setValue(45);
			});
			SwingUtilities.invokeLater(((JButton) Boot.field(dialog, "m_btnOK"))::doClick);
			Boot.await(() -> !dialog.isShowing());
			Window again = (Window) open("system", "autodump", "AutoDumpDialog");
			shot("auto-dump");
			SwingUtilities.invokeAndWait(() -> System.out.println("AUTO "
					+ ((JCheckBox[]) Boot.field(again, "m_chkEnabled"))[0].isSelected() + " "
					+ ((JSpinner[]) Boot.field(again, "m_spnKeepDays"))[0].getValue()));
			close(again);
		}

		static void manualDump() throws Exception {
			Window dialog = (Window) open("system", "maunaldump", "ManualDumpDialog");
			JTextField file = (JTextField) Boot.field(dialog, "m_txtFile");
			JButton dump = (JButton) Boot.field(dialog, "m_btnDump");
			JLabel result = (JLabel) Boot.field(dialog, "m_lblResult");
			SwingUtilities.invokeAndWait(() -> {
				((JComboBox<?>) Boot.field(dialog, "m_cmbType")).setSelectedItem("History alarms");
				((JSpinner) Boot.field(dialog, "m_spnDays")).setValue(365);
				file.setText(new File("missing/dump.csv").getAbsolutePath());
			});
			SwingUtilities.invokeLater(dump::doClick);
			System.out.println("REFUSED " + ClientTestSupport.answer(JOptionPane.OK_OPTION));
			SwingUtilities.invokeAndWait(() -> file.setText(new File("dump.csv").getAbsolutePath()));
			SwingUtilities.invokeLater(dump::doClick);
			Boot.await(() -> result.getText().contains("dumped"));
			System.out.println("DUMP" + result.getText());
			shot("manual-dump");
			close(dialog);
		}

		static void ftp() throws Exception {
			Window dialog;
			try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
				System.setProperty("xftp.port", String.valueOf(server.getLocalPort()));
				dialog = (Window) open("system", "xftp_montior", "XFtpManageDialog");
				System.out.println("FTP " + state(dialog));
				shot("ftp-monitor");
			}
			SwingUtilities.invokeAndWait(((JButton) Boot.field(dialog, "m_btnRefresh"))::doClick);
			System.out.println("FTP " + state(dialog).replaceAll(" \\(.*", ""));
			close(dialog);
		}

		/** The state the FTP monitor shows for this machine's server. */
		static String state(Window dialog) throws Exception {
			String[] state = new String[1];
			SwingUtilities.invokeAndWait(() -> {
				DefaultTableModel model = (DefaultTableModel) Boot.field(dialog, "m_Model");
				for (int i = 0; i < model.getRowCount(); i++) {
					if ("127.0.0.1".equals(model.getValueAt(i, 0))) {
						state[0] = (String) model.getValueAt(i, 2);
					}
				}
			});
			return state[0];
		}

		/** Saves the screen as ${java.io.tmpdir}/r30-NAME.png. */
		static void shot(String name) throws Exception {
			Thread.sleep(500);
			ImageIO.write(new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize())), "png",
					new File(System.getProperty("java.io.tmpdir"), "r30-" + name + ".png"));
		}

		/** Clicks the menu item and waits for its screen. */
		static Component open(String menu, String label, String screen) throws Exception {
			SwingUtilities.invokeLater(() -> Boot.item(menu, label).doClick());
			Component[] c = new Component[1];
			Boot.await(() -> (c[0] = Screens.screen(screen)) != null);
			return c[0];
		}

		static void close(Component screen) throws Exception {
			SwingUtilities.invokeAndWait(() -> {
				if (screen instanceof Window) {
					((Window) screen).dispose();
				} else {
					WindowManager.getInstance().closeWindow((MDIFrame) screen);
				}
			});
			Boot.await(() -> Screens.screen(screen.getClass().getSimpleName()) == null);
		}

		/** The button of the list's action of that name. */
		static AbstractButton action(Container c, String name) {
			for (AbstractButton b : ClientTestSupport.all(c, AbstractButton.class)) {
				if (b.getAction() != null && name.equals(b.getAction().getValue(Action.NAME))) {
					return b;
				}
			}
			throw new IllegalStateException(name);
		}

		/** The message box showing, waited for. */
		static JOptionPane optionPane() throws Exception {
			for (int i = 0; i < 100; i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && !ClientTestSupport.all(w, JOptionPane.class).isEmpty()) {
						return ClientTestSupport.all(w, JOptionPane.class).get(0);
					}
				}
				Thread.sleep(200);
			}
			throw new IllegalStateException("no message box");
		}
	}
}
