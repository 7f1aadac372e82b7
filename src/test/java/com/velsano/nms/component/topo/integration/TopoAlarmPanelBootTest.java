package com.velsano.nms.component.topo.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.velsano.nms.securitymgt.client.ClientTestSupport.all;

import com.velsano.nms.boot.TopoMainViewPreloadTask;
import com.velsano.nms.component.topo.integration.alarm.model.Alarm;
import com.velsano.nms.component.topo.integration.alarm.view.AlarmPanel;
import com.velsano.nms.component.topo.integration.alarm.view.AlarmTablePanel;
import com.velsano.nms.component.topo.integration.alarm.view.CustomizeAlarmTableDialog;
import com.velsano.nms.platform.client.BootBehindLicenceTest;
import com.velsano.nms.platform.client.BootBehindLicenceTest.Boot;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.securitymgt.server.SecurityTestDb;
import com.velsano.nms.securitymgt.server.login.AlarmManager;
import com.velsano.nms.topo.client.core.view.data.model.TopoSymbol;
import com.velsano.nms.topo.client.core.view.ui.TopoView;
import com.velsano.nms.topo.client.core.view.ui.map.TopoMap;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import jxl.Workbook;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import twaver.AlarmSeverity;
import twaver.Element;

/**
 * T6 in the client booted behind the licence (BootBehindLicenceTest), with its alarm centre on the
 * server stand-in's events: the topology's component boot set-up (TopoMainViewPreloadTask, which
 * the licence would list); System > Change user builds the main view (RefreshTopoMainViewTask)
 * with its topo alarm panel though an alarm has no count of its own; on the panel an alarm is
 * acknowledged (its user, time and note shown) and unacknowledged from its menu (module 6), the row
 * following the server's notices; Customise columns hides a column and
 * Export to Excel writes the columns shown; Change user with the view open shows it again (its tab clicked)
 * with the map's symbols and the panel.
 */
class TopoAlarmPanelBootTest {

	@TempDir
	Path dir;

	@Test
	void alarmPanelAfterChangeUserAcknowledgesAndExports() throws Exception {
		SecurityTestDb.start();
		clean();
		// an alarm as the server's fault management writes it: no count given
		SecurityTestDb.exec("INSERT INTO rcalarmlog (iRCAlarmLogID, iRCAlarmID, iRCNETypeID, iRCNetNodeID, SYMBOL_ID, hierarchy,"
				+ " strLocation, URL, iLevel, iStatus, ADMIN_STATUS, strLastTime, strDesc) VALUES (9802, 1, 101, 1001, 2,"
				+ " '0,2,', 'core-router', '1001', 2, 2, 0, NOW(), 'h24 test')");
		String out;
		try {
			out = BootBehindLicenceTest.run(dir, Job.class);
			assertEquals("0", SecurityTestDb.query("SELECT ADMIN_STATUS FROM rcalarmlog WHERE iRCAlarmLogID = 9802"));
		} finally {
			clean();
		}
		List<String> lines = new ArrayList<String>();
		for (String line : out.split("\n")) {
			if (line.startsWith("JOB ")) {
				lines.add(line.substring(4));
			}
		}
		assertEquals(List.of("panel 9802", "acknowledged 1 unacknowledge true administrator|time|h24",
				"unacknowledged, acknowledge true ||",
				"fault map true panel 3 0,3, " + SecurityTestDb.query("SELECT FRIENDLY_NAME FROM rcnetnode WHERE IRCNETNODEID = 1002"),
				"customise [Select all, Default columns, Undo changes, Apply, Save, Close]", "hidden CP:STRLOCATION",
				"view open, changed user: true core-router true panel true 9802"), lines, out);
		assertTrue(out.contains("DOUBLECLICK device view true"), out);
		// the export holds the columns shown, the hidden one not
		List<String> cells = new ArrayList<String>();
		Workbook book = Workbook.getWorkbook(dir.resolve("NNM5/client/alarms.xls").toFile());
		for (int r = 0; r < book.getSheet(0).getRows(); r++) {
			for (jxl.Cell cell : book.getSheet(0).getRow(r)) {
				cells.add(cell.getContents());
			}
		}
		assertTrue(cells.contains("h24 test") && cells.contains("Description"), cells.toString());
		assertFalse(cells.contains("Location") || cells.contains("core-router"), cells.toString());
	}

