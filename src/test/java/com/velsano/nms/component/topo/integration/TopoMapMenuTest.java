package com.velsano.nms.component.topo.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.boot.InitTopoMainViewTask;
import com.velsano.nms.boot.TopoMainViewPreloadTask;
import com.velsano.nms.platform.client.BootBehindLicenceTest;
import com.velsano.nms.platform.client.BootBehindLicenceTest.Boot;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.topo.client.core.view.data.model.TopoSymbol;
import com.velsano.nms.topo.client.core.view.ui.TopoView;
import com.velsano.nms.topo.client.core.view.ui.map.TopoMap;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The device items of the topology map's right-click menu in the client booted behind the licence
 * (BootBehindLicenceTest.run, server stand-in of scripts/services/30-server.sh): the map opens through
 * the topology's component boot tasks, then each item runs on the test's devices r24-router
 * (127.0.0.53, pre-configured) and r24-switch (127.0.0.54, in synchronization), the messages answered
 * with their first button (OK, Yes). The client prints what each job saw; each test checks its job.
 */
class TopoMapMenuTest {

	static final String DB = "jdbc:mysql://127.0.0.1:" + Integer.getInteger("nms.db.port", 3307) + "/nnm5?useSSL=false";

	static final String[] CLEAN = { "DELETE FROM rcnetnode WHERE IRCNETNODEID IN (9241, 9242)",
			"DELETE FROM topo_mainview_symbol WHERE SYMBOL_ID IN (9241, 9242, 9245, 9246)",
			"DELETE FROM chassis WHERE IRCNETNODEID = 9241", "DELETE FROM card WHERE IRCNETNODEID = 9241",
			"DELETE FROM topo_customview_symbol WHERE SYMBOL_ID = 9244", "DELETE FROM TOPO_CUSTOM_VIEW WHERE VIEW_ID = 9241" };

	static final String SYMBOL = "INSERT INTO topo_mainview_symbol (SYMBOL_ID, RES_TYPE_NAME, RES_ID, REAL_RES_TYPE_NAME,"
			+ " REAL_RES_ID, NE_ID, MAP_PARENT_ID, TREE_PARENT_ID, MAP_HIERARCHY, SYMBOL_NAME1, SYMBOL_NAME2, SYMBOL_NAME3,"
			+ " SYMBOL_STYLE, TOPO_TYPE_ID, X, Y) VALUES (%1$d, 'TOPO_MAINVIEW_SYMBOL', '%1$d', 'NE', '%1$d', '%1$d', 0, 0,"
			+ " '0,%1$d,', '%2$s', '%2$s', '%3$s', 1, '11_101', %4$d, 250)";

	static String out;

	@BeforeAll
	static void boot(@TempDir Path dir) throws Exception {
		sql(CLEAN);
		sql("INSERT INTO rcnetnode (IRCNETNODEID, IRCNETYPEID, IPADDRESS, HOSTNAME, FRIENDLY_NAME, MANAGED_MODE, SYN_STATUS,"
				+ " CONFIG_SYN_STATUS, PRE_CFG_STATUS) VALUES (9241, 101, '127.0.0.53', 'r24-router', 'r24-router', 1, 2, 2, 1),"
				+ " (9242, 101, '127.0.0.54', 'r24-switch', 'r24-switch', 1, 0, 2, 1)",
				String.format(SYMBOL, 9241, "r24-router", "127.0.0.53", 420), String.format(SYMBOL, 9242, "r24-switch", "127.0.0.54", 500),
				"INSERT INTO TOPO_CUSTOM_VIEW (VIEW_ID, VIEW_NAME, USER_ID) VALUES (9241, 'r24-view', '1')",
				"INSERT INTO topo_customview_symbol (SYMBOL_ID, VIEW_ID, RES_TYPE_NAME, RES_ID, REAL_RES_TYPE_NAME, REAL_RES_ID,"
						+ " NE_ID, MAP_PARENT_ID, TREE_PARENT_ID, MAP_HIERARCHY, SYMBOL_NAME1, SYMBOL_NAME2, SYMBOL_NAME3)"
						+ " VALUES (9244, 9241, 'TOPO_CUSTOMVIEW_SYMBOL', '9244', 'NE', '9241', '9241', 0, 0, '0,9244,',"
						+ " '127.0.0.53', 'r24-router', 'r24-router')",
				"INSERT INTO chassis (CHASSIS_ID, IRCNETNODEID, CHASSIS_TYPE_ID, CHASSIS_NAME, FIELD_NAME, NETYPE_ID)"
						+ " VALUES ('/ne=9241/shelf=1', 9241, 1, 'r28-shelf', 'Chassis', 'Router-A')",
				"INSERT INTO card (CARD_ID, IRCNETNODEID, CARD_NAME, CARD_TYPE_ID, FIELD_NAME, IS_LOCAL, NETYPE_ID) VALUES"
						+ " ('/ne=9241/shelf=1/slot=1/card=1', 9241, 'r28-local', 1, 'Card', 1, 'Router-A'),"
						+ " ('/ne=9241/shelf=1/slot=2/card=1', 9241, 'r28-remote', 2, 'Card', 0, 'Router-A')",
				String.format(SYMBOL, 9245, "r28-shelf", "", 580).replace("'NE', '9245', '9245'", "'CHASSIS', '/ne=9241/shelf=1', '9241'"),
				String.format(SYMBOL, 9246, "r28-remote", "", 660).replace("'NE', '9246', '9246'",
						"'REMOTE_DEV', '/ne=9241/shelf=1/slot=2/card=1', '9241'"));
		out = BootBehindLicenceTest.run(dir, Jobs.class);
	}