	static void clean() throws Exception {
		SecurityTestDb.exec("DELETE FROM rcalarmlog WHERE iRCAlarmLogID = 9802 OR strDesc = 'r28 fault'");
		SecurityTestDb.exec("UPDATE topo_mainview_symbol SET NEW_CRITICAL_ALARM_COUNT = 0 WHERE SYMBOL_ID = 3");
	}

	/** The client's job after the boot. */
	public static class Job implements Runnable {
		@Override
		public void run() {
			try {
				// a user's answers: the login of Change user, the acknowledgement log and the confirmations
				new Timer(300, e -> {
					for (Window w : Window.getWindows()) {
						if (w.isShowing() && w.getClass().getSimpleName().equals("UserLoginDialog")) {
							((JTextComponent) Boot.field(w, "m_txtUserName")).setText("administrator");
							((JTextComponent) Boot.field(w, "m_txtPassword")).setText("nms@Admin1");
							((JButton) Boot.field(w, "m_btnOK")).doClick();
						} else if (w.isShowing() && (w.getClass().getSimpleName().equals("MassInputDialog")
								|| w instanceof JDialog && !all(w, JOptionPane.class).isEmpty())) {
							for (JTextComponent text : all(w, JTextComponent.class)) {
								text.setText(text.isEditable() && text.getText().isEmpty() ? "h24" : text.getText());
							}
							all(w, JButton.class).stream().filter(b -> b.getText() != null && !b.getText().isEmpty())
									.findFirst().ifPresent(JButton::doClick);
						}
					}
				}).start();
				new TopoMainViewPreloadTask().execute();
				SwingUtilities.invokeLater(() -> Boot.item("system", "changeuser").doClick());
				Boot.await(() -> WindowManager.getInstance().getFrameByLabel("topo") instanceof TopoMainViewFrame
						&& ((TopoMainViewFrame) WindowManager.getInstance().getFrameByLabel("topo")).isInit());
				TopoMainViewFrame frame = (TopoMainViewFrame) WindowManager.getInstance().getFrameByLabel("topo");
				AlarmPanel alarms = all(frame.getTopoView(), AlarmPanel.class).get(0);
				AlarmTablePanel table = alarms.getAlarmTablePanel();
				Boot.await(() -> row(table) >= 0);
				System.out.println("JOB panel " + table.getElementByRowIndex(row(table)).getID());

				menu(table, "Acknowledge");
				Boot.await(() -> "1".equals(String.valueOf(table.getElementByRowIndex(row(table)).getClientProperty("ADMIN_STATUS"))));
				boolean[] enabled = new boolean[1];
				SwingUtilities.invokeAndWait(() -> enabled[0] = item(popup(table), "Unacknowledge").isEnabled());
				System.out.println("JOB acknowledged " + table.getElementByRowIndex(row(table)).getClientProperty("ADMIN_STATUS")
						+ " unacknowledge " + enabled[0] + " " + cells(table));
				// the server's notice of the unacknowledgement reaches the open panel
				menu(table, "Unacknowledge");
				Boot.await(() -> "0".equals(String.valueOf(table.getElementByRowIndex(row(table)).getClientProperty("ADMIN_STATUS"))));
				SwingUtilities.invokeAndWait(() -> enabled[0] = item(popup(table), "Acknowledge").isEnabled());
				System.out.println("JOB unacknowledged, acknowledge " + enabled[0] + " " + cells(table));

				// a critical alarm of edge-router on the fault topic: its symbol turns red on the open map, the
				// panel lists it with the device's symbol, hierarchy and location
				new AlarmManager().sendAlarm("1", "1", "2", "r28 fault", "1002", "1", "1002");
				TopoSymbol edge = (TopoSymbol) frame.getTopoView().getTopoModel().getElementByID("SYMBOL3");
				Boot.await(() -> AlarmSeverity.CRITICAL.getColor().equals(TopoMap.getAlarmColor(edge)));
				Boot.await(() -> fault(table) != null);
				Element fault = fault(table);
				System.out.println("JOB fault map " + AlarmSeverity.CRITICAL.getColor().equals(TopoMap.getAlarmColor(edge)) + " panel "
						+ (fault == null ? null : fault.getClientProperty("SYMBOL_ID") + " " + fault.getClientProperty("hierarchy") + " "
								+ fault.getClientProperty("strLocation")));

				// Customise columns (the table's corner button): the location column unchecked, saved
				SwingUtilities.invokeLater(() -> ((JButton) all(alarms, JScrollPane.class).get(0)
						.getCorner(ScrollPaneConstants.UPPER_LEFT_CORNER)).doClick());
				CustomizeAlarmTableDialog[] customise = new CustomizeAlarmTableDialog[1];
				Boot.await(() -> (customise[0] = Boot.showing(CustomizeAlarmTableDialog.class)) != null);
				SwingUtilities.invokeAndWait(() -> {
					List<String> texts = new ArrayList<String>();
					all(customise[0], javax.swing.AbstractButton.class).stream().filter(b -> b.isShowing() && !b.getText().isEmpty())
							.forEach(b -> texts.add(b.getText()));
					System.out.println("JOB customise " + texts);
					JTable sheet = all(customise[0], JTable.class).get(0);
					for (int r = 0; r < sheet.getRowCount(); r++) {
						if ("Location".equals(String.valueOf(sheet.getValueAt(r, 0)))) {
							sheet.setValueAt(Boolean.FALSE, r, 1);
						}
					}
					all(customise[0], JButton.class).stream().filter(b -> "Save".equals(b.getText())).findFirst().get().doClick();
				});
				Boot.await(() -> table.getColumnByName("CP:STRLOCATION") != null && !table.getColumnByName("CP:STRLOCATION").isVisible());
				System.out.println("JOB hidden " + (table.getColumnByName("CP:STRLOCATION").isVisible() ? "" : "CP:STRLOCATION"));
				Thread.sleep(500);
				javax.imageio.ImageIO.write(new java.awt.Robot().createScreenCapture(new Rectangle(java.awt.Toolkit.getDefaultToolkit()
						.getScreenSize())), "png", new File(System.getProperty("java.io.tmpdir"), "h24-alarm-panel.png"));
				// the user works in the topology frame's alarm table: the frame is the active one
				SwingUtilities.invokeAndWait(() -> {
					com.velsano.nms.platform.client.view.MainFrame.getInstance().toFront();
					table.requestFocus();
				});
				Boot.await(() -> WindowManager.getInstance().getActiveFrame() != null);
				menu(table, "Export to Excel");
				JFileChooser[] chooser = new JFileChooser[1];
				Boot.await(() -> (chooser[0] = Boot.chooser()) != null);
				SwingUtilities.invokeAndWait(() -> {
					chooser[0].setSelectedFile(new File(System.getProperty("user.dir"), "alarms"));
					chooser[0].approveSelection();
				});
				Boot.await(() -> new File("alarms.xls").length() > 0);
				Thread.sleep(1000);

				// Change user with the view open: every window closes (the view disposed), the refresh shows the frame
				// again; the user clicks its tab
				Object old = frame.getTopoView().getTopoMapPanel();
				SwingUtilities.invokeLater(() -> Boot.item("system", "changeuser").doClick());
				Boot.await(() -> frame.getTopoView().getTopoMapPanel() != null && frame.getTopoView().getTopoMapPanel() != old);
				Point tab = frame.getWindowParent().getLocationOnScreen();
				Robot robot = new Robot();
				robot.mouseMove(tab.x + 30, tab.y + 8);
				robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
				robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
				AlarmTablePanel again = all(frame.getTopoView(), AlarmPanel.class).get(0).getAlarmTablePanel();
				Boot.await(() -> frame.getTopoView().isShowing() && again.isShowing() && row(again) >= 0);
				List<String> symbols = new ArrayList<String>();
				frame.getTopoView().getTopoMapPanel().getTopoMap().getVisibleSymbols().forEach(symbol -> symbols.add(symbol.getName()));
				System.out.println("JOB view open, changed user: " + frame.getTopoView().isShowing() + " core-router "
						+ symbols.contains("core-router") + " panel " + again.isShowing() + " " + again.getElementByRowIndex(row(again)).getID());
				Thread.sleep(500);
				ImageIO.write(robot.createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize())), "png",
						new File(System.getProperty("java.io.tmpdir"), "h24-change-user.png"));
				// double-click core-router on the map shown again: its device view (the launch profile the licence would list)
				java.lang.reflect.Constructor<?> decoder = Class.forName("com.velsano.nms.component.topo.config.ProfileDecoder")
						.getDeclaredConstructor();
				decoder.setAccessible(true);
				java.lang.reflect.Method decode = decoder.getDeclaringClass().getDeclaredMethod("decodeProfile", java.net.URL.class);
				decode.setAccessible(true);
				decode.invoke(decoder.newInstance(), Job.class.getResource("/config/applications/snmp-device.xml"));
				TopoView view = frame.getTopoView();
				SwingUtilities.invokeLater(() -> view.processElementDoubleClick((TopoSymbol) view.getTopoModel().getElementByID("SYMBOL2")));
				String label = com.velsano.nms.component.topo.util.TopoUtilities.getTopoDeviceFrameLabel("/ne=1001");
				System.out.println("DOUBLECLICK device view " + Boot.await(() -> WindowManager.getInstance().getFrameByLabel(label) != null));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		static int row(AlarmTablePanel table) {
			for (int r = 0; r < table.getRowCount(); r++) {
				if ("9802".equals(String.valueOf(table.getElementByRowIndex(r).getID()))) {
					return r;
				}
			}
			return -1;
		}