	@AfterAll
	static void clean() throws Exception {
		sql(CLEAN);
	}

	static void sql(String... statements) throws Exception {
		try (Connection c = DriverManager.getConnection(DB, "nms", "nms")) {
			for (String s : statements) {
				c.createStatement().executeUpdate(s);
			}
		}
	}

	static String query(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(DB, "nms", "nms")) {
			ResultSet r = c.createStatement().executeQuery(sql);
			return r.next() ? r.getString(1) : null;
		}
	}

	/** What the client printed for the job. */
	static List<String> lines(String job) {
		List<String> found = new ArrayList<String>();
		for (String line : out.split("\n")) {
			if (line.startsWith(job + " ")) {
				found.add(line.substring(job.length() + 1));
			}
		}
		return found;
	}

	@Test
	void modifyIPChangesTheAddressThroughTheServer() throws Exception {
		assertEquals(List.of("editable true", "[The new IP address is not valid.]", "[Change the IP address of the devices listed?,"
				+ " The NMS will manage the devices at the new address. Change it now?, No device of this type answers at the"
				+ " new address. Change the IP address anyway?, The IP address has been changed.]", "map 127.0.0.42"),
				lines("MODIFYIP"), out);
		assertEquals("127.0.0.42", query("SELECT IPADDRESS FROM rcnetnode WHERE IRCNETNODEID = 9241"));
		assertEquals("127.0.0.42", query("SELECT SYMBOL_NAME3 FROM topo_mainview_symbol WHERE SYMBOL_ID = 9241"));
		assertEquals("127.0.0.42", query("SELECT SYMBOL_NAME1 FROM topo_customview_symbol WHERE SYMBOL_ID = 9244"));
	}

	@Test
	void quickSearchLocatesTheMatchOfTheCategoryAndMode() {
		List<String> search = lines("SEARCH");
		assertTrue(search.get(0).startsWith("[Category, Content, , , Search next, Cancel, Exact match, Contains, Details >>"), out);
		assertEquals(List.of("r24-r Name 1 located 9241", "[]", "127.0.0.42 IP address 1 located 9241", "[]", "r24-x Name 0 located -",
				"[Nothing matches.]"), search.subList(1, search.size()), out);
	}

	@Test
	void cancelPreconfigurationFollowsTheRows() throws Exception {
		assertEquals(List.of("[The device is being synchronized; try again when it is done.]", "9242 1",
				"[Cancel the pre-configuration of the device? The NMS then manages the device as it is., The device is managed"
						+ " without pre-configuration now., The device may still hold other data than its pre-configuration."
						+ " Download the pre-configuration to it?, The download replaces the configuration on the device. Go on?,"
						+ " Choose the pre-configuration file to download now?]", "9241 0"), lines("UNPRE"), out);
		assertEquals("0", query("SELECT PRE_CFG_STATUS FROM rcnetnode WHERE IRCNETNODEID = 9241"));
	}

	@Test
	void downloadSendsThePreconfigurationToTheServer() {
		assertEquals(List.of("[Operation failed. No pre-configuration file /r24/none.cfg]", "[Downloaded.]", "dialog false"),
				lines("DOWNLOAD"), out);
	}

	@Test
	void pingAndTelnetOpenFromTheMap() {
		assertEquals(List.of("Ping Ping 127.0.0.42", "Telnet Telnet 127.0.0.42"), lines("PING"), out);
	}

	@Test
	void chassisAndCardViewsOpenTheElementManagersView() {
		assertEquals(List.of("[The object chosen is not a device, chassis or card of that kind in the database.]",
				"device:/ne=9241/shelf=1@chassis Chassis view: r28-shelf (Router-A, 127.0.0.42) 127.0.0.42",
				"device:/ne=9241/shelf=1/slot=2/card=1@card Card view: r28-remote (Router-A, 127.0.0.42) 127.0.0.42",
				"queryCard Line card Router-A"), lines("PARTS"), out);
	}

	/** The client's jobs after the boot: the map, then the device items of its menu. */
	public static class Jobs implements Runnable {

		/** The texts of the messages shown, each answered with its first button (OK, Yes). */
		static final List<String> messages = new CopyOnWriteArrayList<String>();

		static TopoView view;

		@Override
		public void run() {
			Timer answerer = new Timer(300, e -> {
				for (Window w : Window.getWindows()) {
					List<JOptionPane> panes = all(w, JOptionPane.class);
					if (w instanceof JDialog && w.isShowing() && !panes.isEmpty()) {
						messages.add(String.valueOf(panes.get(0).getMessage()));
						all(w, AbstractButton.class).get(0).doClick();
					}
				}
			});
			answerer.start();
			try {
				// the topology's component boot tasks and profiles, which the licence would list
				assertTrue(new TopoMainViewPreloadTask().execute());
				Constructor<?> decoder = Class.forName("com.velsano.nms.component.topo.config.ProfileDecoder").getDeclaredConstructor();
				decoder.setAccessible(true);
				Method decode = decoder.getDeclaringClass().getDeclaredMethod("decodeProfile", URL.class);
				decode.setAccessible(true);
				for (String profile : new String[] { "applications/topo-actions.xml", "popup/topo/topo-popup.xml" }) {
					assertTrue((Boolean) decode.invoke(decoder.newInstance(), Jobs.class.getResource("/config/" + profile)));
				}
				SwingUtilities.invokeAndWait(() -> new InitTopoMainViewTask().execute());
				assertTrue(Boot.await(() -> WindowManager.getInstance().getFrameByLabel("topo") instanceof TopoMainViewFrame
						&& ((TopoMainViewFrame) WindowManager.getInstance().getFrameByLabel("topo")).isInit()));
				view = ((TopoMainViewFrame) WindowManager.getInstance().getFrameByLabel("topo")).getTopoView();
				modifyIP();
				search();
				cancelPreconfiguration();
				download();
				pingAndTelnet();
				partViews();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			} finally {
				answerer.stop();
			}
		}

		static void print(String job, Object what) {
			System.out.println(job + " " + what);
		}

		/** Prints the messages shown since the last call. */
		static void printMessages(String job) throws Exception {
			Thread.sleep(1500);
			print(job, messages);
			messages.clear();
		}

		static String row(String sql) throws Exception {
			try (Connection c = com.velsano.nms.util.DBConnectionManager.getConnection()) {
				ResultSet r = c.createStatement().executeQuery(sql);
				return r.next() ? r.getString(1) : null;
			}
		}

		/** Right-clicks the symbol on the map and chooses the item (in a sub-menu too) of its menu. */
		static void menu(String symbol, String item) throws Exception {
			messages.clear();
			SwingUtilities.invokeAndWait(() -> {
				TopoMap map = view.getTopoMapPanel().getTopoMap();
				Point p = map.getSymbolLocation((TopoSymbol) view.getTopoModel().getElementByID("SYMBOL" + symbol));
				map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, 1, true, MouseEvent.BUTTON3));
			});
			SwingUtilities.invokeLater(() -> {
				for (Window w : Window.getWindows()) {
					for (JPopupMenu menu : all(w, JPopupMenu.class)) {
						for (JMenuItem i : all(menu, JMenuItem.class)) {
							if (menu.isShowing() && item.equals(i.getText()) && !(i instanceof JMenu)) {
								menu.setVisible(false);
								i.doClick();
								return;
							}
						}
					}
				}
				print("NOITEM", item);
			});
		}

		static <T> T showing(Class<T> type) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && type.isInstance(w)) {
					return type.cast(w);
				}
			}
			return null;
		}

		static Window await(String className) throws Exception {
			Class<? extends Window> type = Class.forName(className).asSubclass(Window.class);
			Boot.await(() -> showing(type) != null);
			return showing(type);
		}

		/** Clicks the button of the text, later on the event thread. */
		static void click(Container c, String text) {
			for (AbstractButton b : all(c, AbstractButton.class)) {
				if (text.equals(b.getText())) {
					SwingUtilities.invokeLater(b::doClick);
					return;
				}
			}
			print("NOBUTTON", text);
		}

		static void screenshot(String name) throws Exception {
			Thread.sleep(500);
			ImageIO.write(new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize())), "png",
					new File(System.getProperty("java.io.tmpdir"), "r24-" + name + ".png"));
		}

		/** Map menu "Modify IP address": a wrong address, then 127.0.0.42. */
		static void modifyIP() throws Exception {
			menu("9241", "Modify IP address");
			Window dialog = await("com.velsano.nms.component.topo.modifyIP.ModifyIPDialog");
			print("MODIFYIP", "editable " + all(dialog, JTextComponent.class).get(0).isEditable());
			for (String ip : new String[] { "127.0.0.255", "127.0.0.42" }) {
				SwingUtilities.invokeAndWait(() -> all(dialog, JTextComponent.class).get(0).setText(ip));
				screenshot("modifyip");
				click(dialog, "Modify");
				Boot.await(() -> messages.stream().anyMatch(m -> m.startsWith("The IP") || m.startsWith("The new IP")));
				printMessages("MODIFYIP");
			}
			SwingUtilities.invokeAndWait(dialog::dispose);
			print("MODIFYIP", "map " + view.getTopoModel().getElementByID("SYMBOL9241").getUserProperty("SYMBOL_NAME3"));
		}

		/** Map menu "Quick search": by name (contains), by address (exact), and a name nothing has. */
		static void search() throws Exception {
			menu("9241", "Quick search");
			Window dialog = await("com.velsano.nms.component.topo.integration.dialog.SearchDialog");
			List<String> texts = new ArrayList<String>();
			for (JLabel l : all(dialog, JLabel.class)) {
				texts.add(l.getText());
			}
			for (AbstractButton b : all(dialog, AbstractButton.class)) {
				texts.add(b.getText());
			}
			print("SEARCH", texts);
			SwingUtilities.invokeAndWait(() -> view.getTopoMapPanel().getTopoMap().clearSelection());
			click(dialog, "Details >>");
			for (String[] search : new String[][] { { "0", "r24-r", "Contains" }, { "2", "127.0.0.42", "Exact match" },
					{ "0", "r24-x", "Contains" } }) {
				SwingUtilities.invokeAndWait(() -> {
					all(dialog, JComboBox.class).get(0).setSelectedIndex(Integer.parseInt(search[0]));
					all(dialog, JTextComponent.class).get(0).setText(search[1]);
					for (AbstractButton b : all(dialog, AbstractButton.class)) {
						b.setSelected(b.isSelected() || search[2].equals(b.getText()));
					}
				});
				click(dialog, "Search next");
				Thread.sleep(1500);
				SwingUtilities.invokeAndWait(() -> {
					print("SEARCH", search[1] + " " + all(dialog, JComboBox.class).get(0).getSelectedItem() + " "
							+ all(dialog, UniResManager.class).get(0).getAllResObjects().getSize() + " located "
							+ (view.getSelectionSymbolObjects().getSize() == 0 ? "-"
									: view.getSelectionSymbolObjects().getResObject(0).getProperty("SYMBOL_ID")));
					view.getTopoMapPanel().getTopoMap().clearSelection();
				});
				screenshot("search" + search[0]);
				printMessages("SEARCH");
			}
			click(dialog, "Cancel");
		}

		/** Map menu "Cancel pre-configuration" on r24-switch (in synchronization), then on r24-router. */
		static void cancelPreconfiguration() throws Exception {
			for (String ne : new String[] { "9242", "9241" }) {
				menu(ne, "Cancel pre-configuration");
				if (ne.equals("9241")) {
					Window download = await("com.velsano.nms.preconfig.download.dialog.DownloadDialog");
					SwingUtilities.invokeAndWait(download::dispose);
				}
				printMessages("UNPRE");
				print("UNPRE", ne + " " + row("SELECT PRE_CFG_STATUS FROM rcnetnode WHERE IRCNETNODEID = " + ne));
			}
		}

		/** Map menu "Download pre-configuration": a file the server lacks, then one it has. */
		static void download() throws Exception {
			menu("9241", "Download pre-configuration");
			Window dialog = await("com.velsano.nms.preconfig.download.dialog.DownloadDialog");
			for (String file : new String[] { "/r24/none.cfg", new File("config/msgmw/msg_mv.properties").getAbsolutePath() }) {
				SwingUtilities.invokeAndWait(() -> all(dialog, JTextComponent.class).get(0).setText(file));
				screenshot("download");
				click(dialog, "Download");
				Boot.await(() -> messages.size() > 0);
				printMessages("DOWNLOAD");
			}
			print("DOWNLOAD", "dialog " + dialog.isShowing());
		}

		/** Map menu View > Ping and View > Telnet on r24-router. */
		static void pingAndTelnet() throws Exception {
			for (String[] item : new String[][] { { "Ping", "com.velsano.nms.component.common.PingDialog" },
					{ "Telnet", "com.velsano.nms.component.common.RMITelnetFrame" } }) {
				menu("9241", item[0]);
				Window w = await(item[1]);
				screenshot(item[0]);
				print("PING", item[0] + " " + (w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle()
						: w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle() : null));
				if (w != null) {
					SwingUtilities.invokeAndWait(w::dispose);
				}
			}
		}

		/** Map menu Chassis view on a device (refused), on a chassis; Card view on a remote device. */
		static void partViews() throws Exception {
			menu("9241", "Chassis view");
			Boot.await(() -> messages.size() > 0);
			printMessages("PARTS");
			for (String[] part : new String[][] { { "9245", "Chassis view", "device:/ne=9241/shelf=1@chassis" },
					{ "9246", "Card view", "device:/ne=9241/shelf=1/slot=2/card=1@card" } }) {
				menu(part[0], part[1]);
				Boot.await(() -> WindowManager.getInstance().getFrameByLabel(part[2]) != null);
				screenshot(part[1].replace(' ', '-'));
				com.velsano.nms.platform.client.view.MDIFrame f = WindowManager.getInstance().getFrameByLabel(part[2]);
				print("PARTS", part[2] + " " + (f == null ? null : f.getTitle() + " "
						+ all(f, javax.swing.JTable.class).get(0).getModel().getValueAt(indexOf(f, "IPADDRESS"), 1)));
				SwingUtilities.invokeAndWait(() -> WindowManager.getInstance().closeWindow(part[2]));
			}
			com.velsano.nms.platform.cnet.ObjService card = com.velsano.nms.component.topo.util.TopoUtilities
					.queryCard("/ne=9241/shelf=1/slot=2/card=1");
			print("PARTS", "queryCard " + (card == null ? null
					: card.getStringValue("CARD_TYPE_DISPLAY_NAME") + " " + card.getStringValue("NETYPE_ID")));
		}

		static int indexOf(Container f, String key) {
			javax.swing.table.TableModel m = all(f, javax.swing.JTable.class).get(0).getModel();
			for (int i = 0; i < m.getRowCount(); i++) {
				if (key.equals(m.getValueAt(i, 0))) {
					return i;
				}
			}
			return -1;
		}

		static <T> List<T> all(Container c, Class<T> type) {
			List<T> found = new ArrayList<T>();
			for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
				if (type.isInstance(child)) {
					found.add(type.cast(child));
				}
				if (child instanceof Container) {
					found.addAll(all((Container) child, type));
				}
			}
			return found;
		}
	}
}