		/** The row of the alarm sent on the fault topic, or null. */
		static Element fault(AlarmTablePanel table) {
			for (int r = 0; r < table.getRowCount(); r++) {
				if (((Alarm) table.getElementByRowIndex(r)).toAlarmResObject().getProperty("STRDESC").equals("r28 fault")) {
					return table.getElementByRowIndex(r);
				}
			}
			return null;
		}

		/** The test alarm's User, Acknowledged at (set or not) and note cells as the table shows them. */
		static String cells(AlarmTablePanel table) throws Exception {
			String[] cells = new String[3];
			SwingUtilities.invokeAndWait(() -> {
				String[] columns = { "CP:STRUSERNAME", "CP:STRACKTIME", "CP:STRACKLOG" };
				for (int i = 0; i < 3; i++) {
					Object value = table.getValueAt(row(table), table.convertColumnIndexToView(table.getColumnByName(columns[i]).getModelIndex()));
					cells[i] = value == null ? "" : String.valueOf(value);
				}
			});
			return cells[0] + "|" + (cells[1].isEmpty() ? "" : "time") + "|" + cells[2];
		}

		/** Right-clicks the test alarm's row: the menu of module 6. */
		static JPopupMenu popup(AlarmTablePanel table) {
			Rectangle cell = table.getCellRect(row(table), 1, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
			for (Window w : Window.getWindows()) {
				for (JPopupMenu menu : all(w, JPopupMenu.class)) {
					if (menu.isShowing()) {
						menu.setVisible(false);
						return menu;
					}
				}
			}
			return null;
		}

		static JMenuItem item(JPopupMenu menu, String label) {
			return all(menu, JMenuItem.class).stream().filter(i -> label.equals(i.getText())).findFirst().get();
		}

		static void menu(AlarmTablePanel table, String label) throws Exception {
			JMenuItem[] item = new JMenuItem[1];
			SwingUtilities.invokeAndWait(() -> item[0] = item(popup(table), label));
			SwingUtilities.invokeLater(item[0]::doClick);
		}
	}
}
